/*
 * Buffers client events in one static list and drains them as a single JSON array string. Any
 * thread may add events, and each dump copies and clears the current batch under the list's lock.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdClientEventManager {

  private static final List<AdClientEvent> clientEvents = new ArrayList<>();

  public static void addClientEvent(AdClientEvent clientEvent) {
    synchronized(clientEvents) {
      clientEvents.add(clientEvent);
    }
  }

  public static String dumpClientEventToJson() {
    List<AdClientEvent> events;
    synchronized(clientEvents) {
      if (clientEvents.isEmpty()) {
        // An empty buffer returns an empty string, not "[]".
        return "";
      }
      events = new ArrayList<>(clientEvents);
      clientEvents.clear();
    }

    JSONArray jsonArray = new JSONArray();
    for (AdClientEvent clientEvent : events) {
      jsonArray.put(clientEvent.getClientEventJson());
    }

    return jsonArray.toString();
  }
}
