/*
 * Builds a white native ad card 300 dp tall, placing each child by fixed offsets from the
 * top-left. A 50 dp title strip sits at the top, with a 180 dp cover media view under it. A row
 * 240 dp down holds the 70 dp body text on the left and a 60 dp square call to action on the
 * right, and the AdChoices badge sits at the right edge. The constructor adds the views in that
 * order, so later ones draw over earlier ones where they overlap. Widths and the button's left
 * offset come from the screen width in m_metrics, so the card assumes it spans the full screen.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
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

public class WeChat350Layout extends BaseLayout {
  private static final int AD_CHOICES_MARGIN = 4;

  private static final int TOP_SECTION_WEIGHT = 3;
  private static final int DESCRIPTION_WEIGHT = 1;

  private static final int MARGIN = 10;

  private int BASE_WIDTH = 0;
  private int BASE_HEIGHT = 300;

  private int TITLE_HEIGHT = 50;
  private int IMAGE_HEIGHT = 180;
  private int CONTENT_HEIGHT = 70;

  private static final int BUTTON_RADIUS = 5;
  private static final int BUTTON_STROKE = 1;
  private static final int BUTTON_MARGIN = 6;
  private static final int BUTTON_TEXT_SIZE = 14;

  private ImageView iconView;
  private ContentContainer content;
  private LinearLayout container;
  private TextView callToAction;

  public WeChat350Layout(
          Context context,
          ViewGroup parent,
          NativeAd native_ad,
          NativeAdViewAttributes properties) {
    super(context, parent, native_ad, properties);
    // The card's height is 300 dp in pixels: 900 px at density 3.
    addBaseParams();

    addTitle(this);

    addCoverImage(this);
    addDescription(this);
    addCallToAction(this);
    addAdChoicesView(this);
  }

  private void addBaseParams() {
    RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Math.round(BASE_HEIGHT * m_metrics.density));
    this.setLayoutParams(params);

    this.setBackgroundColor(Color.parseColor("#ffffff"));
  }

  private void addTitle(ViewGroup container) {
    this.content = new ContentContainer(this.m_context, this.m_native_ad, this.m_properties);
    // The title fills the width, less a 10 dp left margin, and is 50 dp tall. That is exactly the
    // offset the cover uses as its top.
    RelativeLayout.LayoutParams contentParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    Math.round(TITLE_HEIGHT * m_metrics.density));
    contentParams.setMargins(
        Math.round(MARGIN * m_metrics.density),
        0, 0, 0);
    this.content.setLayoutParams(contentParams);
    container.addView(this.content);
  }

  private void addDescription(ViewGroup container) {
    TextView descriptionTextView = new TextView(this.getContext());
    descriptionTextView.setText(m_native_ad.getAdBody());
    NativeTemplateUtils.setDescriptionProperties(descriptionTextView, m_properties);

    RelativeLayout.LayoutParams descriptionParams =
        new RelativeLayout.LayoutParams(
          Math.round(m_metrics.widthPixels - (CONTENT_HEIGHT + (MARGIN * 2)) * m_metrics.density),
          Math.round(CONTENT_HEIGHT * m_metrics.density)
        );
    descriptionParams.setMargins(
      Math.round(MARGIN * m_metrics.density),
      Math.round((TITLE_HEIGHT + IMAGE_HEIGHT + MARGIN) * m_metrics.density),
      0,
      0);

    descriptionTextView.setLayoutParams(descriptionParams);
    // This is set after setDescriptionProperties, so 14 sp is the size used, whatever that call
    // chose.
    descriptionTextView.setTextSize(14);
    container.addView(descriptionTextView);
  }

  private void addCallToAction(ViewGroup container) {
    callToAction = new TextView(getContext());
    callToAction.setPadding(
            Math.round(m_metrics.density * BUTTON_MARGIN),
            Math.round(m_metrics.density * (BUTTON_MARGIN / 2)),
            Math.round(m_metrics.density * BUTTON_MARGIN),
            0);
    callToAction.setText(this.m_native_ad.getAdCallToAction());
    callToAction.setTextColor(m_properties.getButtonTextColor());
    callToAction.setTextSize(BUTTON_TEXT_SIZE);
    callToAction.setTypeface(this.m_properties.getTypeface(), Typeface.BOLD);
    callToAction.setMaxLines(2);
    callToAction.setGravity(Gravity.CENTER);

    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(m_properties.getButtonColor());
    drawable.setCornerRadius(m_metrics.density * BUTTON_RADIUS);
    drawable.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
    callToAction.setBackgroundDrawable(drawable);


    RelativeLayout.LayoutParams ctaParams =
            new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.MATCH_PARENT
            );
    // The initial WRAP_CONTENT and MATCH_PARENT are replaced here by a (70 − 10) = 60 dp square.
    ctaParams.width = Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density);
    ctaParams.height = Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density);
    // The left margin is the screen width less 70 dp, so the 60 dp button ends 10 dp from the
    // right edge. The description ends at the screen width less 80 dp, which leaves a 10 dp gap
    // between them. Its top matches the description at 240 dp.
    ctaParams.setMargins(
            Math.round(m_metrics.widthPixels - CONTENT_HEIGHT * m_metrics.density),
            Math.round((TITLE_HEIGHT + IMAGE_HEIGHT + MARGIN) * m_metrics.density),
            0,
            0
    );

    callToAction.setLayoutParams(ctaParams);
    container.addView(callToAction);
  }

  private void addAdChoicesView(ViewGroup parent) {
      AdChoicesView adChoicesView = new AdChoicesView(this.m_context, this.m_native_ad, true);
      // The view's own layout params are cast and edited in place, so the badge keeps their size.
      // Only the right-alignment rule and 4 dp margins are added.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(
              Math.round(AD_CHOICES_MARGIN * m_metrics.density),
              0,
              0,
              Math.round(AD_CHOICES_MARGIN * m_metrics.density));
      // The black backing at half opacity keeps the badge readable over the title strip beneath
      // it.
      adChoicesView.setBackgroundColor(Color.BLACK);
      adChoicesView.setAlpha(0.5f);
      parent.addView(adChoicesView);
  }

  private void addCoverImage(ViewGroup container) {
    RelativeLayout mediaParent = new RelativeLayout(this.m_context);
    // The holder is the full width and 180 dp tall, and its background colour shows wherever the
    // media does not cover it.
    LinearLayout.LayoutParams mediaParentParams = new LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            Math.round(IMAGE_HEIGHT * m_metrics.density)
    );
    mediaParent.setLayoutParams(mediaParentParams);
    mediaParent.setBackgroundColor(this.m_properties.getBackgroundColor());
    mediaParent.setX(0);
    // setY fixes the visual top at 50 dp, right under the title.
    mediaParent.setY(Math.round(TITLE_HEIGHT * m_metrics.density));

    MediaView mediaView = new MediaView(this.getContext());
    mediaParent.addView(mediaView);
    mediaView.setAutoplay(this.m_properties.getAutoplay());
    mediaView.setNativeAd(this.m_native_ad);
    container.addView(mediaParent);
  }



}
