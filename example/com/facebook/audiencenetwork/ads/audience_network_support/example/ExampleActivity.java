/*
 * Shows a single ad. onCreate parses the sample JSON into a NativeAd, wraps it in an
 * OldHeightLayout of height 300 inside a FrameLayout, and makes that frame the activity's content.
 * The layout tests reuse SAMPLE_AD for their own ads, so its field values and the tests' expected
 * texts must change together.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.OldHeightLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app's part: it makes a NativeAd from a sample ad and shows one layout under its action bar.
 * The sample's image URLs are relative to the project folder.
 */
public class ExampleActivity extends Activity {

    public static final String SAMPLE_AD = "{"
            + "\"title\": \"Harbour Ferry Times\","
            + "\"subtitle\": \"Every sailing in your pocket\","
            + "\"body\": \"Live departures, delays and tickets for all city ferries.\","
            + "\"call_to_action\": \"Install Now\","
            + "\"social_context\": \"12,000 people use it\","
            + "\"icon\": \"file:example/icon.png\","
            + "\"cover_image\": \"file:example/cover.png\","
            + "\"link\": \"https://example.com/ferry\"}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout adContainer = new FrameLayout(this);
        try {
            NativeAd nativeAd = new NativeAd(new JSONObject(SAMPLE_AD));
            adContainer.addView(new OldHeightLayout(this, adContainer, nativeAd, new NativeAdViewAttributes(), 300));
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so a bad sample crashes onCreate rather than
            // leaving an empty frame.
            throw new IllegalStateException(e);
        }
        setContentView(adContainer);
    }
}
