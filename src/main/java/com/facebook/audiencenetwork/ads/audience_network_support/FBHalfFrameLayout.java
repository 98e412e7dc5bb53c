/*
 * Builds a screen-wide ad card: a cover MediaView on top, then a colored strip holding a rounded
 * icon, a title and subtitle, and a pink call-to-action button. An AdChoices view is aligned to
 * the right edge. initLayout computes every dp size from the screen width and optional JSON prefs,
 * and the add methods then read those fields. Most children are placed by absolute offsets from
 * the card's top-left corner, set through margins or setX/setY, rather than by relative rules.
 * Changing a size therefore means updating every offset that uses it.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;

import org.json.JSONObject;

public class FBHalfFrameLayout extends BaseLayout {

	// 设置显示参数
	private int IMAGE_WIDTH;
	private int IMAGE_HEIGHT;
	private int ICON_WIDTH;
	private int ICON_HEIGHT;
	private int CONTENT_WIDTH;
	private int CONTENT_HEIGHT;
	private int BASE_HEIGHT;
	private int BASE_WIDTH;
	/**
	 * Width in dp reserved for the button when sizing the title and subtitle. The button itself
	 * wraps its text.
	 */
	private int CTA_WIDTH;
	private int CTA_HEIGHT; 
	/**
	 * Background of the strip under the cover. It must be parseable by Color.parseColor, as must
	 * the two text colors.
	 */
	private String CONTENT_COLOR;
	private String TITLE_COLOR;
	private String SUBTITLE_COLOR;
	private LinearLayout container;
	private RelativeLayout contentContainer;
	private TextView callToAction;
	private ContentContainer content;
	private ImageView iconView;
	
	private static final int MARGIN = 10; 
	private static final int BUTTON_TEXT_SIZE = 14;
	private static final int BUTTON_RADIUS = 5;
	private static final int BUTTON_MARGIN = 6;
	private static final int TOP_SECTION_WEIGHT = 3;
	private static final int DESCRIPTION_WEIGHT = 1;
    private static final int AD_CHOICES_MARGIN = 4;
    private static final int BUTTON_STROKE = 1;

	/**
	 * Views draw in the order they are added, so the icon, added after the cover and strip,
	 * appears over both where they overlap.
	 */
	public FBHalfFrameLayout(Context context, final ViewGroup parent, final NativeAd nativeAd, final JSONObject prefers) {
		super(context, parent, nativeAd, prefers);
		initLayout();
		addBaseParams();
		addCoverImage(this);
		addTitleAndDescription(this);
		addIconView(this);
		addCallToAction(this);
		addAdChoicesView(this);
	}

	/**
	 * 设置所有可以设置的参数的值
	 */
	private void initLayout() {
		// widthPixels / density gives the screen width in dp: 1080 px at density 3.0 gives 360 dp.
		// The cover keeps a 1.8 width-to-height ratio, 1080 / 1.8 / 3 = 200 dp, so BASE_HEIGHT
		// becomes 200 + 70 = 270 dp.
		this.IMAGE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
		this.IMAGE_HEIGHT = Math.round(m_metrics.widthPixels / 1.8f / m_metrics.density);
		this.CONTENT_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
		this.CONTENT_HEIGHT = 70;
		this.ICON_WIDTH = 70;
		this.ICON_HEIGHT = 70;
		this.BASE_WIDTH = Math.round(m_metrics.widthPixels / m_metrics.density);
		this.BASE_HEIGHT = IMAGE_HEIGHT + CONTENT_HEIGHT;
		this.CTA_WIDTH = 70;
		CTA_HEIGHT = 0;
		this.CONTENT_COLOR = "#47aab1";
		this.TITLE_COLOR = "#FFFFFF";
		this.SUBTITLE_COLOR = "#FFFFFF";
		
		if(m_prefers != null && m_prefers.has("content_color")) {
			this.CONTENT_COLOR = m_prefers.optString("content_color");
		}
		// title_color also sets the subtitle color. A separate subtitle_color still wins because
		// it is checked afterwards.
		if(m_prefers != null && m_prefers.has("title_color")) {
			this.TITLE_COLOR = m_prefers.optString("title_color");
			this.SUBTITLE_COLOR = this.TITLE_COLOR;
		}
		if(m_prefers != null && m_prefers.has("subtitle_color")) {
			this.SUBTITLE_COLOR = m_prefers.optString("subtitle_color");
		}
		// This is applied after BASE_HEIGHT is computed. The card height keeps the width-based
		// sum, while every offset below that uses IMAGE_HEIGHT follows the override.
		if(m_prefers != null && m_prefers.has("image_height")) {
			this.IMAGE_HEIGHT = m_prefers.optInt("image_height");
		}
	}
	
	private void addBaseParams() {
		// 添加布局
		LayoutParams lp  = new RelativeLayout.LayoutParams(
					Math.round(BASE_WIDTH * m_metrics.density), 
					Math.round(BASE_HEIGHT * m_metrics.density)
				);
		this.setLayoutParams(lp);
		
		// 白色背景
		this.setBackgroundColor(Color.parseColor("#ffffff"));
	}
	
	/**
	 * The cover is centered inside a wrapper of the same size, so both share the IMAGE_WIDTH by
	 * IMAGE_HEIGHT box at the card's top.
	 */
	private void addCoverImage(ViewGroup parent) {
		// 用 RelativeLayout 让封面图居中
		RelativeLayout imageCenterLayout = new RelativeLayout(m_context);
		LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(
					Math.round(IMAGE_WIDTH * m_metrics.density), 
					Math.round(IMAGE_HEIGHT * m_metrics.density)
		);
		imageCenterLayout.setLayoutParams(lp);
		
		MediaView cover_image = new MediaView(getContext());
		imageCenterLayout.addView(cover_image);
		
		RelativeLayout.LayoutParams lpMedia  = new RelativeLayout.LayoutParams(
				Math.round(IMAGE_WIDTH * m_metrics.density), 
				Math.round(IMAGE_HEIGHT * m_metrics.density)
		);
		lpMedia.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		cover_image.setLayoutParams(lpMedia);
		cover_image.setNativeAd(m_native_ad);
		parent.addView(imageCenterLayout);
	}
	
	private void addTitleAndDescription(ViewGroup parent) {
		// 内容区域
		contentContainer = new RelativeLayout(m_context);
		RelativeLayout.LayoutParams lp  = new LayoutParams(
					Math.round(CONTENT_WIDTH * m_metrics.density), 
					Math.round(CONTENT_HEIGHT * m_metrics.density)
				);
		// A top margin of IMAGE_HEIGHT starts the strip exactly where the cover ends.
		lp.setMargins(0, Math.round(IMAGE_HEIGHT * m_metrics.density), 0, 0);
		contentContainer.setLayoutParams(lp);
		contentContainer.setBackgroundColor(Color.parseColor(CONTENT_COLOR));
		// The title and subtitle are added to the card, not to this strip, and are moved over it
		// with setX/setY.
		parent.addView(contentContainer);
		
		// 添加文字说明
		addTitle(parent);
	}

	private void addTitle(ViewGroup parent) {
		// Title
		TextView title = new TextView(m_context);
		title.setTextSize(20);
		title.setText(m_native_ad.getAdTitle());
		title.setTextColor(Color.parseColor(TITLE_COLOR));
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		// The text width leaves room for the icon, button slot and margin: at 360 dp that is 360 -
		// 70 - 70 - 10 = 210 dp. Each line is half the 70 dp strip, 35 dp tall.
		LinearLayout.LayoutParams lp  = new LinearLayout.LayoutParams(
				Math.round((CONTENT_WIDTH - ICON_WIDTH - CTA_WIDTH - MARGIN)  * m_metrics.density), 
				Math.round(CONTENT_HEIGHT/2 * m_metrics.density)
			);
		title.setLayoutParams(lp);
		// An X of ICON_WIDTH + MARGIN = 80 dp starts the text right of the icon. Y aligns the
		// title with the strip's top.
		title.setX(Math.round((ICON_WIDTH + MARGIN) * m_metrics.density));
		title.setY(Math.round(IMAGE_HEIGHT * m_metrics.density));
		parent.addView(title);
		
		// Description
		TextView description = new TextView(getContext());
		description.setText(m_native_ad.getAdSubtitle());
		description.setEllipsize(TextUtils.TruncateAt.END);
		description.setTextColor(Color.parseColor(SUBTITLE_COLOR));
		LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(
				Math.round((CONTENT_WIDTH - ICON_WIDTH - CTA_WIDTH - MARGIN)  * m_metrics.density),
				Math.round(CONTENT_HEIGHT/2 * m_metrics.density)
		);
		description.setLayoutParams(descriptionLayoutParams);
		description.setX(Math.round((ICON_WIDTH + MARGIN) * m_metrics.density));
		// The subtitle starts 35 dp lower, filling the strip's bottom half.
		description.setY(Math.round((IMAGE_HEIGHT + CONTENT_HEIGHT/2) * m_metrics.density));
		parent.addView(description);
	}
	
	private void addIconView(ViewGroup parent) {
		ImageView iconView = new RoundedImageView(m_context, 20);
		// 显示Icon图片
		LayoutParams iconlp = new RelativeLayout.LayoutParams(
					Math.round(ICON_WIDTH * m_metrics.density), 
					Math.round(ICON_HEIGHT * m_metrics.density)
				);
		// setY below fixes the final top edge, so only the 5 dp left margin affects placement.
		iconlp.setMargins(
			Math.round(5 * m_metrics.density), 
			Math.round(5 * m_metrics.density), 
			Math.round(5 * m_metrics.density),
			Math.round(5 * m_metrics.density));
		iconView.setLayoutParams(iconlp);
		NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
		// The top edge lands at IMAGE_HEIGHT - 35 - 5 dp, for example 200 - 35 - 5 = 160 dp. The
		// 70 dp icon then spans 160 to 230 dp and overlaps the cover's bottom 40 dp.
		iconView.setY(Math.round((IMAGE_HEIGHT - ICON_HEIGHT/2 - 5) * m_metrics.density));
		parent.addView(iconView);
	}
	
	// call to action
	private void addCallToAction(ViewGroup parent) {
		// Call to Action
		callToAction = new TextView(getContext());
		// BUTTON_MARGIN / 2 uses integer division, giving 3 dp top padding against 6 dp side
		// padding and none at the bottom.
		callToAction.setPadding(
			Math.round(BUTTON_MARGIN * m_metrics.density), 
			Math.round(BUTTON_MARGIN/2 * m_metrics.density),
			Math.round(BUTTON_MARGIN * m_metrics.density), 
			0
		);
		callToAction.setText(m_native_ad.getAdCallToAction());
		callToAction.setTextColor(Color.WHITE);
		callToAction.setTextSize(BUTTON_TEXT_SIZE);
		callToAction.setMaxLines(2);
		callToAction.setGravity(Gravity.CENTER);
		
		// 设置圆角矩形
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.rgb(252, 90, 174));
		shape.setCornerRadius(BUTTON_RADIUS * m_metrics.density);
		// The stroke width is passed as raw pixels, while the corner radius above is scaled by
		// density.
		shape.setStroke(BUTTON_STROKE, Color.WHITE);
		callToAction.setBackgroundDrawable(shape);
		
		// 添加Layout
		RelativeLayout.LayoutParams frameBtLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 
					Math.round((CONTENT_HEIGHT - 2 * MARGIN) * m_metrics.density)
				);
		// Button height is 70 - 2 * 10 = 50 dp, and a top margin of IMAGE_HEIGHT + 10 centers it
		// vertically in the strip. The left margin, 360 - 70 - 5 = 285 dp at 360 dp width, uses
		// ICON_WIDTH as the button slot's width from the right edge.
		frameBtLp.setMargins(
				Math.round((CONTENT_WIDTH - ICON_WIDTH - 5) * m_metrics.density),
				Math.round((IMAGE_HEIGHT + MARGIN) * m_metrics.density), 
				Math.round(5 * m_metrics.density), 
				0);
		callToAction.setLayoutParams(frameBtLp);
		parent.addView(callToAction);
	}
	
	// Ad Choices -- FB 显示用
	private void addAdChoicesView(ViewGroup parent) {
		// 创建一个 FB 的 AdChoices
		AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
		// Pinned to the card's right edge. With no vertical rule it stays at the top, over the
		// cover.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.setMargins(
				Math.round(AD_CHOICES_MARGIN * m_metrics.density), 
				0,
				0,
				Math.round(AD_CHOICES_MARGIN * m_metrics.density));
		adChoicesView.setBackgroundColor(Color.BLACK);
		adChoicesView.setAlpha(0.5f);
		parent.addView(adChoicesView);
	}
}
