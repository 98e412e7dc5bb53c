// Stand-in for the ad network SDK's banner adapter, an ad service that is not rebuilt here.
package com.facebook.ads.internal.adapters;

public class BannerAdapter implements AdAdapter {
}
