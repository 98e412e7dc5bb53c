package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import org.json.JSONObject;

/**
 * An event reported by the client, held as the JSON object that is sent for it.
 */
public class AdClientEvent {
  private final JSONObject clientEventJson;

  public AdClientEvent(JSONObject clientEventJson) {
    this.clientEventJson = clientEventJson;
  }

  public JSONObject getClientEventJson() {
    return clientEventJson;
  }
}
