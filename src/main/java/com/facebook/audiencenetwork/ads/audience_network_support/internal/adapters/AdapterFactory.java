/*
 * Works out which ad adapter types can actually be loaded, and creates adapter instances by
 * adapter ID and placement. A static initializer walks AdapterType.getAvailableAdapterTypes(). It
 * keeps each type whose class, built in or loaded by name, matches the adapter interface for its
 * placement, and stores it in availableAdapters. getAdapter and getSupportedAdapters consult only
 * that set. The supported adapter names are cached per placement after the first request.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.BannerAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.server.AdPlacementType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.TypeConvert;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterFactory {
    /**
     * Filled only in the static initializer and only read afterwards.
     */
    private static final Set<AdapterType> availableAdapters;
    /**
     * Cache from placement to its comma-joined adapter names, filled lazily by
     * getSupportedAdapters.
     */
    private final static Map<AdPlacementType, String> supportedAdapters;

    static {
        availableAdapters = new HashSet<>();
        supportedAdapters = new ConcurrentHashMap<>();

        Iterator<AdapterType> iterator = AdapterType.getAvailableAdapterTypes().iterator();

        while(iterator.hasNext()) {
            AdapterType adapterType = iterator.next();
            Class genericAdapterClass = null;
            // BANNER and NATIVE both require a BannerAdapter. Any other placement leaves
            // genericAdapterClass null, and the type is dropped.
            switch (adapterType.placementType) {
                case BANNER:
                case NATIVE: {
                    genericAdapterClass = BannerAdapter.class;
                    break;
                }
                case INTERSTITIAL: {
                    genericAdapterClass = InterstitialAdapter.class;
                    break;
                }
            }

            if (genericAdapterClass != null) {
                Class adapterClass = adapterType.builtInClass;
                if (adapterClass == null) {
                    try {
                        // A class name that cannot be loaded leaves adapterClass null, so that
                        // type is excluded instead of failing class initialization.
                        adapterClass = Class.forName(adapterType.className);
                    } catch (ClassNotFoundException e) {
                    }
                }

                // isAssignableFrom accepts the generic adapter class itself or any subtype of it.
                if (adapterClass != null && genericAdapterClass.isAssignableFrom(adapterClass)) {
                    availableAdapters.add(adapterType);
                }
            }
        }
    }

    private static boolean isAdapterWorking(AdAdapter adapter, AdPlacementType placementType) {
        if (adapter != null && placementType != null) {
            switch(placementType) {
                case BANNER:
                case NATIVE:
                    return adapter instanceof BannerAdapter;
                case INTERSTITIAL:
                    return adapter instanceof InterstitialAdapter;
            }
        }

        return false;
    }

    public static AdAdapter getAdapter(String adapterIDName, AdPlacementType placementType) {
        AdapterID adapterID = AdapterID.fromName(adapterIDName);
        return getAdapter(adapterID,placementType);
    }

    public static AdAdapter getAdapter(AdapterID adapterID, AdPlacementType placementType) {
        try {
            AdapterType adapterType = getAdapterType(adapterID, placementType);
            // A type filtered out at startup yields null even though AdapterType declares it.
            if (adapterType == null || !availableAdapters.contains(adapterType)) {
                return null;
            }

            Class adapterClass = adapterType.builtInClass;
            if (adapterClass == null) {
                adapterClass = Class.forName(adapterType.className);
            }

            // newInstance needs an accessible no-argument constructor. Any reflective or cast
            // failure lands in the catch below, and the method then returns null.
            return (AdAdapter)adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Scans linearly and returns the first available type whose ID and placement both match, or
     * null when none does.
     */
    private static AdapterType getAdapterType(AdapterID adapterID, AdPlacementType placementType) {
        Iterator<AdapterType> iterator = availableAdapters.iterator();

        AdapterType adapterType;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            adapterType = iterator.next();
        } while(adapterType.adapterID != adapterID || adapterType.placementType != placementType);

        return adapterType;
    }

    public static String getSupportedAdapters(AdPlacementType adPlacementType) {
        if (supportedAdapters.containsKey(adPlacementType)) {
            return supportedAdapters.get(adPlacementType);
        } else {
            Set<String> adapterNames = new HashSet<>();
            Iterator<AdapterType> iterator = availableAdapters.iterator();

            while(iterator.hasNext()) {
                AdapterType adapterType = iterator.next();
                if (adapterType.placementType == adPlacementType) {
                    // Names come from AdapterID.toString(). The HashSet drops duplicates and gives
                    // no defined order. For example, if only ANBANNER is available, BANNER yields
                    // the AN ID's string alone.
                    adapterNames.add(adapterType.adapterID.toString());
                }
            }

            String adaptersNamesString = TypeConvert.stringSetToString(adapterNames, ",");
            // The result is cached even when no adapter matched, so later calls for that placement
            // skip the scan.
            supportedAdapters.put(adPlacementType, adaptersNamesString);
            return adaptersNamesString;
        }
    }
}
