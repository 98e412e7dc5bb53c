/*
 * Converts between pixels and density-independent pixels with a scale factor taken from the
 * display metrics. It also appends timestamped lines to an optional TextView log.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class AdUtils {
	
	private static boolean m_bInitialized = false;
	/**
	 * Pixels per dp, computed as densityDpi over the 160 dpi baseline, so a 480 dpi screen gives
	 * 3.0. It is static, so the most recently constructed instance sets it for every instance.
	 */
	private static float m_fPixelsPerDp;
	private TextView mLogView; 
	
	public AdUtils(Context context, TextView view) {
		initialize(context, view);
	}
	
    private void initialize(Context context, TextView view) {
		m_fPixelsPerDp = (float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
		m_bInitialized = true;
		mLogView = view;
	}

    public float pxToDp(final float px) {
        return m_bInitialized ? px / m_fPixelsPerDp : px;
    }

    public float dpToPx(final float dp) {
        return m_bInitialized ? dp * m_fPixelsPerDp : dp;
    }
	
    public void fantaLog(final String log) {
    	// With a null view the message is dropped without any output.
    	if(mLogView != null) {
    		Time now = new Time();
    		now.setToNow();
    		String curTime = now.format("%m-%d %H:%M:%S ");
    		mLogView.append(curTime + log + "\n");
    	}
	}
}
