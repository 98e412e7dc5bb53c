package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

/**
 * The definition of a placement that an AdPlacement holds.
 */
public class AdPlacementDefinition {
}
