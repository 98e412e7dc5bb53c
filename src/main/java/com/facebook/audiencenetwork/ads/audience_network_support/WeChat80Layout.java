/*
 * Builds a fixed-height white native ad banner in code: a square icon at the right edge, a content
 * container holding the title to its left, an optional one-line body text, a rounded
 * call-to-action button and an AdChoices badge. The constructor adds the children in a fixed
 * order. Each sizing step turns a dp value into pixels by multiplying it by m_metrics.density and
 * rounding.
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.SingleLineTextView;

public class WeChat80Layout extends BaseLayout {

    private static final int MARGIN = 10;

    private static final int TOP_SECTION_WEIGHT = 3;

    private static final int AD_CHOICES_MARGIN = 4;

    private static final int DESCRIPTION_WEIGHT = 1;

    private static final int BUTTON_TEXT_SIZE = 14;

    private static final int BUTTON_MARGIN = 6;

    private static final int BUTTON_RADIUS = 5;

    private static final int BUTTON_STROKE = 1;

    private int BASE_WIDTH = 0;

    /**
     * Height of the banner and side of the square icon, in dp; at density 2 this becomes 160 px.
     */
    private int BASE_HEIGHT = 80;

    private LinearLayout container;
    private ImageView iconView;
    private ContentContainer content;
    private TextView callToAction;

    public WeChat80Layout(Context context, ViewGroup parent, NativeAd native_ad, NativeAdViewAttributes properties) {
        super(context, parent, native_ad, properties);

        // The banner's own params are set before any child is added. addTitle must run before
        // addDescription, because addDescription reads the content container's width.
        addBaseParams();

        addIconView(this);

        addTitle(this);

        addDescription(this);

        addCallToAction(this);

        addAdChoicesView(this);
    }

    private void addBaseParams() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(BASE_HEIGHT * m_metrics.density)));
        this.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    private void addIconView(ViewGroup view) {
        // Add icon view
        iconView = new RoundedImageView(m_context);
        RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(Math.round(BASE_HEIGHT * m_metrics.density), Math.round(BASE_HEIGHT * m_metrics.density));
        iconView.setLayoutParams(icon_params);
        NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
        // Puts the icon's left edge one icon width in from the right side of the screen: with
        // widthPixels 1080 and density 2 that is 1080 - 160 = 920 px, so the icon ends flush with
        // the right edge.
        iconView.setX(m_metrics.widthPixels - BASE_HEIGHT * m_metrics.density);
        iconView.setY(0);
        view.addView(iconView);
    }

    private void addTitle(ViewGroup view) {
        content = new ContentContainer(m_context, m_native_ad, m_properties);
        // The width is the screen width minus the icon and one margin: at 1080 px and density 2
        // that is 1080 - (80 + 10) * 2 = 900 px.
        RelativeLayout.LayoutParams ad_params = new RelativeLayout.LayoutParams(Math.round(m_metrics.widthPixels - (BASE_HEIGHT + MARGIN) * m_metrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT);
        ad_params.setMargins(Math.round(MARGIN * m_metrics.density), Math.round(MARGIN * m_metrics.density), Math.round(MARGIN * m_metrics.density), 0);
        content.setLayoutParams(ad_params);
        view.addView(content);
    }

    private void addDescription(ViewGroup view) {
        // Turns the container width back into dp. The body text is added only when that width is
        // 50 dp or less, so in the 900 px example (450 dp) no description is added.
        boolean avail = ((RelativeLayout.LayoutParams) content.getLayoutParams()).width / m_metrics.density > 50;
        if (!avail) {
            SingleLineTextView description = new SingleLineTextView(getContext());
            description.setText(m_native_ad.getAdBody());
            NativeTemplateUtils.setDescriptionProperties(description, m_properties);
            description.setMinTextSize(m_properties.getDescriptionTextSize() - 1);
            RelativeLayout.LayoutParams des_params = new RelativeLayout.LayoutParams(Math.round(m_metrics.widthPixels - (BASE_HEIGHT + MARGIN) * m_metrics.density), RelativeLayout.LayoutParams.WRAP_CONTENT);
            // A top margin of three margins (30 dp) sets the text below the title row.
            des_params.setMargins(Math.round(MARGIN * m_metrics.density), Math.round(3 * MARGIN * m_metrics.density), Math.round(MARGIN * m_metrics.density), 0);
            description.setLayoutParams(des_params);
            view.addView(description);
        }
    }

    private void addCallToAction(ViewGroup view) {
        callToAction = new TextView(getContext());
        // Top padding is half the button margin (3 dp) and bottom padding is zero.
        callToAction.setPadding(Math.round(BUTTON_MARGIN * m_metrics.density), Math.round(BUTTON_MARGIN * m_metrics.density / 2), Math.round(BUTTON_MARGIN * m_metrics.density), 0);
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextColor(m_properties.getButtonTextColor());
        callToAction.setTextSize(BUTTON_TEXT_SIZE);
        callToAction.setTypeface(m_properties.getTypeface(), Typeface.BOLD);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(m_properties.getButtonColor());
        gd.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        // The stroke width is a raw pixel count that is not scaled by density, unlike the corner
        // radius above.
        gd.setStroke(BUTTON_STROKE, m_properties.getButtonBorderColor());
        callToAction.setBackgroundDrawable(gd);
        RelativeLayout.LayoutParams button_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 50 dp top margin places the button below the title and description rows.
        button_params.setMargins(Math.round(MARGIN * m_metrics.density), Math.round(50 * m_metrics.density), Math.round(MARGIN * m_metrics.density), 0);
        callToAction.setLayoutParams(button_params);
        view.addView(callToAction);
    }

    private void addAdChoicesView(ViewGroup view) {
        AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
        // The cast requires the AdChoices view to already carry RelativeLayout params after
        // construction. The rule and margins below change those params in place.
        RelativeLayout.LayoutParams adChoicesViewLayoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        // There is no vertical rule, so the badge sits at the top right, the same corner the icon
        // occupies.
        adChoicesViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adChoicesViewLayoutParams.setMargins(Math.round(AD_CHOICES_MARGIN * m_metrics.density), 0, 0, Math.round(AD_CHOICES_MARGIN * m_metrics.density));
        adChoicesView.setBackgroundColor(Color.BLACK);
        // Together with the black background, this gives the badge a half-transparent dark
        // backing.
        adChoicesView.setAlpha(0.5f);
        view.addView(adChoicesView);
    }
}
