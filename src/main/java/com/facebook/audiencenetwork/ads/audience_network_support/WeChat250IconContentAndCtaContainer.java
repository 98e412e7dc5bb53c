/*
 * Builds an ad section with a top row and an optional description line below it. The top row
 * places a column of ad content and call-to-action button beside a square icon, weighted 0.75 to
 * 0.25. With a description, the row gets 3 of 4 shares of the height and the description gets 1.
 * The icon's side is fixed from the height argument in dp. After each measure, onMeasure checks
 * how much of the title was laid out, removes the icon when too little shows, and measures again.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Typeface;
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

/**
 * A view for showing iconView and content of an ad and call to action button.
 */
public class WeChat250IconContentAndCtaContainer extends LinearLayout
{
    /**
     * Button text size is in sp, and the stroke width is in px.
     */
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;

    private static final int MARGIN = 15;
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;

    /**
     * Height shares of the description and top row inside root, e.g. with a description the top
     * row gets 3/4 of the spare height.
     */
    private static final int DESCRIPTION_WEIGHT = 1;
    private static final int TOP_SECTION_WEIGHT = 3;

    private TextView callToAction;
    private ImageView iconView;
    /**
     * content is read in onMeasure for its title, and container is the row that the icon may be
     * removed from.
     */
    private ContentContainer content;
    private LinearLayout container;

    public WeChat250IconContentAndCtaContainer(Context context, NativeAd nativeAd,
                                               NativeAdViewAttributes properties,
                                               boolean addDescription, int height)
    {
        super(context);
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        setVerticalGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams rootParams =  new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Side margins are 15 dp, and top and bottom margins are 7 dp (MARGIN-8).
        rootParams.setMargins(
                Math.round(MARGIN * displayMetrics.density),
                Math.round((MARGIN-8) * displayMetrics.density),
                Math.round(MARGIN * displayMetrics.density),
                Math.round((MARGIN-8) * displayMetrics.density)
        );
        root.setLayoutParams(rootParams);

        addView(root);

        container = new LinearLayout(getContext());
        // Height 0 with a weight means the row's height comes only from its share of root's spare
        // height.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        );
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        containerParams.weight = TOP_SECTION_WEIGHT;
        container.setLayoutParams(containerParams);
        root.addView(container);

        LinearLayout contentAndButton = new LinearLayout(getContext());
        LinearLayout.LayoutParams contentAndButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Both children of the row carry weights, so space left after their own widths is split:
        // 0.75 to this column and 0.25 added to the icon's fixed width.
        contentAndButtonParams.weight = 0.75f;
        contentAndButton.setLayoutParams(contentAndButtonParams);
        contentAndButton.setOrientation(LinearLayout.VERTICAL);
        contentAndButton.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(contentAndButton);

        /**
         * Content of a native ad.
         */
        content = new ContentContainer(getContext(), nativeAd, properties);
        LinearLayout.LayoutParams contentParams =  new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Leaves 15 dp between the content and the column's right edge, beside the icon.
        contentParams.setMargins(0, 0, Math.round(MARGIN * displayMetrics.density), 0);
        content.setLayoutParams(contentParams);
        contentAndButton.addView(content);

        /**
         * Call To Action button configuration.
         */
        callToAction = new TextView(getContext());
        // Button padding is 6 dp at the sides, 3 dp on top and none below; text is bold, centred
        // and at most two lines.
        callToAction.setPadding(
                Math.round(BUTTON_MARGIN * displayMetrics.density),
                Math.round(3 * displayMetrics.density),
                Math.round(BUTTON_MARGIN * displayMetrics.density),
                0
        );
        callToAction.setText(nativeAd.getAdCallToAction());
        callToAction.setTextColor(properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        callToAction.setLayoutParams(ctaParams);
        contentAndButton.addView(callToAction);

        /**
         * Icon configuration.
         */
        iconView = new RoundedImageView(getContext());
        // Icon side in dp is the height less two margins, e.g. a height of 100 gives 70 dp, or 210
        // px at density 3.
        int iconSize = getWeChatIconSize(addDescription, height);
        LinearLayout.LayoutParams iconParams = new
                LinearLayout.LayoutParams(
                Math.round(iconSize * displayMetrics.density),
                Math.round(iconSize * displayMetrics.density)
        );
        iconParams.weight = 0.25f;
        iconView.setLayoutParams(iconParams);
        // The icon image is fetched and shown through the SDK's static helper.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconView);
        container.addView(iconView);

        /**
         * Optional description below the top section.
         */
        if (addDescription)
        {
            // Description text may go down to one below the configured size; height 0 with weight
            // 1 gives it one share against the row's 3, and its text sits at the bottom.
            SingleLineTextView descriptionText = new SingleLineTextView(getContext());
            descriptionText.setText(nativeAd.getAdBody());
            NativeTemplateUtils.setDescriptionProperties(descriptionText, properties);
            descriptionText.setMinTextSize(properties.getDescriptionTextSize()-1);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
            );
            descriptionParams.weight = DESCRIPTION_WEIGHT;
            descriptionText.setLayoutParams(descriptionParams);
            descriptionText.setGravity(Gravity.BOTTOM);

            root.addView(descriptionText);
        }
    }

    public ImageView getIconView() {
        return iconView;
    }
    public TextView getCallToActionView() {
        return callToAction;
    }

    /**
     * Icon size scaled to the top section's share of the height without margins.
     */
    private int getIconSize(boolean addDescription, int height)
    {
        int heightWithoutMargin = height - 2*MARGIN;
        int size = addDescription ? TOP_SECTION_WEIGHT + DESCRIPTION_WEIGHT : TOP_SECTION_WEIGHT;

        return (int) (heightWithoutMargin*(TOP_SECTION_WEIGHT/(double) size));
    }

    /**
     * Icon size: the height without margins.
     */
    private int getWeChatIconSize(boolean addDescription, int height)
    {
        // addDescription does not change the result, e.g. a height of 120 gives 120 - 30 = 90.
        return height - 2*MARGIN;
    }

    /**
     * Measures once, then checks the title: getLineEnd of the last line is the offset just past
     * the last character laid out. For example, if the minimum is 10 and only 8 characters fit,
     * the icon is removed from the row and the view is measured again so the content can use the
     * freed width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Drop the icon if the title would show fewer than the minimum visible characters.
        TextView title = content.getTitleTextView();
        int lastRowEnd = title.getLayout().getLineEnd(title.getLineCount() - 1);
        if (lastRowEnd < content.getMinVisibleTitleCharacters())
        {
            container.removeView(iconView);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
