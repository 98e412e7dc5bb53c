/*
 * Lays out one native ad as a vertical block inset by 15dp margins. The top row holds a rounded
 * icon, a ContentContainer and a bold call-to-action button, and an optional description sits
 * below it. The top row and the description split the height by weights 3 and 1, and getIconSize
 * applies the same split to the caller's height to make the icon fit the top row. After measuring,
 * onMeasure checks how much of the title is visible and removes the icon for good if too little
 * shows, then measures again. The icon and button views are exposed through getters.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

public class IconContentAndCtaContainer extends LinearLayout {
    private static final int DESCRIPTION_WEIGHT = 1;
    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int MARGIN = 15;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;
    private static final int BUTTON_MARGIN = 6;

    private ImageView iconView;
    private TextView callToAction;
    private ContentContainer content;
    private LinearLayout container;

    public IconContentAndCtaContainer(Context context, NativeAd ad, NativeAdViewAttributes attributes, boolean showImage, int height) {
        super(context);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        this.setVerticalGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(VERTICAL);

        LinearLayout fullContainer = new LinearLayout(getContext());
        fullContainer.setOrientation(VERTICAL);
        fullContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams fullContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullContainerLayoutParams.setMargins(
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density)
        );
        fullContainer.setLayoutParams(fullContainerLayoutParams);
        addView(fullContainer);

        container = new LinearLayout(getContext());
        // A height of 0 with a weight makes the row take its share of fullContainer's height: 3 of
        // 4 parts when a description follows, all of it otherwise.
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // Top section with the icon, the content and the call-to-action button;
        // the optional description below it takes the remaining weight.
        containerLayoutParams.weight = TOP_SECTION_WEIGHT;
        container.setLayoutParams(containerLayoutParams);
        fullContainer.addView(container);

        iconView = new RoundedImageView(getContext());
        // The icon is square, with its side taken from the block's height in dp.
        int size = getIconSize(showImage, height);
        LayoutParams icon_layout_params = new LayoutParams(
                Math.round(size * metrics.density), Math.round(size * metrics.density));
        icon_layout_params.setMargins(0, 0, Math.round(MARGIN * metrics.density), 0);
        iconView.setLayoutParams(icon_layout_params);
        // The icon image is fetched asynchronously into the view, so the view keeps its computed
        // size before the image arrives.
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);
        container.addView(iconView);

        LinearLayout contentAndButton = new LinearLayout(getContext());
        contentAndButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentAndButton.setOrientation(HORIZONTAL);
        contentAndButton.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(contentAndButton);

        content = new ContentContainer(getContext(), ad, attributes);
        LayoutParams content_layout_params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        content_layout_params.setMargins(0, 0, Math.round(MARGIN * metrics.density), 0);
        // Both children of contentAndButton wrap their content, and leftover width is split by
        // weight 0.5 to 0.25, so the content gets twice the button's share.
        content_layout_params.weight = 0.5f;
        content.setLayoutParams(content_layout_params);
        contentAndButton.addView(content);

        callToAction = new TextView(getContext());
        callToAction.setPadding(Math.round(BUTTON_MARGIN * metrics.density),
                Math.round(BUTTON_MARGIN * metrics.density),
                Math.round(BUTTON_MARGIN * metrics.density),
                Math.round(BUTTON_MARGIN * metrics.density));

        callToAction.setText(ad.getAdCallToAction());
        callToAction.setTextColor(attributes.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(attributes.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setEllipsize(TextUtils.TruncateAt.END);
        callToAction.setGravity(Gravity.CENTER);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(attributes.getButtonColor());
        shape.setCornerRadius(BUTTON_RADIUS * metrics.density);
        // The stroke width is 1 raw pixel and is not scaled by density, unlike the corner radius.
        shape.setStroke(BUTTON_STROKE, attributes.getButtonBorderColor());
        callToAction.setBackgroundDrawable(shape);

        LayoutParams button_layout_params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button_layout_params.weight = 0.25f;
        callToAction.setLayoutParams(button_layout_params);
        contentAndButton.addView(callToAction);

        // The description is added only when showImage is true. This matches getIconSize, which
        // counts the description's weight only in that case.
        if (showImage) {
            SingleLineTextView description = new SingleLineTextView(getContext());
            description.setText(ad.getAdBody());
            NativeTemplateUtils.setDescriptionProperties(description, attributes);
            // SingleLineTextView may shrink the text to as little as one unit below the configured
            // description size.
            description.setMinTextSize(attributes.getDescriptionTextSize() - 1);
            LayoutParams description_layout_params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
            description_layout_params.weight = DESCRIPTION_WEIGHT;
            description.setLayoutParams(description_layout_params);
            description.setGravity(Gravity.BOTTOM);
            fullContainer.addView(description);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getCallToActionView() {
        return callToAction;
    }

    /**
     * Returns the icon side in dp as the top section's share of the height left after the 15dp top
     * and bottom margins, truncated to an int.
     */
    private int getIconSize(boolean showImage, int height) {
        // Share of the space without margins that falls to the top section
        int available = height - (MARGIN + MARGIN);
        int totalWeight = showImage ? TOP_SECTION_WEIGHT + DESCRIPTION_WEIGHT : TOP_SECTION_WEIGHT;
        // Worked example: height 120 with showImage gives (120 - 30) * 3/4 = 67.5, truncated to
        // 67. Without the image it gives 90 * 3/3 = 90.
        return (int) (available * ((double) TOP_SECTION_WEIGHT / totalWeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final TextView titleTextView = content.getTitleTextView();
        final Layout titleTextViewLayout = titleTextView.getLayout();
        // getLineEnd on the last line is the character offset where the visible title text ends.
        // If fewer characters than the content's minimum fit, the icon is removed from the row.
        if (titleTextViewLayout.getLineEnd(titleTextView.getLineCount() - 1) < content.getMinVisibleTitleCharacters()) {
            container.removeView(iconView);
            // A second measure pass is needed so that the width freed by the icon goes to the
            // content. The removal is never undone, so later measures run without the icon.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
