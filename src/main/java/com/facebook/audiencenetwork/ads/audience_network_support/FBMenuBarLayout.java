/*
 * A 50dp-tall, full-width banner bar that shows one native ad as a coloured strip, with an
 * optional faded cover image behind it, an icon at the left and a single-line title. The
 * constructor first runs initLayout, which sets defaults, applies overrides from the JSON
 * preferences and attaches the click listener. It then adds the background, icon and title as
 * children in that order, so later children draw over earlier ones. A true "stock_image"
 * preference switches to a drawable resource for the icon and fixed title text, and it suppresses
 * the cover image. All sizes are kept in dp and multiplied by the display density only when pixel
 * layout params are built.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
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
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

import org.json.JSONObject;

/**
 * Sizes and colours below are per instance because initLayout recomputes or overrides them from
 * the display and the preferences on every construction.
 */
public class FBMenuBarLayout extends BaseLayout {

    /**
     * Screen width in dp, filled in by initLayout; it stays 0 until then.
     */
    private int BASE_WIDTH = 0;
    private int BASE_HEIGHT = 50;
    private int IMAGE_WIDTH = 30;
    private int IMAGE_HEIGHT = 30;
    /**
     * Title area size in dp; CONTENT_WIDTH is derived from BASE_WIDTH in initLayout.
     */
    private int CONTENT_HEIGHT = 50;
    private int CONTENT_WIDTH = 0;
    private int ICON_WIDTH;
    private int ICON_HEIGHT;
    private int TITLE_SIZE;
    private int ICON_X_OFFSET;
    private int TITLE_X_OFFSET;
    private String BACKGROUND_COLOR;
    private String TITLE_COLOR;
    private boolean BACKGROUND_IMAGE;

    private static final int BUTTON_RADIUS = 5;
    private static final int BUTTON_STROKE = 1;
    private static final int DESCRIPTION_WEIGHT = 1;
    private static final int TOP_SECTION_WEIGHT = 3;
    private static final int BUTTON_TEXT_SIZE = 14;
    private static final int BUTTON_MARGIN = 6;
    private static final int MARGIN = 10;
    private static final int AD_CHOICES_MARGIN = 4;

    private LinearLayout container;
    private RelativeLayout contentContainer;
    private TextView callToAction;
    private ImageView backgroundView;
    private ContentContainer content;
    private ImageView iconView;

    public FBMenuBarLayout(final Context context, final ViewGroup parent, final NativeAd native_ad,
            final JSONObject prefers) {
        super(context, parent, native_ad, prefers);

        // initLayout must run first because addBaseParams reads BACKGROUND_COLOR, and the add
        // methods read the icon, title and width values it sets. The background is added before
        // the icon and title so that it stays beneath them.
        this.initLayout();
        this.addBaseParams();
        this.addBackgroundView(this);
        this.addIconView(this);
        this.addTitle(this);

    }

    private void initLayout() {
        // Converts the pixel width to dp. For example, 1080 px at density 3.0 gives 360dp, so
        // CONTENT_WIDTH = 360 - 30 - 10 = 320dp.
        BASE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        CONTENT_WIDTH = BASE_WIDTH - IMAGE_WIDTH - MARGIN;

        // Default values
        ICON_WIDTH = 30;
        ICON_HEIGHT = 30;
        TITLE_SIZE = 16;
        ICON_X_OFFSET = 0;
        TITLE_X_OFFSET = 0;
        BACKGROUND_COLOR = "#FFFFFF";
        TITLE_COLOR = "#202020";
        BACKGROUND_IMAGE = true;

        // A tap anywhere on the bar opens a NativeAdDialog for the same ad and properties; the
        // child views set no listeners of their own.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new NativeAdDialog(m_context, m_native_ad, m_properties).showNativeAdDialog();
            }
        });

        // Overrides from the preferences
        if (m_prefers != null && m_prefers.has("title_size")) {
            // Each key applies only when it is present. A present value that org.json cannot read
            // as a number becomes 0 through optInt, and a non-boolean value for "background_image"
            // becomes false.
            TITLE_SIZE = m_prefers.optInt("title_size");
        }
        if (m_prefers != null && m_prefers.has("icon_width")) {
            ICON_WIDTH = m_prefers.optInt("icon_width");
        }
        if (m_prefers != null && m_prefers.has("icon_height")) {
            ICON_HEIGHT = m_prefers.optInt("icon_height");
        }
        if (m_prefers != null && m_prefers.has("icon_x_offset")) {
            ICON_X_OFFSET = m_prefers.optInt("icon_x_offset");
        }
        if (m_prefers != null && m_prefers.has("title_x_offset")) {
            TITLE_X_OFFSET = m_prefers.optInt("title_x_offset");
        }
        if (m_prefers != null && m_prefers.has("background_color")) {
            BACKGROUND_COLOR = m_prefers.optString("background_color");
        }
        if (m_prefers != null && m_prefers.has("title_color")) {
            TITLE_COLOR = m_prefers.optString("title_color");
        }
        if (m_prefers != null && m_prefers.has("background_image")) {
            BACKGROUND_IMAGE = m_prefers.optBoolean("background_image");
        }
    }

    private void addBaseParams() {
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(this.BASE_HEIGHT * m_metrics.density));
        this.setLayoutParams(layout_params);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // "background_color" preference fails the constructor here.
        this.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
    }

    private void addBackgroundView(final ViewGroup parent) {
        // The cover image is shown only when "stock_image" is absent or false and
        // "background_image" has not been set to false.
        if ((m_prefers == null || !m_prefers.has("stock_image") || !m_prefers.optBoolean("stock_image")) && BACKGROUND_IMAGE) {
            backgroundView = new ImageView(m_context);
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
                    Math.round(this.BASE_WIDTH * m_metrics.density), Math.round(this.BASE_HEIGHT * m_metrics.density));
            layout_params.setMargins(0, 0, 0, 0);
            backgroundView.setLayoutParams(layout_params);
            NativeAd.downloadAndDisplayImage(m_native_ad.getAdCoverImage(), backgroundView);
            // The white filter at alpha 200 of 255 washes the cover image out so that the title
            // stays readable over it. FIT_XY stretches the image to the full bar width and 50dp
            // height, whatever its aspect ratio.
            backgroundView.setColorFilter(Color.argb(200, 255, 255, 255));
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            parent.addView(backgroundView);
        }
    }

    private void addCoverImage(final ViewGroup parent) {
        if (m_prefers == null || !m_prefers.has("stock_image") || !m_prefers.optBoolean("stock_image")) {
            RelativeLayout imageLayout = new RelativeLayout(m_context);
            imageLayout.setLayoutParams(
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(this.BASE_HEIGHT * m_metrics.density)));
            imageLayout.setBackgroundColor(m_properties.getBackgroundColor());
            MediaView mediaView = new MediaView(this.getContext());
            imageLayout.addView(mediaView);
            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(this.BASE_HEIGHT * m_metrics.density)));
            mediaView.setNativeAd(m_native_ad);
            parent.addView(imageLayout);
        }
    }

    private void addIconView(final ViewGroup parent) {
        // The rounded corners use a 20dp radius, independent of the icon size.
        iconView = new RoundedImageView(m_context, Math.round(20 * m_metrics.density));
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
                Math.round(ICON_WIDTH * m_metrics.density), Math.round(ICON_HEIGHT * m_metrics.density));
        layout_params.setMargins(0, 0, 0, 0);
        iconView.setLayoutParams(layout_params);
        if (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) {
            // In stock mode the icon is a drawable resource id taken from "stock_resource"; when
            // that key is missing, optInt yields 0.
            int resource = m_prefers.optInt("stock_resource");
            iconView.setBackgroundResource(resource);
        } else {
            NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
        }
        // The icon sits 5dp from the left edge plus any icon_x_offset. For example, an offset of 0
        // at density 2.0 gives x = 10 px.
        iconView.setX((ICON_X_OFFSET + 5) * m_metrics.density);
        // Vertical centring uses the fixed 30dp IMAGE_HEIGHT with integer division, (50 - 30) / 2
        // = 10dp, so the result does not change with the icon_height preference.
        iconView.setY(Math.round((BASE_HEIGHT - IMAGE_HEIGHT) / 2 * m_metrics.density));
        parent.addView(iconView);
    }

    private void addTitle(final ViewGroup parent) {
        // The transparent wrapper and the title share the CONTENT_WIDTH by 50dp size. The title is
        // shifted right past the icon, so with the defaults it spans 40dp to 360dp, which is the
        // full screen width.
        LinearLayout linearLayout = new LinearLayout(m_context);
        LinearLayout.LayoutParams int_layout_params = new LinearLayout.LayoutParams(
                Math.round(CONTENT_WIDTH * m_metrics.density), Math.round(CONTENT_HEIGHT * m_metrics.density));
        linearLayout.setLayoutParams(int_layout_params);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        parent.addView(linearLayout);
        TextView title = new TextView(this.getContext());
        // The title size is in sp (default 16). The single line, END ellipsis and vertical
        // centring keep the text on one line inside the 50dp bar.
        title.setTextSize(TITLE_SIZE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER_VERTICAL);
        if (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) {
            // Stock mode shows this fixed text in place of the ad's title.
            title.setText("Pick of the Day");
        } else {
            title.setText(m_native_ad.getAdTitle());
        }
        // As with the background colour, a "title_color" value that Color.parseColor cannot parse
        // throws here.
        title.setTextColor(Color.parseColor(TITLE_COLOR));
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
                Math.round(CONTENT_WIDTH * m_metrics.density), Math.round(CONTENT_HEIGHT * m_metrics.density));
        layout_params.setMargins(0, 0, 0, 0);
        title.setLayoutParams(layout_params);
        // The x offset is ICON_WIDTH + MARGIN + TITLE_X_OFFSET in dp. The defaults give 30 + 10 +
        // 0 = 40dp, which is 80 px at density 2.0, so a wider icon_width also pushes the title
        // right.
        title.setX((ICON_WIDTH + MARGIN + TITLE_X_OFFSET) * m_metrics.density);
        linearLayout.addView(title);
    }

    private void addDescription(final ViewGroup parent) {

        if (!(((RelativeLayout.LayoutParams) content.getLayoutParams()).width / m_metrics.density > 50)) {
            SingleLineTextView description = new SingleLineTextView(this.getContext());
            description.setText(m_native_ad.getAdBody());
            NativeTemplateUtils.setDescriptionProperties(description, m_properties);
            description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);
            RelativeLayout.LayoutParams description_layout_params = new RelativeLayout.LayoutParams(
                    Math.round((m_metrics.widthPixels - (BASE_HEIGHT + MARGIN) * m_metrics.density)), ViewGroup.LayoutParams.WRAP_CONTENT);
            description_layout_params.setMargins(Math.round(MARGIN * m_metrics.density), Math.round(30 * m_metrics.density), Math.round(MARGIN * m_metrics.density), 0);
            description.setLayoutParams(description_layout_params);
            parent.addView(description);
        }
    }

    private void addCallToAction(final ViewGroup parent) {
        // Create the call-to-action button
        this.callToAction = new TextView(this.getContext());
        this.callToAction.setPadding(Math.round(BUTTON_MARGIN * m_metrics.density), Math.round(3 * m_metrics.density),
                Math.round(BUTTON_MARGIN * m_metrics.density), 0);
        this.callToAction.setText(m_native_ad.getAdCallToAction());
        this.callToAction.setTextColor(m_properties.getButtonTextColor());
        this.callToAction.setTextSize(BUTTON_TEXT_SIZE);
        this.callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        this.callToAction.setMaxLines(2);
        this.callToAction.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams button_layout_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Math.round(BASE_HEIGHT / 2 * m_metrics.density));
        button_layout_params.setMargins(Math.round(MARGIN * m_metrics.density),
                Math.round((IMAGE_HEIGHT + (BASE_HEIGHT / 2)) * m_metrics.density),
                Math.round(MARGIN * m_metrics.density), 0);
        this.callToAction.setLayoutParams(button_layout_params);
        parent.addView(callToAction);

    }

    private void addAdChoicesView(final ViewGroup parent) {
        if (m_prefers == null || !m_prefers.has("stock_image") || !m_prefers.optBoolean("stock_image")) {
            AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
            RelativeLayout.LayoutParams adChoicesViewLayoutParams = (RelativeLayout.LayoutParams) adChoicesView
                    .getLayoutParams();

            adChoicesViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adChoicesViewLayoutParams.setMargins(
                    Math.round(m_metrics.widthPixels - AD_CHOICES_MARGIN * 5 * m_metrics.density), 0, 0, 0);
            adChoicesView.setBackgroundColor(Color.BLACK);
            adChoicesView.setAlpha(0.5f);
            parent.addView(adChoicesView);
        }
    }

}
