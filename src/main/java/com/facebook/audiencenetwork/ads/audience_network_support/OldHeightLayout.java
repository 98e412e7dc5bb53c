/*
 * Builds a native ad template whose sections depend on the requested height in dp. The constructor
 * sets the background and outer size, and creates a centred holder with a vertical stack inside
 * it. It then appends sections to that stack in a fixed order: the subtitle block (400 only), the
 * cover media (400 and 300), and finally the icon, content and call-to-action section, sized from
 * the height. The ad choices badge is added last, directly to this layout. The icon and
 * call-to-action are registered with the ad as its clickable views. Stack order follows call
 * order, so reordering the calls reorders the sections on screen.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SizableRelativeLayout;

import java.util.Arrays;

public class OldHeightLayout extends BaseLayout
{
    /**
     * Width bounds in dp for the centred holder, converted to px with the display density.
     */
    private static final int MAX_WIDTH = 375;
    private static final int MIN_WIDTH = 280;

    /**
     * Height in dp of the subtitle and description band, used only by the 400 template.
     */
    private static final int SUBTITLE_HEIGHT = 80;
    private int CONTENT_HEIGHT = 70;
    /**
     * Cover media height in dp; getContentSectionHeight subtracts it, so changing it also changes
     * the content section height for 300 and 400.
     */
    private int IMAGE_HEIGHT = 180;
    private int TITLE_HEIGHT = 50;
    private int BASE_HEIGHT = 300;
    private int BASE_WIDTH = 0;

    private static final int AD_CHOICES_MARGIN = 4;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;

    private static final int MARGIN = 10;
    private static final int BUTTON_MARGIN = 6;
    private static final int BUTTON_RADIUS = 5;
    private static final int DESCRIPTION_WEIGHT = 1;
    private static final int TOP_SECTION_WEIGHT = 3;

    /**
     * Requested template height in dp; the switches below match only 400, 300, 120 and 100, and
     * any other value adds no optional section and gives a content section of height 0.
     */
    private int m_height;

    private TextView callToAction;
    private ImageView iconView;
    private ContentContainer content;
    SizableRelativeLayout contentContainer;
    private LinearLayout container;

    /**
     * m_height is stored before the helper calls because each of them reads it.
     */
    public OldHeightLayout(Context context, ViewGroup parent, NativeAd ad,
                           NativeAdViewAttributes props, int height)
    {
        super(context, parent, ad, props);
        m_height = height;

        // addBaseContainer must run before the section helpers, since they all add to the stack it
        // creates.
        addBaseParams();
        addBaseContainer();

        // A height of 400 falls through and also gets the cover image.
        switch (m_height)
        {
            case 400:
                addSubtitleView();
            case 300:
                addCoverImage();
            case 120:
            case 100:
                break;
        }
        // Appended after the optional sections so it sits at the bottom of the vertical stack.
        addContentSection();
        // Added last and to this layout rather than the stack, so it is drawn over the earlier
        // children.
        addAdChoicesView(this);
    }

    private void addBaseParams()
    {
        // Sizes are dp scaled by density and rounded, e.g. 300 dp at density 1.5 gives 450 px.
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(BASE_HEIGHT*m_metrics.density)
        ));

        // Background colour comes from the ad view attributes passed in.
        setBackgroundColor(m_properties.getBackgroundColor());
    }
    private void addBaseContainer()
    {
        // Full parent width, height taken from the requested template height, e.g. 400 dp at
        // density 2 gives 800 px.
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(m_height*m_metrics.density)
        ));

        // Holder with a minimum and maximum width, centred in this layout by the rule below.
        contentContainer = new SizableRelativeLayout(m_context);
        // MIN_WIDTH and MAX_WIDTH in px, e.g. 560 and 750 px at density 2.
        contentContainer.setMinWidth(Math.round(MIN_WIDTH*m_metrics.density));
        contentContainer.setMaxWidth(Math.round(MAX_WIDTH*m_metrics.density));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentContainer.setLayoutParams(params);

        addView(contentContainer);

        // Vertical stack that every section helper appends to; its child order is the
        // top-to-bottom order on screen.
        container = new LinearLayout(m_context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        contentContainer.addView(container);
    }
    private void addContentSection()
    {
        // Both the description flag and the height derive from m_height, e.g. 300 passes true and
        // 120 dp, while 400 passes false and 110 dp.
        IconContentAndCtaContainer contentSection = new IconContentAndCtaContainer(getContext(), m_native_ad, m_properties, addDescription(m_height), getContentSectionHeight(m_height));
        // The same dp height, scaled by density, becomes the section's layout height.
        contentSection.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            Math.round(getContentSectionHeight(m_height) * m_metrics.density)
        ));
        container.addView(contentSection);
        // Registers this whole layout with the ad and lists only the icon and call-to-action views
        // as the clickable ones.
        m_native_ad.registerViewForInteraction(this, Arrays.asList(new View[]{contentSection.getIconView(), contentSection.getCallToActionView()}));
    }
    private void addSubtitleView()
    {
        // Shows subtitle and body text in a band SUBTITLE_HEIGHT dp tall, above the cover media.
        LinearLayout subtitleContainer = new SubtitleAndDescriptionContainer(getContext(), m_native_ad, m_properties);
        subtitleContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(SUBTITLE_HEIGHT*m_metrics.density))
        );
        container.addView(subtitleContainer);
    }

    /**
     * Only the 300 and 120 templates get a description line; 400 shows the body in its subtitle
     * block instead, and 100 has neither.
     */
    private boolean addDescription(int height)
    {
        return height == 300 || height == 120;
    }
    /**
     * Worked values: 300 gives 300 - 180 = 120. 400 gives (400 - 180) / 2 = 110, which with 80 for
     * the subtitle and 180 for media totals 370. 120 and 100 use the whole height, and any other
     * height gives 0.
     */
    private int getContentSectionHeight(int height)
    {
        switch (height)
        {
            case 300:
                return height-IMAGE_HEIGHT;
            case 400:
                return (height-IMAGE_HEIGHT)/2;
            case 120:
            case 100:
                return height;
        }
        return 0;
    }
    private void addCoverImage()
    {
        // Full-width wrapper IMAGE_HEIGHT dp tall that holds the media view, painted with the
        // template background behind it.
        RelativeLayout coverImage = new RelativeLayout(getContext());
        coverImage.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(IMAGE_HEIGHT*m_metrics.density)
        ));

        coverImage.setBackgroundColor(m_properties.getBackgroundColor());
        MediaView adMedia = new MediaView(getContext());
        coverImage.addView(adMedia);
        // The media view is centred in its wrapper at the same dp height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (IMAGE_HEIGHT*m_metrics.density)
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        adMedia.setLayoutParams(params);
        // Autoplay follows the attributes, and setNativeAd binds the ad's media to this view.
        adMedia.setAutoplay(m_properties.getAutoplay());
        adMedia.setNativeAd(m_native_ad);
        container.addView(coverImage);
    }
    private void addDescription(ViewGroup container)
    {
        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        SingleLineTextView description = new SingleLineTextView(getContext());
        description.setText(m_native_ad.getAdBody());
        NativeTemplateUtils.setDescriptionProperties(description, m_properties);
        description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);

        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                Math.round(m_metrics.widthPixels - (CONTENT_HEIGHT+20)*m_metrics.density),
                Math.round(CONTENT_HEIGHT*m_metrics.density)
        );

        descriptionParams.setMargins(
                Math.round(MARGIN*m_metrics.density),
                Math.round((TITLE_HEIGHT+IMAGE_HEIGHT+MARGIN)*m_metrics.density),
                0,
                0
        );
        description.setLayoutParams(descriptionParams);
        description.setTextSize(26);
        container.addView(description);
    }
    private void addCallToAction(ViewGroup container)
    {
        callToAction = new TextView(getContext());
        callToAction.setPadding(
                Math.round(BUTTON_MARGIN*m_metrics.density),
                Math.round(3*m_metrics.density),
                Math.round(BUTTON_MARGIN*m_metrics.density),
                0
        );
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(m_properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(m_properties.getButtonColor());
        gd.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        gd.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(gd);

        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                Math.round((CONTENT_HEIGHT-MARGIN)*m_metrics.density),
                Math.round((CONTENT_HEIGHT-MARGIN)*m_metrics.density)
        );
        ctaParams.setMargins(
                Math.round(m_metrics.widthPixels - CONTENT_HEIGHT*m_metrics.density),
                Math.round((TITLE_HEIGHT+IMAGE_HEIGHT+MARGIN)*m_metrics.density),
                0,
                0
        );
        callToAction.setLayoutParams(ctaParams);
        container.addView(callToAction);

    }
    private void addAdChoicesView(ViewGroup container)
    {
        // The cast below needs the badge's existing layout params to be RelativeLayout params;
        // otherwise it throws ClassCastException.
        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        // Pinned to the right edge with 4 dp left and bottom margins.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(Math.round(AD_CHOICES_MARGIN*m_metrics.density), 0, 0, Math.round(AD_CHOICES_MARGIN*m_metrics.density));
        // Drawn as a half-transparent black box.
        adChoicesView.setBackgroundColor(Color.BLACK);
        adChoicesView.setAlpha(0.5f);
        container.addView(adChoicesView);
    }
}
