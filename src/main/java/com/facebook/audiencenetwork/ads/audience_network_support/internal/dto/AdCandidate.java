/*
 * Holds one ad candidate: its adapter name, raw JSON payload and tracking URLs grouped by tracker
 * type, parsed once in the constructor and read back through getTrackingUrls.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.dto;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCandidate {
    private final String adapter;
    private final JSONObject data;
    private final Map<TrackerType, List<String>> trackerByType = new HashMap<>(); // Map from TrackerType to list of URLs.

    public AdCandidate(String adapter, JSONObject data, JSONArray trackers) {
        this.adapter = adapter;
        this.data = data;

        // A null or empty array leaves the map empty, so getTrackingUrls then returns null for
        // every type.
        if (trackers != null && trackers.length() != 0) {
            // Create an empty entry for each tracker type.
            for(TrackerType type : TrackerType.values()) {
                // Seeding each type means types with no valid tracker yield an empty list rather
                // than null.
                this.trackerByType.put(type, new LinkedList<>());
            }

            for(int i = 0; i < trackers.length(); i++) {
                try {
                    // Pull out type and url for each of the trackers.
                    JSONObject json = trackers.getJSONObject(i);
                    String typeString = json.getString("type");
                    String url = json.getString("url");
                    // Locale.US keeps uppercasing independent of the device locale; an unknown
                    // name makes valueOf throw, and the catch skips just that entry.
                    TrackerType type = TrackerType.valueOf(typeString.toUpperCase(Locale.US));
                    if (type != null && !StringUtils.isNullOrEmpty(url)) {
                        List<String> urls = this.trackerByType.get(type);
                        urls.add(url);
                    }
                } catch (Exception err) {
                    // Bad parse or JSON error; unrecognized TrackerType.
                }
            }

        }
    }

    public String getAdapter() {
        return this.adapter;
    }

    public JSONObject getData() {
        return this.data;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getTrackingUrls(TrackerType trackerType) {
        return this.trackerByType.get(trackerType);
    }
}
