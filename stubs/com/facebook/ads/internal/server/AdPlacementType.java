// Stand-in for the ad network SDK's placement types, an ad service that is not rebuilt here.
package com.facebook.ads.internal.server;

public enum AdPlacementType {
    BANNER,
    NATIVE,
    INTERSTITIAL
}
