/*
 * Builds a vertical LinearLayout with a single row inside 15 dp side margins. The row holds the ad
 * body text on the left and a square call to action button with rounded corners and a border,
 * aligned to the right. The constructor builds this whole tree. addTitle separately creates the
 * title ContentContainer and adds it to a parent the caller chooses. After each measure pass,
 * onMeasure reads that title to decide whether iconView is taken out of the row, so addTitle has
 * to run before this view is first measured.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SizableRelativeLayout;

/**
 * Container for the ad body text and a square call to action button
 */
public class WeChat350IconContentAndCtaContainer extends LinearLayout  {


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
    private NativeAdViewAttributes properties;
    private NativeAd native_ad;
    DisplayMetrics metrics;

    public  WeChat350IconContentAndCtaContainer(
            Context context,
            NativeAd native_ad,
            NativeAdViewAttributes properties,
            boolean addDescription,
            int height) {
        super(context);
        this.native_ad = native_ad;
        this.properties = properties;
        Resources resources = context.getResources();
        this.metrics = resources.getDisplayMetrics();

        // ROOT: verticalContainer
        setVerticalGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        // containerTop [description + cta]
        LinearLayout containerTop = new LinearLayout(this.getContext());
        containerTop.setOrientation(LinearLayout.VERTICAL);
        containerTop.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerTopParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        containerTopParams.setMargins(
                Math.round(MARGIN * metrics.density), // left
                Math.round(7 * metrics.density),      // top
                Math.round(MARGIN * metrics.density), // right
                Math.round(7 * metrics.density));     // bottom
        containerTop.setLayoutParams(containerTopParams);
        this.addView(containerTop);


        // Top horizontal container
        this.container = new LinearLayout(this.getContext());
        // Height 0 with weight 3 makes the row share out the spare height of containerTop. Because
        // it is the only child there, it receives all of that height.
        LayoutParams containerParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            0);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setGravity(Gravity.TOP);
        containerParams.weight = TOP_SECTION_WEIGHT;
        container.setLayoutParams(containerParams);
        containerTop.addView(this.container);

        // content container
        SizableRelativeLayout contentContainer = new SizableRelativeLayout(this.getContext());
        LayoutParams contentContainerParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT);
        contentContainer.setLayoutParams(contentContainerParams);
        this.container.addView(contentContainer);


        // description text
        SingleLineTextView descriptionTextView = new SingleLineTextView(this.getContext());
        descriptionTextView.setText(native_ad.getAdBody());
        // The width is the screen width less 300 pixels, not dp, so it does not scale with
        // density: a 1080 px screen gives 780 px at any density.
        LayoutParams descriptionParams = new LayoutParams(
                metrics.widthPixels - 300,
                LayoutParams.WRAP_CONTENT);
        descriptionParams.weight = .8f;
        descriptionTextView.setLayoutParams(descriptionParams);
        descriptionTextView.setGravity(Gravity.TOP);
        descriptionTextView.setTextSize(16f);
        descriptionTextView.setMinTextSize(16f);
        contentContainer.addView(descriptionTextView);

        // call to action button
        this.callToAction = new TextView(this.getContext());
        // The padding is 6 dp on each side and 3 dp on top, with none at the bottom; (6 / 2) is
        // integer division before the density is applied.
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
        // The background is filled with the button colour and has 5 dp corners. Its border is
        // BUTTON_STROKE wide, and setStroke takes that width in pixels, so the border is 1 px
        // rather than 1 dp.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(properties.getButtonColor());
        drawable.setCornerRadius(BUTTON_RADIUS * metrics.density);
        drawable.setStroke(BUTTON_STROKE, properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(drawable);

        // Fixed at 90 − 2 × 15 = 60 dp, so the button is square and its size does not follow
        // the height passed in.
        int callToActionSize = getWeChatIconSize(false, 90);
        RelativeLayout.LayoutParams callToActionParams = new RelativeLayout.LayoutParams(
                Math.round(callToActionSize * metrics.density),
                Math.round(callToActionSize * metrics.density));

        // The button is aligned to the right edge of contentContainer, whose width wraps its
        // children, so where it lands depends on the width of the description beside it.
        callToActionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.callToAction.setLayoutParams(callToActionParams);
        contentContainer.addView(this.callToAction);
    }

    public ImageView getIconView(){
        return this.iconView;
    }

    public TextView getCallToActionView(){
        return this.callToAction;
    }

    /**
     * Subtracts two 15 dp margins from the height and keeps the top section's share of it. The top
     * section weighs 3 and the description 1. For example, a height of 90 with a description gives
     * 60 × 3/4 = 45; without a description it gives 60.
     */
    private int getIconSize(boolean addDescription, int height) {
        int contentHeight = height - (MARGIN * 2);
        int baseWeight = TOP_SECTION_WEIGHT + (addDescription ? DESCRIPTION_WEIGHT : 0);
        return (int) (contentHeight * ((double) TOP_SECTION_WEIGHT / baseWeight));
    }
    /**
     * Returns the height less the two 15 dp margins and ignores addDescription: 90 gives 60.
     */
    private int getWeChatIconSize(boolean addDescription, int height) {
        return height - (MARGIN * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lays out the title, so its Layout reflects the current width. getLineEnd
        // on its last line then counts the characters actually shown.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TextView title = this.content.getTitleTextView();
        // if fewer title characters than the minimum are visible, the icon is removed
        if (title.getLayout().getLineEnd(title.getLineCount() - 1) < this.content.getMinVisibleTitleCharacters() ) {
            this.container.removeView(this.iconView);
            // This measures again so the row can hand out the width that removing the icon freed.
            // Once removed, the icon stays out for every later pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stores the title container in content, which onMeasure reads, and adds it to the given
     * parent with 15 dp on every side and the full width.
     */
    public void addTitle(ViewGroup container) {
        this.content = new ContentContainer(this.getContext(), this.native_ad, this.properties);
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        contentParams.setMargins(
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density),
            Math.round(MARGIN * metrics.density)
        );
        this.content.setLayoutParams(contentParams);
        container.addView(this.content);
    }
}
