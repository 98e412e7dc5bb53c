/*
 * Base RelativeLayout for native ad layouts, holding the context, parent, display metrics and ad
 * that subclasses read while they build their views. Only one configuration source is set: the
 * attributes constructor leaves m_prefers null, and the JSON constructor leaves m_properties null.
 * Subclasses therefore check the field they use for null before reading it.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

import org.json.JSONObject;

public class BaseLayout extends RelativeLayout {

	public Context m_context;
	public ViewGroup m_parent;
	protected DisplayMetrics m_metrics;
	protected JSONObject m_prefers;
	public NativeAdViewAttributes m_properties;
	public NativeAd m_native_ad;	

	public BaseLayout(Context context, ViewGroup parent, NativeAd nativeAd, NativeAdViewAttributes attributes) {
		super(context);
		m_context = context;
		m_metrics = context.getResources().getDisplayMetrics();
		m_parent = parent;
		m_properties = attributes;
		m_native_ad = nativeAd;
		m_prefers = null;
	}

	public BaseLayout(Context context, ViewGroup parent, NativeAd nativeAd, JSONObject prefers) {
		super(context);
		m_context = context;
		m_metrics = context.getResources().getDisplayMetrics();
		m_parent = parent;
		m_prefers = prefers;
		m_native_ad = nativeAd;
		m_properties = null;
	}
}
