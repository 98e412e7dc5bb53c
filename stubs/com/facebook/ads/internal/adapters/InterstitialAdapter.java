// Stand-in for the ad network SDK's interstitial adapter, an ad service that is not rebuilt here.
package com.facebook.ads.internal.adapters;

public class InterstitialAdapter implements AdAdapter {
}
