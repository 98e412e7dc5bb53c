/*
 * Builds a fixed 320 by 200 dp ad card from a NativeAd and its NativeAdViewAttributes. A media
 * view fills a 160 dp column on the left. A column on the right stacks the title, subtitle,
 * description, a spacer and the call-to-action button, and an AdChoicesView is placed near the
 * bottom-right corner. The constructor stores the context, display metrics, attributes and ad
 * before it calls any builder, because every builder reads them. The builders then add the
 * children in a fixed order, so later ones draw over earlier ones. Every dp size is turned into
 * pixels by multiplying it by the screen density and rounding.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.ShrinkingTextView;

public class LeftRightLayout extends RelativeLayout {

  // Declare UI elements
  private ImageView m_iconView;
  private TextView m_callToAction;
  private Context m_context;
  private ViewGroup m_parent;


  // Declare native ad and attributes
  private NativeAd m_native_ad;
  private NativeAdViewAttributes m_properties;

  // Margin attributes
  private static final int MARGIN = 15;

  // Base layout attributes
  private static final int BASE_HEIGHT = 200;
  /**
   * Card size in dp. It sets the card's own size, the spacer height in addContents and the ad
   * choices offset in addChoicesView.
   */
  private static final int BASE_WIDTH = 320;
  /**
   * Raw pixels, not scaled by density. It is subtracted twice, once for each side, from pixel
   * sizes.
   */
  private static final int BASE_PADDING = 10;

  // Image attributes
  private static final int IMAGE_WIDTH = 160;
  /**
   * Shared by the media column and the text column. getLineCount divides by this width in pixels.
   */
  private static final int IMAGE_HEIGHT = 200;

  // Declare description attribute
  private static final int TOP_SECTION_WEIGHT = 3;
  private static final int DESCRIPTION_WEIGHT = 1;

  // Button attributes
  private static final int BUTTON_STROKE = 1;
  private static final int BUTTON_TEXT_SIZE = 14;
  private static final int BUTTON_RADIUS = 5;
  private static final int BUTTON_MARGIN = 6;

  // Screen and base view attributes
  private DisplayMetrics m_metrics;

  // Used to base final layout on
  private ViewGroup m_base;

  /**
   * Left Right Constructor that creates the left right layout
   *
   * @param context    Context of the activity
   * @param parent     Parent ViewGroup were the layout exist
   * @param native_ad  Facebook Native Ad Data holding all the strings, and media
   * @param properties Facebook Property Data holding all the attributes of the layout
   */
  public LeftRightLayout(Context context, ViewGroup parent, NativeAd native_ad, NativeAdViewAttributes properties) {
    super(context);
    m_context = context;
    m_parent = parent;
    m_metrics = context.getResources().getDisplayMetrics();
    m_properties = properties;
    m_native_ad = native_ad;
    // The media view goes first and the ad choices last, so the ad choices holder draws on top of
    // the views beneath it.
    addBaseParams();
    addCoverImage(this);
    addContents(this);
    addChoicesView(this);

  }

  /**
   * Sizes this card to 320 by 200 dp, centered horizontally in a RelativeLayout parent. At density
   * 2 that is 640 by 400 px.
   */
  private void addBaseParams() {
    LayoutParams baseParams = new LayoutParams(
      Math.round(BASE_WIDTH * m_metrics.density), Math.round(BASE_HEIGHT * m_metrics.density));
    baseParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
    setLayoutParams(baseParams);
    setPadding(BASE_PADDING, BASE_PADDING, BASE_PADDING, BASE_PADDING);
    setBackgroundColor(Color.parseColor("#808000"));
    GradientDrawable border = new GradientDrawable();
    border.setColor(Color.WHITE);
    border.setStroke(1, Color.BLACK);
    border.setCornerRadius(8);
    // This drawable replaces the color set above, so the card shows white with a 1 px black border
    // and 8 px corners.
    this.setBackgroundDrawable(border);
  }

  /**
   * Adds a 160 by 200 dp container aligned to the card's left edge. It holds a MediaView added
   * without params, which RelativeLayout gives wrap-content sizing.
   */
  private void addCoverImage(ViewGroup base) {
    // Create Cover Image Layout
    RelativeLayout cover_layout = new RelativeLayout(getContext());
    LayoutParams cover_layout_params = new LayoutParams(Math.round(IMAGE_WIDTH * m_metrics.density), Math.round(IMAGE_HEIGHT * m_metrics.density));
    cover_layout_params.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    cover_layout.setLayoutParams(cover_layout_params);
    cover_layout.setBackgroundColor(m_properties.getBackgroundColor());

    MediaView mediaView = new MediaView(getContext());
    cover_layout.addView(mediaView);
    mediaView.setAutoplay(m_properties.getAutoplay());
    mediaView.setNativeAd(m_native_ad);

    base.addView(cover_layout);
  }

  /**
   * Positions a wrap-content holder only through its left and top margins, not alignment rules,
   * and places the AdChoicesView in it.
   */
  private void addChoicesView(ViewGroup base) {
    RelativeLayout adChoiceLayout = new RelativeLayout(getContext());
    LayoutParams choiceParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Margins put the view's top-left corner 15 dp inside the padded right and bottom edges. At
    // density 2 that is (305*2 - 20, 185*2 - 20) = (590, 350) px.
    choiceParams.setMargins(Math.round((BASE_WIDTH - MARGIN) * m_metrics.density) - 2 * BASE_PADDING, Math.round((BASE_HEIGHT - MARGIN) * m_metrics.density) - 2 * BASE_PADDING, 0, 0);
    adChoiceLayout.setLayoutParams(choiceParams);
    adChoiceLayout.setBackgroundColor(m_properties.getBackgroundColor());
    AdChoicesView adChoicesView = new AdChoicesView(getContext(), m_native_ad, true);
    adChoiceLayout.addView(adChoicesView);
    adChoiceLayout.setGravity(Gravity.TOP | Gravity.RIGHT);
    base.addView(adChoiceLayout);
  }

  /**
   * Estimates the height of each text view, then gives whatever card height remains to a spacer
   * placed just before the button. Unlike the other builders it is package-private.
   */
  void addContents(ViewGroup base) {
    LinearLayout contentLayout = new LinearLayout(getContext());
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    LayoutParams params = new LayoutParams(Math.round(IMAGE_WIDTH * m_metrics.density), Math.round(IMAGE_HEIGHT * m_metrics.density));
    // 167 dp starts the column 7 dp to the right of the 160 dp media column.
    params.setMargins(Math.round(167 * m_metrics.density), 0, 0, 0);
    params.addRule(ALIGN_PARENT_TOP);
    contentLayout.setLayoutParams(params);
    base.addView(contentLayout);

    // Add title (first view)
    ShrinkingTextView title = new ShrinkingTextView(getContext(), 2);
    title.setMinTextSize(m_properties.getTitleTextSize() - 2);
    title.setText(m_native_ad.getAdTitle());
    NativeTemplateUtils.setTitleProperties(title, m_properties);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);
    title.setLayoutParams(titleParams);
    // measure(0, 0) is an UNSPECIFIED spec, so this gives one unwrapped line's height. Multiplying
    // by the wrap line count estimates the wrapped height, so a 24 px line over 2 lines counts as
    // 48 px.
    title.measure(0, 0);
    int title_height = title.getMeasuredHeight();
    int title_lines = getLineCount(m_native_ad.getAdTitle(), (int)title.getTextSize(), (int)(IMAGE_WIDTH * m_metrics.density));
    title_height = title_height * title_lines;
    contentLayout.addView(title);

    // Add subtitle (second view)
    TextView subtitle = new TextView(getContext());
    subtitle.setText(m_native_ad.getAdSubtitle());
    NativeTemplateUtils.setTitleProperties(subtitle, m_properties);
    subtitle.setEllipsize(TextUtils.TruncateAt.END);
    subtitle.setSingleLine(true);
    LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);
    // These are raw-pixel margins, and the space calculation subtracts both.
    subtitleParams.setMargins(0, 12, 0, 12);
    subtitle.setLayoutParams(subtitleParams);
    subtitle.measure(0, 0);
    int subtitle_height = subtitle.getMeasuredHeight();
    contentLayout.addView(subtitle);

    // Add description (third view)
    TextView description = new TextView(getContext());
    description.setText(m_native_ad.getAdBody());
    description.setEllipsize(TextUtils.TruncateAt.END);
    // The line estimate below is not limited to these four lines, so a long body can take more
    // from the spacer than its drawn height.
    description.setMaxLines(4);
    description.measure(0, 0);
    int description_height = description.getMeasuredHeight();
    int description_lines = getLineCount(m_native_ad.getAdBody(), (int)description.getTextSize(), (int)(IMAGE_WIDTH * m_metrics.density));
    description_height = description_height * description_lines;
    contentLayout.addView(description);

    // Add call to action (fourth view)
    m_callToAction = new TextView(getContext());
    // Left padding is 3 dp, and the other three sides use the 6 dp button margin.
    m_callToAction.setPadding(Math.round(3 * m_metrics.density), Math.round(BUTTON_MARGIN * m_metrics.density), Math.round(BUTTON_MARGIN * m_metrics.density), Math.round(BUTTON_MARGIN * m_metrics.density));
    m_callToAction.setText(m_native_ad.getAdCallToAction());
    m_callToAction.setTextColor(m_properties.getButtonTextColor());
    m_callToAction.setTextSize(BUTTON_TEXT_SIZE);
    m_callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
    m_callToAction.setMaxLines(2);
    m_callToAction.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    GradientDrawable button = new GradientDrawable();
    button.setColor(m_properties.getButtonColor());
    // The radius is scaled by density, but the stroke below stays at 1 px.
    button.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
    button.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
    m_callToAction.setBackgroundDrawable(button);
    LinearLayout.LayoutParams callToActionParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);
    // MATCH_PARENT makes the button span the column width.
    m_callToAction.setLayoutParams(callToActionParams);
    m_callToAction.measure(0, 0);
    int call_to_action_height = m_callToAction.getMeasuredHeight();
    // The card's padding and the subtitle's margins are left out too. Example at density 2:
    // 400 - 20 - 24 - 60 - 40 - 80 - 50 = 126 px. Long text can drive this negative,
    // and the heights -1 and -2 are read as MATCH_PARENT and WRAP_CONTENT.
    int space = Math.round(BASE_HEIGHT * m_metrics.density) - 2 * BASE_PADDING - subtitleParams.topMargin - subtitleParams.bottomMargin - title_height - subtitle_height - description_height - call_to_action_height;

    // Spacer that pushes the call to action to the bottom
    RelativeLayout weight_holder = new RelativeLayout(getContext());
    LayoutParams weight_params = new LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT, space);
    weight_holder.setLayoutParams(weight_params);
    contentLayout.addView(weight_holder);

    contentLayout.addView(m_callToAction);
  }

  /**
   * Paint.getTextBounds gives the text's unwrapped pixel width at the given size. That width is
   * divided by the 160 dp column width in pixels and rounded up. At density 2, bounds of 500 px
   * over 320 px give ceil(1.56) = 2. Empty text gives 0, and null text throws NullPointerException
   * on length().
   */
  private int getLineCount(String text, int textSize, int width) {
    Rect bounds = new Rect();
    Paint textPaint = new Paint();
    textPaint.setTextSize(textSize);
    textPaint.getTextBounds(text, 0, text.length(), bounds);
    return (int)Math.ceil(bounds.width()/(IMAGE_WIDTH * m_metrics.density));
  }
}
