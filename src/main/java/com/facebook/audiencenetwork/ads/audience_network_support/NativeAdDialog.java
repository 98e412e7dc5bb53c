/*
 * Shows a native ad in an AlertDialog whose view is a RelativeLayout with children placed at
 * absolute offsets. The layout is a 50 dp title band, a cover image as wide as the screen and
 * 1/1.8 as tall, then a 70 dp strip with the icon, description and call-to-action, plus an
 * AdChoicesView. showNativeAdDialog runs the steps in a fixed order. initLayout turns the screen
 * width into dp sizes, and addBase creates mBaseContainer, which every later add method appends
 * to. Only then is the container registered with the ad and set as the dialog's view. Each call
 * builds a new container and a new dialog.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;

public class NativeAdDialog extends BaseLayout {
    /**
     * These size fields are in dp and are multiplied by density wherever pixels are needed. The
     * ones without initializers are set by initLayout.
     */
    private int BASE_WIDTH;
    private int BASE_HEIGHT;
    private int IMAGE_WIDTH;
    private int IMAGE_HEIGHT;
    private int ICON_WIDTH;
    private int ICON_HEIGHT;
    private int CTA_WIDTH = 100;
    private int CTA_HEIGHT = 0;
    private int CONTENT_WIDTH;
    private int CONTENT_HEIGHT;
    private int TITLE_WIDTH;
    private int TITLE_HEIGHT;

    private int ADCHOICES_WIDTH;
    private int ADCHOICES_HEIGHT;

    private int MARGIN = 10;
    private int TITLE_SIZE = 20;

    private int BUTTON_MARGIN = 6;
    private int BUTTON_RADIUS = 5;
    private int BUTTON_STROKE = 1;
    private int BUTTON_TEXT_SIZE = 14;

    private RelativeLayout mBaseContainer;

    // Constructor
    public NativeAdDialog(Context context, NativeAd native_ad, NativeAdViewAttributes properties) {
        super(context, null, native_ad, properties);
    }

    public void showNativeAdDialog() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_context);

        initLayout();

        addBase();

        addTitle();

        addCoverImage();

        addIcon();
        
        addDescription();

        addCTA();

        addAdChoices();

        // Registration happens after every child is added, so it receives the finished container.
        m_native_ad.registerViewForInteraction(mBaseContainer);

        alertBuilder.setView(mBaseContainer);

        alertBuilder.create().show();
    }

    /**
     * initLayout: set up the layout attributes
     */
    private void initLayout() {
        // Sizes derived from the screen width
        TITLE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        TITLE_HEIGHT = 50;

        IMAGE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        // widthPixels / density is the screen width in dp. For example, 1080 px at density 3 gives
        // 360 dp wide and round(1080 / 1.8 / 3) = 200 dp tall, so BASE_HEIGHT becomes 50 + 200 +
        // 70 = 320 dp.
        IMAGE_HEIGHT = Math.round(m_metrics.widthPixels / 1.8f / m_metrics.density);

        ICON_WIDTH = 60;
        ICON_HEIGHT = 60;

        CONTENT_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        CONTENT_HEIGHT = 70;

        BASE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
        BASE_HEIGHT = TITLE_HEIGHT + IMAGE_HEIGHT + CONTENT_HEIGHT;
    }


    /*
     * addBase: Keep adding detail to the base layout. This is the first layout to fill
     * out
     */
    private void addBase() {

            // Sized to the whole dialog in pixels, and every child is positioned inside it by
            // setX/setY or margins.
            mBaseContainer = new RelativeLayout(m_context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(BASE_WIDTH* m_metrics.density), Math.round(BASE_HEIGHT*m_metrics.density));
            params.setMargins(0, 0, 0, 0);
            mBaseContainer.setLayoutParams(params);
            mBaseContainer.setBackgroundColor(Color.WHITE);

    }

    /*
     * addTitle: add title TextView into the mBaseContainer view. Add at beginning
     */
    private void addTitle() {
        // Add title
        TextView textView = new TextView(m_context);
        textView.setTextSize(TITLE_SIZE);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(m_native_ad.getAdTitle());
        textView.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(TITLE_WIDTH * m_metrics.density), Math.round(TITLE_HEIGHT * m_metrics.density));
        params.setMargins(0, 0, 0, 0);
        textView.setLayoutParams(params);
        // setX shifts the title 10 dp right without changing its params, so the title keeps the
        // full screen width.
        textView.setX(MARGIN * m_metrics.density);
        mBaseContainer.addView(textView);
    }

    /*
     * addCoverImage: add a fullsize cover image
     */
    private void addCoverImage() {

        RelativeLayout mediaContainer = new RelativeLayout(m_context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(IMAGE_WIDTH * m_metrics.density), Math.round(IMAGE_HEIGHT * m_metrics.density));
        mediaContainer.setLayoutParams(params);

        MediaView mediaView = new MediaView(getContext());
        mediaContainer.addView(mediaView);
        mediaView.setLayoutParams(new RelativeLayout.LayoutParams(Math.round(IMAGE_WIDTH* m_metrics.density), Math.round(IMAGE_HEIGHT* m_metrics.density)));
        mediaView.setNativeAd(m_native_ad);
        // Places the image directly below the 50 dp title band.
        mediaContainer.setY(Math.round(TITLE_HEIGHT*m_metrics.density));
        mBaseContainer.addView(mediaContainer);
    }

    /*
     * addIcon
     */
    private void addIcon() {
        ImageView iconView = new RoundedImageView(m_context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(ICON_WIDTH * m_metrics.density), Math.round(ICON_HEIGHT * m_metrics.density));
        // MARGIN/2 is integer division, giving 5 dp. With the example sizes the icon sits at x = 5
        // dp and y = 50 + 200 + 5 = 255 dp.
        params.setMargins(0, 0, 0, Math.round(MARGIN/2 * m_metrics.density));
        iconView.setLayoutParams(params);

        // 이미지 불러오기
        NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);


        iconView.setX(Math.round(MARGIN/2 * m_metrics.density));
        iconView.setY(Math.round((TITLE_HEIGHT + IMAGE_HEIGHT + MARGIN/2) * m_metrics.density));
        mBaseContainer.addView(iconView);
    }

    /*
     * addDescription
     */
    private void addDescription() {

        TextView textView = new TextView(m_context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(m_native_ad.getAdBody());


        // The width leaves room for the icon, the button slot and two margins, which in the
        // example is 360 - 60 - 100 - 20 = 180 dp. The 70 dp left margin starts the text just past
        // the icon, and the top margin puts it at the top of the 70 dp strip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round((CONTENT_WIDTH - ICON_WIDTH - CTA_WIDTH - MARGIN * 2)  * m_metrics.density), Math.round(CONTENT_HEIGHT * m_metrics.density));
        params.setMargins(Math.round((ICON_WIDTH + MARGIN)* m_metrics.density), Math.round((TITLE_HEIGHT + IMAGE_HEIGHT) * m_metrics.density), 0, 0);
        textView.setLayoutParams(params);

        mBaseContainer.addView(textView);
    }

    /*
     * addCTA
     */
    private void addCTA() {

        TextView callToAction = new TextView(m_context);
        // Padding is 6 dp left and right, 3 dp on top (integer 6/2) and none at the bottom. The
        // text size below works out to 20 sp.
        callToAction.setPadding(Math.round(BUTTON_MARGIN * m_metrics.density), Math.round((BUTTON_MARGIN / 2) * m_metrics.density), Math.round(BUTTON_MARGIN * m_metrics.density), 0);
        callToAction.setText(m_native_ad.getAdCallToAction());
        callToAction.setTextSize(BUTTON_TEXT_SIZE + 6);
        callToAction.setMaxLines(2);
        callToAction.setGravity(Gravity.CENTER);

        GradientDrawable button = new GradientDrawable();
        button.setColor(Color.rgb(145, 178, 190));
        button.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
        button.setStroke(BUTTON_STROKE, Color.WHITE);
        callToAction.setBackgroundDrawable(button);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // set margins
        params.setMargins(Math.round((BASE_WIDTH - CTA_WIDTH - MARGIN) * m_metrics.density), Math.round((TITLE_HEIGHT + IMAGE_HEIGHT + MARGIN) * m_metrics.density), Math.round(MARGIN * m_metrics.density), 0);
        callToAction.setLayoutParams(params);
        mBaseContainer.addView(callToAction);
    }

    /*
     * addAdChoices
     */
    private void addAdChoices() {
        final AdChoicesView adChoicesView = new AdChoicesView(m_context,m_native_ad, true);


        // Edits the view's existing layout params in place, and addView then uses them as they
        // are. The cast throws ClassCastException if they are not RelativeLayout.LayoutParams.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both the ALIGN_PARENT_RIGHT rule and this left margin of CONTENT_WIDTH minus 20 dp set
        // the horizontal position.
        layoutParams.setMargins(Math.round((CONTENT_WIDTH-20) * m_metrics.density), 0, 0, 0);

        adChoicesView.setBackgroundColor(Color.BLACK);
        // Gives the view a half-transparent black backing.
        adChoicesView.setAlpha(0.5f);

        mBaseContainer.addView(adChoicesView);

    }

}
