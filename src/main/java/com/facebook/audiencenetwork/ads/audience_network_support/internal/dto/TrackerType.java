/*
 * Two tracker kinds, impression and click, with no data attached.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

public enum TrackerType {
    IMPRESSION,
    CLICK
}
