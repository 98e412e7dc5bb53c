// Stand-in for the ad network SDK's adapter type, an ad service that is not rebuilt here.
package com.facebook.ads.internal.adapters;

public interface AdAdapter {
}
