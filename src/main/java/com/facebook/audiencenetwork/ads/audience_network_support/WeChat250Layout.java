/*
 * Builds a native ad card 250 dp tall and as wide as its parent, on a white background, placing
 * each child by fixed margins and offsets measured from the top-left. A 180 dp cover media view
 * sits at the top, and a 70 dp strip below it holds three things: the title in its upper left
 * half, the call to action text in its lower left half, and a rounded 60 dp icon at its right. The
 * AdChoices badge is pinned to the right edge. Widths and the icon position come from the screen
 * width in m_metrics, so the card lines up only when it spans the full screen.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

public class WeChat250Layout extends BaseLayout {
  private static final int AD_CHOICES_MARGIN = 4;

  private static final int TOP_SECTION_WEIGHT = 3;
  private static final int DESCRIPTION_WEIGHT = 1;

  private static final int MARGIN = 10;

  private int BASE_WIDTH = 0;
  private int BASE_HEIGHT = 250;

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

  public WeChat250Layout(
          Context context,
          ViewGroup parent,
          NativeAd native_ad,
          NativeAdViewAttributes properties) {
    super(context, parent, native_ad, properties);

    // The height is 250 dp converted to pixels: at density 2 the card is 500 px tall.
    addBaseParams();

    // The order of these calls is the drawing order. The cover is added first, so the title,
    // button, icon and badge drawn after it sit above it wherever they overlap, as the badge does
    // at the top right.
    addCoverImage(this);
    addTitle(this);
    addCallToAction(this);
    addIconView(this);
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

  private void addIconView(ViewGroup container) {
    iconView = new RoundedImageView(m_context);
    // The icon is a (70 − 10) = 60 dp square, which is 180 px at density 3. With its 5 dp margins
    // it fits inside the 70 dp strip.
    RelativeLayout.LayoutParams iconViewParams =
            new RelativeLayout.LayoutParams(
                    Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density),
                    Math.round((CONTENT_HEIGHT - MARGIN) * m_metrics.density)
            );
    iconViewParams.setMargins(
            Math.round(BUTTON_RADIUS * m_metrics.density),
            Math.round(BUTTON_RADIUS * m_metrics.density),
            Math.round(BUTTON_RADIUS * m_metrics.density),
            Math.round(BUTTON_RADIUS * m_metrics.density)
    );

    iconView.setLayoutParams(iconViewParams);
    NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);

    // setX and setY run before layout, so the 5 dp margins add to them: the visual left edge is
    // 65 dp in from the screen's right edge, so the 60 dp icon ends 5 dp before it. This uses the
    // screen width, so it assumes the template spans the whole screen. The top is 185 dp, 5 dp
    // under the cover.
    iconView.setX(m_metrics.widthPixels - (CONTENT_HEIGHT * m_metrics.density));
    iconView.setY(Math.round(IMAGE_HEIGHT * m_metrics.density));

    // This adds to the parameter, not to the field of the same name; the constructor passes this
    // layout.
    container.addView(iconView);
  }

  private void addTitle(ViewGroup container) {
    content = new ContentContainer(this.m_context, this.m_native_ad, this.m_properties);
    // Title box is the screen width minus 80 dp and 35 dp high (the top half of the strip); e.g.
    // 1080 px at density 3 gives 840 × 105 px. With its 10 dp left margin it ends 70 dp from the
    // right edge, before the icon.
    RelativeLayout.LayoutParams titleParams =
            new RelativeLayout.LayoutParams(
                    // leaves room for the icon on the right
                    Math.round(m_metrics.widthPixels - (CONTENT_HEIGHT + MARGIN) * m_metrics.density),
                    Math.round(((float)CONTENT_HEIGHT) / 2 * m_metrics.density)
            );
    // A top margin of 180 dp starts the title exactly where the cover ends. The 10 dp left margin
    // lines it up with the call to action below it.
    titleParams.setMargins(
            Math.round(MARGIN * m_metrics.density),
            Math.round(IMAGE_HEIGHT * m_metrics.density),
            Math.round(MARGIN * m_metrics.density),
            0
    );
    this.content.setLayoutParams(titleParams);
    container.addView(this.content);
  }

  private void addDescription(ViewGroup container) {
    // This reads the layout params of the title container, so addTitle must already have run, or
    // content is null.
    RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) this.content.getLayoutParams();
    if (!(((double)parentParams.width / m_metrics.density) > 50)) {
      SingleLineTextView descriptionTextView = new SingleLineTextView(this.getContext());
      descriptionTextView.setText(m_native_ad.getAdBody());
      NativeTemplateUtils.setDescriptionProperties(descriptionTextView, m_properties);
      descriptionTextView.setMinTextSize(m_properties.getDescriptionTextSize() - 1);

      RelativeLayout.LayoutParams descriptionParams =
              new RelativeLayout.LayoutParams(
                      Math.round(m_metrics.widthPixels - (BASE_HEIGHT + MARGIN) * m_metrics.density),
                      RelativeLayout.LayoutParams.WRAP_CONTENT
              );
      descriptionParams.setMargins(
              Math.round(MARGIN * m_metrics.density),
              Math.round(m_metrics.density * 30),
              Math.round(MARGIN * m_metrics.density),
              0);

      descriptionTextView.setLayoutParams(descriptionParams);
      container.addView(descriptionTextView);
    }
  }

  private void addCallToAction(ViewGroup container) {
    callToAction = new TextView(getContext());
    // The padding is 6 dp on each side and 3 dp on top; BUTTON_MARGIN / 2 is integer division, so
    // 6 / 2 gives 3 before the density is applied.
    callToAction.setPadding(
            Math.round(m_metrics.density * BUTTON_MARGIN),
            Math.round(m_metrics.density * (BUTTON_MARGIN / 2)),
            Math.round(m_metrics.density * BUTTON_MARGIN),
            0);
    callToAction.setText(this.m_native_ad.getAdCallToAction());
    callToAction.setTextColor(m_properties.getButtonColor());
    callToAction.setTextSize(BUTTON_TEXT_SIZE);
    callToAction.setTypeface(this.m_properties.getTypeface(), Typeface.BOLD);
    callToAction.setMaxLines(2);
    callToAction.setGravity(Gravity.CENTER);

    RelativeLayout.LayoutParams ctaParams =
            new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    Math.round(CONTENT_HEIGHT / 2 * m_metrics.density)
            );
    ctaParams.setMargins(
            Math.round(MARGIN * m_metrics.density),
            Math.round((IMAGE_HEIGHT + CONTENT_HEIGHT/2) * m_metrics.density),
            Math.round(MARGIN * m_metrics.density),
            0
    );

    callToAction.setLayoutParams(ctaParams);
    container.addView(callToAction);
  }

  private void addAdChoicesView(ViewGroup parent) {
      AdChoicesView adChoicesView = new AdChoicesView(this.m_context, this.m_native_ad, true);
      // The view's own layout params are cast and edited in place, so the badge keeps the size
      // they already hold. Only the right-alignment rule and the 4 dp left and bottom margins are
      // added.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(
              Math.round(AD_CHOICES_MARGIN * m_metrics.density),
              0,
              0,
              Math.round(AD_CHOICES_MARGIN * m_metrics.density));
      // The black backing at half opacity keeps the badge visible over any cover image beneath it.
      adChoicesView.setBackgroundColor(Color.BLACK);
      adChoicesView.setAlpha(0.5f);
      parent.addView(adChoicesView);
  }

  private void addCoverImage(ViewGroup container) {
    RelativeLayout mediaParent = new RelativeLayout(this.m_context);
    mediaParent.setLayoutParams(new LinearLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            Math.round(IMAGE_HEIGHT * m_metrics.density)));
    mediaParent.setBackgroundColor(this.m_properties.getBackgroundColor());
    MediaView mediaView = new MediaView(this.getContext());
    mediaParent.addView(mediaView);
    // The media view fills the width and takes the full 180 dp height of its holder, centred
    // inside it.
    RelativeLayout.LayoutParams mediaViewParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (int) (IMAGE_HEIGHT * m_metrics.density));
    mediaViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    mediaView.setLayoutParams(mediaViewParams);
    mediaView.setAutoplay(this.m_properties.getAutoplay());
    mediaView.setNativeAd(this.m_native_ad);
    container.addView(mediaParent);
  }



}
