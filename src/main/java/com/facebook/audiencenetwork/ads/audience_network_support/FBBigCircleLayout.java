/*
 * Builds a fixed 160 by 115 dp ad tile, centered horizontally, with a round icon on top and a
 * single-line title underneath. Sizes are kept in dp and multiplied by display density when turned
 * into pixels. initLayout must run first, because addBaseParams, addIconView and addTitle read the
 * sizes and colors it fills in from defaults and the optional JSON preferences. When the
 * "stock_image" preference is true, the icon can come from a local resource and the title shows
 * fixed text. Tapping the tile opens a NativeAdDialog.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.RoundedImageView;

import org.json.JSONObject;

public class FBBigCircleLayout extends BaseLayout {

	// 设置显示参数
	private int IMAGE_WIDTH;
	/**
	 * Fixed at 75 dp. This value, not the configurable icon height, sets where the text strip
	 * starts below the icon.
	 */
	private int IMAGE_HEIGHT;
	private int ICON_WIDTH;
	private int ICON_HEIGHT;
	private int CONTENT_WIDTH;
	private int CONTENT_HEIGHT;
	private int BASE_HEIGHT;
	private int BASE_WIDTH;
	private int TITLE_SIZE = 14;
	private String TITLE_COLOR = "#FFFFFF";
	/**
	 * An empty string means no background is applied. Any other value must be a color string that
	 * Color.parseColor accepts, or parsing throws.
	 */
	private String BACKGROUND_COLOR = "";
	private RelativeLayout contentContainer;
	private TextView callToAction;
	
	private static final int MARGIN = 10; 
	private static final int BUTTON_TEXT_SIZE = 14;
	private static final int BUTTON_RADIUS = 5;
	private static final int BUTTON_MARGIN = 6;
	private static final int TOP_SECTION_WEIGHT = 3;
	private static final int DESCRIPTION_WEIGHT = 1;
    private static final int AD_CHOICES_MARGIN = 4;
    private static final int BUTTON_STROKE = 1;

	public FBBigCircleLayout(Context context, final ViewGroup parent, final NativeAd nativeAd, final JSONObject prefers) {
		super(context, parent, nativeAd, prefers);
		initLayout();
		addBaseParams();
		addIconView(this);
		addTitle(this);
	}

	/**
	 * 设置所有可以设置的参数的值
	 */
	private void initLayout() {
		// BASE_HEIGHT becomes 75 + 40 = 115 dp and BASE_WIDTH equals the 160 dp content width. The
		// prefs below can override only title size, icon size and the two colors, so the tile's
		// own size stays 160 by 115 dp.
		this.IMAGE_WIDTH = 75;
		this.IMAGE_HEIGHT = 75;
		this.ICON_WIDTH = 75;
		this.ICON_HEIGHT = 75;
		this.CONTENT_WIDTH = 160;
		this.CONTENT_HEIGHT = 40;
		this.BASE_WIDTH = CONTENT_WIDTH;
		this.BASE_HEIGHT = IMAGE_HEIGHT + CONTENT_HEIGHT;
		
		// A tap anywhere on the tile builds and shows a new dialog for this ad.
		this.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new NativeAdDialog(m_context, m_native_ad, m_properties).showNativeAdDialog();
			}
		});
		
		// has() is checked first so that an absent key keeps the default instead of optInt's
		// fallback of 0.
		if(m_prefers != null && m_prefers.has("title_size")) {
			this.TITLE_SIZE = m_prefers.optInt("title_size");
		}
		if(m_prefers != null && m_prefers.has("icon_width")) {
			this.ICON_WIDTH = m_prefers.optInt("icon_width");
		}
		if(m_prefers != null && m_prefers.has("icon_height")) {
			this.ICON_HEIGHT = m_prefers.optInt("icon_height");
		}
		
		if(m_prefers != null && m_prefers.has("background_color")) { // 默认无背景色
			this.BACKGROUND_COLOR = m_prefers.optString("background_color");
		}
		if(m_prefers != null && m_prefers.has("title_color")) {
			this.TITLE_COLOR = m_prefers.optString("title_color");
		}
	}
	
	/**
	 * Density converts dp to pixels: at density 2.0 the tile is 320 by 230 px.
	 */
	private void addBaseParams() {
		// 添加布局
		LayoutParams baselp  = new RelativeLayout.LayoutParams(
					Math.round(BASE_WIDTH * m_metrics.density), 
					Math.round(BASE_HEIGHT * m_metrics.density)
				);
		baselp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		this.setLayoutParams(baselp);
		
		// 指定了背景色时才设置
		if(!BACKGROUND_COLOR.isEmpty())
			this.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
	}
	
	private void addIconView(ViewGroup parent) {
		// The radius is half the icon width, so a square icon is drawn as a circle. With the
		// default 75, integer division gives 37 dp before scaling.
		ImageView iconView = new RoundedImageView(m_context, Math.round(ICON_WIDTH/2 * m_metrics.density));
		LayoutParams lp = new RelativeLayout.LayoutParams(
				Math.round(ICON_WIDTH * m_metrics.density), 
				Math.round(ICON_HEIGHT* m_metrics.density)
			);
		// Equal side margins of (160 - 75) / 2 = 42 dp, using integer division, center the icon in
		// the 160 dp tile. A wider icon preference shrinks these margins.
		lp.setMargins(
			Math.round((BASE_WIDTH - ICON_WIDTH)/2 * m_metrics.density), 
			0,
			Math.round((BASE_WIDTH - ICON_WIDTH)/2 * m_metrics.density),
			0
		);
		iconView.setLayoutParams(lp);
		
		// A true stock_image with a stock_resource id sets that drawable as the background. In
		// every other case, including stock_image true without a resource, the ad icon is
		// downloaded into the view.
		if( (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) ) {
			if(m_prefers.has("stock_resource")) { // 优先使用资源中的图片
				iconView.setBackgroundResource(m_prefers.optInt("stock_resource"));
			}
			else
				NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
		}
		else // 正常地显示广告图标
			NativeAd.downloadAndDisplayImage(m_native_ad.getAdIcon(), iconView);
		
		parent.addView(iconView);
	}
	
	private void addTitle(ViewGroup parent) {
		// 内容区域
		contentContainer = new RelativeLayout(m_context);
		RelativeLayout.LayoutParams lp  = new LayoutParams(
					Math.round(CONTENT_WIDTH * m_metrics.density), 
					Math.round(CONTENT_HEIGHT * m_metrics.density)
				);
		// A top margin of IMAGE_HEIGHT places the 40 dp strip directly under the 75 dp icon area,
		// filling the rest of the 115 dp tile.
		lp.setMargins(0, Math.round(IMAGE_HEIGHT * m_metrics.density), 0, 0);
		contentContainer.setLayoutParams(lp);
		parent.addView(contentContainer);

		
		// Title
		TextView title = new TextView(getContext());
		title.setTextSize(TITLE_SIZE);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setSingleLine(true);
		title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		// Stock mode replaces the ad's title with a fixed caption.
		if(m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) {
			title.setText("Pick of the Day"); // 设置 Pick of the day
		}
		else {
			title.setText(m_native_ad.getAdTitle());
		}
		title.setTextColor(Color.parseColor(TITLE_COLOR));
		LinearLayout.LayoutParams llp  = new LinearLayout.LayoutParams(
				Math.round(BASE_WIDTH  * m_metrics.density), 
				Math.round(BASE_WIDTH  * m_metrics.density)
			);
		llp.setMargins(0, 0, 0, 0);
		title.setLayoutParams(llp);
		contentContainer.addView(title);
	}
	
	// Ad Choices -- FB 显示用
	private void addAdChoicesView(ViewGroup parent) {
		// In stock-image mode no AdChoices view is created.
		if( (m_prefers != null && m_prefers.has("stock_image") && m_prefers.optBoolean("stock_image")) ) {
		}
		else { // 创建一个 FB 的 AdChoices
			AdChoicesView adChoicesView = new AdChoicesView(m_context, m_native_ad, true);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
			// The left margin is 160/2 + 75/2 - 10 = 80 + 37 - 10 = 107 dp, which puts the view
			// near the icon's right edge.
			layoutParams.setMargins(
					Math.round((BASE_WIDTH/2 + IMAGE_WIDTH/2 - MARGIN) * m_metrics.density), 
					0,
					0,
					0);
			adChoicesView.setBackgroundColor(Color.BLACK);
			adChoicesView.setAlpha(0.3f);
			parent.addView(adChoicesView);
		}
	}
}
