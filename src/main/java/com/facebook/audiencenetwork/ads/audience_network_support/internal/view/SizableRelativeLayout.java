/*
 * Caps the width spec offered by the parent at maxWidth before measuring. If the result still
 * comes out narrower than minWidth, it measures again at exactly minWidth. Both setters request a
 * layout so that new bounds apply on the next pass.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose measured width stays between a minimum and a maximum, in px. A maximum of
 * 0 sets no limit.
 */
public class SizableRelativeLayout extends RelativeLayout {
    private int minWidth;
    private int maxWidth;

    public SizableRelativeLayout(Context context) {
        super(context);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // With maxWidth 300: AT_MOST 500 becomes AT_MOST 300, EXACTLY 500 becomes EXACTLY 300, and
        // UNSPECIFIED becomes AT_MOST 300. AT_MOST 200 is left alone.
        if (maxWidth > 0 && (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(widthMeasureSpec) > maxWidth)) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() < minWidth) {
            // The minimum wins even over an exact or smaller parent width, so the view can be
            // wider than its parent.
            super.onMeasure(MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
