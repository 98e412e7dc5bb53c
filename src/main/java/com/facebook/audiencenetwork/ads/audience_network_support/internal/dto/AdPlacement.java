/*
 * Keeps an ordered list of ad candidates for one placement with its definition and feature config,
 * and hands them out one at a time through a forward-only cursor.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the ad candidates for a placement.
 */
public class AdPlacement {

    private int index;
    private AdPlacementDefinition definition;
    private List<AdCandidate> adCandidates;
    private String featureConfig;

    public AdPlacement(AdPlacementDefinition definition, String featureConfig) {
        this.index = 0;
        this.adCandidates = new ArrayList<>();
        this.definition = definition;
        this.featureConfig = featureConfig;
    }

    public void addAdCandidate(AdCandidate candidate) {
        this.adCandidates.add(candidate);
    }

    public AdPlacementDefinition getDefinition() {
        return this.definition;
    }

    public String getFeatureConfig() {
        return this.featureConfig;
    }

    public int getTotalCount() {
        return this.adCandidates.size();
    }

    public AdCandidate getNextAd() {
        AdCandidate result = null;

        // The cursor never resets, so once it passes the end each call returns null; with two
        // candidates calls return the first, the second, then null.
        if (this.index < this.adCandidates.size()) {
            this.index = this.index + 1;
            result = this.adCandidates.get(this.index - 1);
        }

        return result;
    }
}
