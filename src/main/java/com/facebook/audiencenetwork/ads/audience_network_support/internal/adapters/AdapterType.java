/*
 * Lists the known adapter kinds. Each one pairs an adapter ID and a placement with either a
 * concrete class or a class name to load reflectively. AdapterFactory filters this list once, at
 * its own class initialization.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters;

import com.facebook.ads.internal.adapters.BannerAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.server.AdPlacementType;

import java.util.ArrayList;
import java.util.List;

public enum AdapterType {
    ANBANNER(BannerAdapter.class, AdapterID.AN, AdPlacementType.BANNER),
    ANINTERSTITIAL(InterstitialAdapter.class, AdapterID.AN, AdPlacementType.INTERSTITIAL);

    public AdapterID adapterID;
    public Class builtInClass;
    /**
     * Used only when builtInClass is null; AdapterFactory resolves it with Class.forName.
     */
    public String className;
    public AdPlacementType placementType;
    private static List<AdapterType> availableAdapterTypes;

    /**
     * The name-based constructor leaves builtInClass null, so the factory falls back to loading
     * className.
     */
    private AdapterType(String className, AdapterID adapterID, AdPlacementType placementType) {
        this.className = className;
        this.adapterID = adapterID;
        this.placementType = placementType;
    }

    private AdapterType(Class builtInClass, AdapterID adapterID, AdPlacementType placementType) {
        this.builtInClass = builtInClass;
        this.adapterID = adapterID;
        this.placementType = placementType;
    }

    /**
     * Builds the list on a call that finds the field null, and returns the same list afterwards.
     * The list holds the two constants in declaration order, and callers receive that shared list
     * itself.
     */
    public static List<AdapterType> getAvailableAdapterTypes() {
        if (availableAdapterTypes == null) {
            synchronized(AdapterType.class) {
                availableAdapterTypes = new ArrayList<>();
                availableAdapterTypes.add(ANBANNER);
                availableAdapterTypes.add(ANINTERSTITIAL);
            }
        }

        return availableAdapterTypes;
    }
}
