/*
 * Clips its drawing to a rounded rectangle the size of the view. The clip path is rebuilt whenever
 * the size changes and is applied before the ImageView draws.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView drawn clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {
    private static final int DEFAULT_RADIUS = 10;

    private final float radius;
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        // The default radius is 10 dp converted to px, for example 20 px at density 2.
        this(context, Math.round(DEFAULT_RADIUS * context.getResources().getDisplayMetrics().density));
    }

    /**
     * @param radius corner radius in px
     */
    public RoundedImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Without reset, the new rounded rectangle would be added beside the old one, and the clip
        // would keep the previous size as well.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
