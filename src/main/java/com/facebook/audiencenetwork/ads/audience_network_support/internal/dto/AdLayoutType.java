/*
 * Groups the AdTemplate values into four broad layout kinds through a single mapping method.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.AdTemplate;

public enum AdLayoutType {
    UNKNOWN,
    BANNER,
    INTERSTITIAL,
    NATIVE;

    /**
     * Banner and interstitial templates of every size or orientation collapse to one type each.
     */
    public static AdLayoutType fromAdTemplate(AdTemplate template) {
        AdLayoutType type;
        // A null template makes this switch throw NullPointerException.
        switch(template) {
            case NATIVE_UNKNOWN:
                type = NATIVE;
                break;
            case WEBVIEW_BANNER_50:
            case WEBVIEW_BANNER_90:
            case WEBVIEW_BANNER_LEGACY:
            case WEBVIEW_BANNER_250:
                type = BANNER;
                break;
            case WEBVIEW_INTERSTITIAL_HORIZONTAL:
            case WEBVIEW_INTERSTITIAL_VERTICAL:
            case WEBVIEW_INTERSTITIAL_TABLET:
            case WEBVIEW_INTERSTITIAL_UNKNOWN:
                type = INTERSTITIAL;
                break;
            // Any template not listed above maps to UNKNOWN rather than failing.
            default:
                type = UNKNOWN;
        }
        return type;
    }
}
