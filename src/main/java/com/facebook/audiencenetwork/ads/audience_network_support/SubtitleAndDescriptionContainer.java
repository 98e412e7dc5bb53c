/*
 * Builds a block holding an ad's subtitle above its body text, both centred vertically inside one
 * inner LinearLayout that has a 15 dp margin on every side. The caller sets this view's own size,
 * and the inner layout fills it minus the margins.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;

/**
 * A view showing the subtitle and description of a native ad.
 */
public class SubtitleAndDescriptionContainer extends LinearLayout
{
    private static final int MARGIN = 15;

    public SubtitleAndDescriptionContainer(Context context, NativeAd nativeAd,
                                           NativeAdViewAttributes properties)
    {
        super(context);
        // Density converts MARGIN from dp to px, e.g. 15 dp is 45 px at density 3.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setVerticalGravity(Gravity.CENTER_VERTICAL);
        LayoutParams linearLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        linearLayoutParams.setMargins(Math.round(MARGIN * displayMetrics.density), Math.round(MARGIN * displayMetrics.density), Math.round(MARGIN * displayMetrics.density), Math.round(MARGIN * displayMetrics.density));
        root.setLayoutParams(linearLayoutParams);
        addView(root);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(nativeAd.getAdSubtitle());
        NativeTemplateUtils.setTitleProperties(subtitle, properties);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        // Subtitle takes the title styling, kept to one line and ellipsized at the end.
        subtitle.setSingleLine(true);
        root.addView(subtitle);

        TextView description = new TextView(getContext());
        description.setText(nativeAd.getAdBody());
        NativeTemplateUtils.setDescriptionProperties(description, properties);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // Body is capped at two lines; longer text ends in an ellipsis.
        description.setMaxLines(2);
        root.addView(description);
    }
}
