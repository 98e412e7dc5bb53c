/*
 * Builds a fixed-size card for a native ad: cover media at the top, a column of title, subtitle,
 * body and call-to-action text below it, and the ad choices badge. The constructor sets the card
 * size and rounded white background, then adds the cover, the text column and the badge to this
 * layout in that order. Because the badge is added last, it draws above the others. The text
 * column is placed under the cover by a top margin equal to IMAGE_HEIGHT rather than by a layout
 * rule, so the two heights must stay in step.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.ShrinkingTextView;

public class PlayCardLayout extends BaseLayout
{
    private int AD_CHOICES_MARGIN = 4;
    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int BUTTON_TEXT_SIZE = 14;

    /**
     * Card, image and badge sizes in dp; the card's content area is BASE_WIDTH by BASE_HEIGHT,
     * with a MARGIN border on each side.
     */
    private int AD_CHOICES_WIDTH = 20;
    private int BASE_HEIGHT = 280;
    private int BASE_WIDTH = 240;
    private int IMAGE_WIDTH = 240;
    private int IMAGE_HEIGHT = 160;
    /**
     * MARGIN serves both as dp (card size) and as raw px (padding), and RADIUS is a corner radius
     * in raw px.
     */
    private int MARGIN = 15;
    private int RADIUS = 20;
    private static final int BUTTON_MARGIN = 6;

    private TextView callToAction;

    public PlayCardLayout(Context context, ViewGroup parent, NativeAd ad,
                           NativeAdViewAttributes props)
    {
        super(context, parent, ad, props);

        addBaseParams();
        addCoverImage(this);
        addContents(this);
        addChoicesView(this);
    }

    private void addBaseParams()
    {
        // Card size is the content area plus MARGIN on both sides, (240+30) by (280+30) dp, e.g.
        // 540 by 620 px at density 2.
        setLayoutParams(new RelativeLayout.LayoutParams(
                Math.round((BASE_WIDTH+(MARGIN*2)) *m_metrics.density),
                Math.round((BASE_HEIGHT+(MARGIN*2)) *m_metrics.density)
        ));
        // Padding uses MARGIN unscaled, so it is 15 px at every density.
        setPadding(MARGIN, MARGIN, MARGIN, MARGIN);
        setBackgroundColor(Color.parseColor("#ffff00"));

        // White fill, 2 px black border and 20 px rounded corners; this drawable becomes the
        // card's background.
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE);
        backgroundDrawable.setStroke(2, Color.BLACK);
        backgroundDrawable.setCornerRadius(RADIUS);
        setBackgroundDrawable(backgroundDrawable);
    }
    private void addCoverImage(ViewGroup container)
    {
        RelativeLayout coverImage = new RelativeLayout(getContext());
        // Cover wrapper is IMAGE_WIDTH by IMAGE_HEIGHT dp, with an unscaled 5 px margin on each
        // side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(IMAGE_WIDTH*m_metrics.density),
                Math.round(IMAGE_HEIGHT*m_metrics.density)
        );
        params.setMargins(5, 5, 5, 5);
        coverImage.setLayoutParams(params);

        coverImage.setBackgroundColor(m_properties.getBackgroundColor());
        MediaView adMedia = new MediaView(getContext());
        coverImage.addView(adMedia);
        // The media view takes the wrapper's full size; autoplay follows the attributes, and
        // setNativeAd binds the ad's media.
        adMedia.setLayoutParams(new RelativeLayout.LayoutParams(
                Math.round(IMAGE_WIDTH*m_metrics.density),
                Math.round(IMAGE_HEIGHT*m_metrics.density)
        ));
        adMedia.setAutoplay(m_properties.getAutoplay());
        adMedia.setNativeAd(m_native_ad);
        container.addView(coverImage);
    }
    private void addChoicesView(ViewGroup container)
    {
        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        // The cast needs the badge's existing params to be RelativeLayout params. The left margin
        // of (240 - 20) dp places the badge AD_CHOICES_WIDTH short of BASE_WIDTH.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();

        params.setMargins(Math.round((BASE_WIDTH-AD_CHOICES_WIDTH)*m_metrics.density), 0, 0, 0);
        adChoicesView.setBackgroundColor(Color.BLACK);
        adChoicesView.setAlpha(0.5f);
        container.addView(adChoicesView);
    }
    void addContents(ViewGroup container)
    {
        LinearLayout contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);

        // Text column is IMAGE_WIDTH by (BASE_HEIGHT - IMAGE_HEIGHT) dp, that is 240 by 120, and
        // is pushed below the cover by a top margin of IMAGE_HEIGHT dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(IMAGE_WIDTH*m_metrics.density),
                Math.round((BASE_HEIGHT-IMAGE_HEIGHT)*m_metrics.density)
        );
        params.setMargins(0, Math.round(IMAGE_HEIGHT*m_metrics.density), 0, 0);
        contentContainer.setLayoutParams(params);
        addView(contentContainer);

        ShrinkingTextView title = new ShrinkingTextView(getContext(), 2);
        // Title text size may go down to two below the configured title size.
        title.setMinTextSize(m_properties.getTitleTextSize()-2);
        title.setText(m_native_ad.getAdTitle());
        NativeTemplateUtils.setTitleProperties(title, m_properties);
        title.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        contentContainer.addView(title);

        TextView subtitle = new TextView(getContext());
        subtitle.setText(m_native_ad.getAdSubtitle());
        // Subtitle reuses the title styling but stays on one line with an end ellipsis; its 12 px
        // top and bottom margins are unscaled.
        NativeTemplateUtils.setTitleProperties(subtitle, m_properties);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setSingleLine(true);
        LinearLayout.LayoutParams subtitleParams =  new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        subtitleParams.setMargins(0, 12, 0, 12);
        subtitle.setLayoutParams(subtitleParams);
        contentContainer.addView(subtitle);

        TextView description = new TextView(getContext());
        description.setText(m_native_ad.getAdBody());
        NativeTemplateUtils.setDescriptionProperties(description, m_properties);
        description.setEllipsize(TextUtils.TruncateAt.END);
        // Body text is capped at four lines and ellipsized at the end.
        description.setMaxLines(4);
        contentContainer.addView(description);

        callToAction = new TextView(getContext());
        // Button padding is 6 dp at the sides, 3 dp on top and none below; text is bold, centred
        // and at most two lines.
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
        callToAction.setEllipsize(TextUtils.TruncateAt.END);
        callToAction.setGravity(Gravity.CENTER);

        // Button look: the attributes' button colour as fill, 5 dp corners and a 1 px border in
        // the button border colour.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(m_properties.getButtonColor());
        gd.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        gd.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(gd);

        LinearLayout.LayoutParams ctaParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Weight 1 lets the button take whatever height the 120 dp column leaves after the three
        // text views.
        ctaParams.weight = 1;
        callToAction.setLayoutParams(ctaParams);
        contentContainer.addView(callToAction);
    }
}
