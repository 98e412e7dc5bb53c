/*
 * Immutable request parameters, set once in the constructor. adTemplate is the only public field;
 * the others are read through getters. The layout type is not stored but computed from adTemplate
 * on demand.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import com.facebook.ads.AdSize;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.AdTemplate;

/**
 * What an ad request is made for: placement, template, size (may be null) and number of ads.
 */
public class EnvironmentData {
    private final String placementId;
    public final AdTemplate adTemplate;
    private final AdSize adSize;
    private final int numAdsRequested;

    public EnvironmentData(String placementId, AdTemplate adTemplate, AdSize adSize, int numAdsRequested) {
        this.placementId = placementId;
        this.adTemplate = adTemplate;
        this.adSize = adSize;
        this.numAdsRequested = numAdsRequested;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Recomputed through AdLayoutType.fromAdTemplate on every call, so it always follows the
     * template given at construction.
     */
    public AdLayoutType getAdLayoutType() {
        return AdLayoutType.fromAdTemplate(adTemplate);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public int getNumAdsRequested() {
        return numAdsRequested;
    }
}
