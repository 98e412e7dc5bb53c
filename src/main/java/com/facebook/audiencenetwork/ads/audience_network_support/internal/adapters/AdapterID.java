package com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters;

public enum AdapterID {
    AN;

    /**
     * The ID with exactly this name, or null for any other name.
     */
    public static AdapterID fromName(String name) {
        for (AdapterID id : values()) {
            if (id.name().equals(name)) {
                return id;
            }
        }
        return null;
    }
}
