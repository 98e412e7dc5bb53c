/*
 * Throttles repeated ad requests for each request shape and caches the last response for each
 * shape. All state lives in static concurrent maps keyed by a string built from placement, layout,
 * template, size and ad count. Callers record a load time with setLoadTime so that shouldThrottle
 * can compare the elapsed time against that key's threshold.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdLayoutType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.EnvironmentData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility class to determine whether to throttle calls and maintain responses
 */
public class AdConnectionUtility {

  private static final long MIN_REFRESH_THRESHOLD_MS = 15_000;
  /**
   * This value is negative, so an elapsed time of zero or more never falls below it, and
   * non-banner layouts without a stored threshold are not throttled.
   */
  private static final long NO_LIMIT_REFRESH_THRESHOLD_MS = -1000;

  private static Map<String, Long> refreshThresholds = new ConcurrentHashMap<>();
  private static Map<String, Long> loadTimes = new ConcurrentHashMap<>();
  private static Map<String, String> responses = new ConcurrentHashMap<>();

  public static boolean shouldThrottle(
      EnvironmentData environmentData) {
    boolean throttle = false;
    String key = createKey(environmentData);

    // Throttle if programmed refresh rate has not elapsed.
    if (loadTimes.containsKey(key)) {
      long lastRequestTime = loadTimes.get(key);
      long lastRefreshThreshold = getLastRefreshThreshold(key, environmentData.getAdLayoutType());
      // Example: a banner loaded 10,000 ms ago with no stored threshold compares 10,000 < 15,000
      // and is throttled; at 15,000 ms it is not.
      throttle = System.currentTimeMillis() - lastRequestTime < lastRefreshThreshold;
    }

    return throttle;
  }

  public static void setLoadTime(EnvironmentData environmentData) {
    loadTimes.put(createKey(environmentData), System.currentTimeMillis());
  }

  public static void setLastRefreshThreshold(long lastRefreshThreshold,
      EnvironmentData environmentData) {
    refreshThresholds.put(createKey(environmentData), lastRefreshThreshold);
  }

  private static long getLastRefreshThreshold(String key, AdLayoutType adLayoutType) {
    // A threshold stored through setLastRefreshThreshold overrides the layout default for the same
    // key.
    if (refreshThresholds.containsKey(key)) {
      return refreshThresholds.get(key);
    }

    switch (adLayoutType) {
      case BANNER:
        return MIN_REFRESH_THRESHOLD_MS;
      default:
        return NO_LIMIT_REFRESH_THRESHOLD_MS;
    }
  }

  public static void setLastResponse(String response,
      EnvironmentData environmentData) {
    responses.put(createKey(environmentData), response);
  }

  public static String getLastResponse(EnvironmentData environmentData) {
    return responses.get(createKey(environmentData));
  }

  private static String createKey(EnvironmentData environmentData) {
    // The key puts height before width, and a null ad size writes 0 for both, so sizeless requests
    // whose other fields match share one key.
    return String.format("%s:%s:%s:%d:%d:%d", environmentData.getPlacementId(),
        environmentData.getAdLayoutType(), environmentData.adTemplate,
        environmentData.getAdSize() == null ? 0 : environmentData.getAdSize().getHeight(),
        environmentData.getAdSize() != null ? environmentData.getAdSize().getWidth() : 0,
        environmentData.getNumAdsRequested());
  }
}
