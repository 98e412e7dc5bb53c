// Stand-in for the ad network SDK's MediaView, an ad service that is not rebuilt here: it shows the
// ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class MediaView extends ImageView {

    public MediaView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }

    /** A still cover has nothing to play. */
    public void setAutoplay(boolean autoplay) {
    }
}
