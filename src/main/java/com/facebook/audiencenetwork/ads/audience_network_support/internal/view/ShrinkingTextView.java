package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view of at most maxLines lines. When its text does not fit the width it is given, the
 * text size steps down towards the minimum size before the rest is ellipsized.
 */
public class ShrinkingTextView extends TextView {
    private final int maxLines;
    private float textSize;
    // 0 until setMinTextSize is called, and then the text keeps its size.
    private float minTextSize;

    public ShrinkingTextView(Context context, int maxLines) {
        super(context);
        this.maxLines = maxLines;
        textSize = getTextSize();
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The smallest size, in sp, that the text may shrink to.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        textSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = textSize;
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (minTextSize > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0
                && getText().length() > 0) {
            TextPaint paint = new TextPaint(getPaint());
            while (size > minTextSize) {
                paint.setTextSize(size);
                if (StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, width)
                        .build().getLineCount() <= maxLines) {
                    break;
                }
                size = Math.max(minTextSize, size - 1);
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
