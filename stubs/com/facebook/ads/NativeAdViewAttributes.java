// Stand-in for the ad network SDK's NativeAdViewAttributes, an ad service that is not rebuilt
// here: the colours, text sizes (sp), typeface and autoplay flag that the layouts read, with plain
// readable defaults.
package com.facebook.ads;

import android.graphics.Color;
import android.graphics.Typeface;

public class NativeAdViewAttributes {

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getTitleTextColor() {
        return Color.BLACK;
    }

    public int getTitleTextSize() {
        return 16;
    }

    public int getDescriptionTextColor() {
        return Color.DKGRAY;
    }

    public int getDescriptionTextSize() {
        return 12;
    }

    public int getButtonColor() {
        return Color.rgb(66, 103, 178);
    }

    public int getButtonTextColor() {
        return Color.WHITE;
    }

    public int getButtonBorderColor() {
        return Color.rgb(41, 72, 125);
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public boolean getAutoplay() {
        return true;
    }
}
