/*
 * Builds a compact ad block that stacks two things inside a margined column: a row with the title
 * and call to action stacked on the left and a rounded icon on the right, and, when asked, one
 * line of body text beneath it. The constructor builds the whole tree from the ad and its
 * attributes, and the height argument sizes only the icon. After each measure, onMeasure checks
 * how much of the title fits; if too little does, it drops the icon and measures again so the
 * title can use the freed width. The icon and the call to action are exposed through getters.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

/**
 * Container for title, call to action, icon and an optional description
 */
public class WeChat80IconContentAndCtaContainer extends LinearLayout  {

    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int DESCRIPTION_WEIGHT = 1;

    private static final int MARGIN = 15;

    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_TEXT_SIZE = 14;


    private ImageView iconView;
    private ContentContainer content;
    private LinearLayout container;
    private TextView callToAction;

    /**
     * Vertical stack: a row holding a title-and-button column plus an icon, then the body text
     * only when addDescription is set. The row weighs 3 and the text 1, so with text the
     * row gets 3/4 of the height, and without it all of it.
     */
    public  WeChat80IconContentAndCtaContainer(
            Context context,
            NativeAd native_ad,
            NativeAdViewAttributes properties,
            boolean addDescription,
            int height) {
        super(context);

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        setVerticalGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        // parent container
        LinearLayout verticalContainer = new LinearLayout(this.getContext());
        verticalContainer.setOrientation(LinearLayout.VERTICAL);
        verticalContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams verticalContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The column gets 15 dp side margins and 7 dp above and below, so its weighted children
        // share out the root's height less 14 dp.
        verticalContainerParams.setMargins(
                Math.round(MARGIN * metrics.density), // left
                Math.round(7 * metrics.density),      // top
                Math.round(MARGIN * metrics.density), // right
                Math.round(7 * metrics.density));     // bottom
        verticalContainer.setLayoutParams(verticalContainerParams);
        this.addView(verticalContainer);


        // horizontal container
        this.container = new LinearLayout(this.getContext());
        LayoutParams containerParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            0);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(containerParams);
        // The weight is set after the params are attached, and it still applies because the row
        // holds this same params object.
        containerParams.weight = TOP_SECTION_WEIGHT; // 3
        verticalContainer.addView(this.container);

        // content container
        LinearLayout contentContainer = new LinearLayout(this.getContext());
        LayoutParams contentContainerParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT);
        // The row gives this column and the icon their wrapped widths first, then splits the
        // leftover width 3 to 1 through the weights 0.75 and 0.25: 80 px left over adds 60 px here
        // and 20 px to the icon.
        contentContainerParams.weight = 0.75f;
        contentContainer.setLayoutParams(contentContainerParams);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setGravity(Gravity.CENTER_VERTICAL);
        this.container.addView(contentContainer);

        // title
        this.content = new ContentContainer(this.getContext(), native_ad, properties);
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The 15 dp right margin keeps the title clear of the icon beside it.
        contentParams.setMargins(
                0,
                0,
                Math.round(MARGIN * metrics.density),
                0
        );
        this.content.setLayoutParams(contentParams);
        contentContainer.addView(this.content);



        // call to action button
        this.callToAction = new TextView(this.getContext());
        // The padding is 6 dp on each side and 3 dp on top; (6 / 2) is integer division, applied
        // before the density.
        callToAction.setPadding(
                Math.round(BUTTON_MARGIN * metrics.density),
                Math.round((BUTTON_MARGIN /2) * metrics.density),
                Math.round(BUTTON_MARGIN * metrics.density),
                0);
        callToAction.setText(native_ad.getAdCallToAction());
        callToAction.setTextColor(properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER);
        LayoutParams callToActionParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        callToAction.setLayoutParams(callToActionParams);
        contentContainer.addView(this.callToAction);

        // icon view
        this.iconView = new RoundedImageView(this.getContext());

        // The height less 30 dp; e.g. 80 gives a 50 dp square (100 px at density 2).
        // The height must be above 30 for a positive size.
        int iconSize = getWeChatIconSize(false, height);
        LayoutParams iconParams = new LayoutParams(
                Math.round(iconSize * metrics.density),
                Math.round(iconSize * metrics.density)
        );
        iconParams.weight = 0.25f;
        this.iconView.setLayoutParams(iconParams);
        NativeAd.downloadAndDisplayImage(native_ad.getAdIcon(), this.iconView);
        this.container.addView(this.iconView);


        if (addDescription) {
            SingleLineTextView descriptionTextView = new SingleLineTextView(this.getContext());
            descriptionTextView.setText(native_ad.getAdBody());
            NativeTemplateUtils.setDescriptionProperties(descriptionTextView, properties);
            // The minimum text size is one below the attribute size: a description size of 14
            // gives 13.
            descriptionTextView.setMinTextSize(properties.getDescriptionTextSize() - 1);

            LayoutParams descriptionParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    0
            );
            descriptionParams.weight = DESCRIPTION_WEIGHT;
            descriptionTextView.setLayoutParams(descriptionParams);
            // Bottom gravity holds the text against the bottom of its weight-1 slot, under the
            // row.
            descriptionTextView.setGravity(Gravity.BOTTOM);
            verticalContainer.addView(descriptionTextView);
        }
    }
    public ImageView getIconView(){
        return this.iconView;
    }

    public TextView getCallToActionView(){
        return this.callToAction;
    }
    /**
     * Subtracts two 15 dp margins from the height and keeps the top section's share, 3 out of 3 or
     * 4. For example, 80 with a description gives 50 × 3/4 = 37.5, which the cast truncates to 37;
     * without a description it gives 50.
     */
    private int getIconSize(boolean addDescription, int height) {
        int contentHeight = height - (MARGIN * 2);
        int baseWeight = TOP_SECTION_WEIGHT + (addDescription ? DESCRIPTION_WEIGHT : 0);
        return (int) (contentHeight * ((double) TOP_SECTION_WEIGHT / baseWeight));
    }
    private int getWeChatIconSize(boolean addDescription, int height) {
        return height - (MARGIN * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lays out the title at the current width, so its Layout exists and
        // getLineEnd on its last line counts the characters shown.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TextView title = this.content.getTitleTextView();
        // if fewer title characters than the minimum are visible, the icon is removed
        if (title.getLayout().getLineEnd(title.getLineCount() - 1) < this.content.getMinVisibleTitleCharacters() ) {
            this.container.removeView(this.iconView);
            // This measures again so the title's column can take the width the icon gave up. The
            // icon is never re-added, so it stays out for every later pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
