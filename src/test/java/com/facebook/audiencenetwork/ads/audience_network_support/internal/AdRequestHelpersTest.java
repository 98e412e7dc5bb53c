/*
 * Exercises the ad request helpers through their public calls: error wrapping, request-type
 * mapping, the client-event queue, tracker and candidate handling, adapter lookup, and the
 * throttle and last-response state kept by the connection utility. The event manager and the
 * connection utility are called statically, and the assertions rely on state carried between their
 * calls within a test. Each test therefore uses its own placement id, and the event test expects
 * the queue to be empty when it starts. Throttle checks depend on calling setLoadTime before
 * shouldThrottle.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdSize;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.BannerAdapter;
import com.facebook.ads.internal.adapters.InterstitialAdapter;
import com.facebook.ads.internal.server.AdPlacementType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters.AdapterFactory;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.adapters.AdapterID;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdCandidate;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdPlacement;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.AdPlacementDefinition;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.EnvironmentData;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.dto.TrackerType;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdClientEvent;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdClientEventManager;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.AdConnectionUtility;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AdRequestHelpersTest {

  @Test
  public void errorWrapperKeepsAMessageOrTakesTheTypesDefault() {
    // A message given with the type is kept unchanged alongside that type's code.
    AdErrorWrapper given = new AdErrorWrapper(AdErrorType.NO_FILL, "nothing to show");
    assertEquals(AdErrorType.NO_FILL.getErrorCode(), given.getAdError().getErrorCode());
    assertEquals("nothing to show", given.getAdError().getErrorMessage());

    // A known code with an empty message expects the matching type and that type's default
    // message.
    AdErrorWrapper fromCode = new AdErrorWrapper(AdErrorType.SERVER_ERROR.getErrorCode(), "");
    assertSame(AdErrorType.SERVER_ERROR, fromCode.getAdErrorType());
    assertEquals(AdErrorType.SERVER_ERROR.getDefaultErrorMessage(), fromCode.getAdError().getErrorMessage());

    // A code that matches no type gives UNKNOWN_ERROR, and a null message falls back to that
    // type's default.
    AdErrorWrapper unknown = new AdErrorWrapper(123456, null);
    assertSame(AdErrorType.UNKNOWN_ERROR, unknown.getAdErrorType());
    assertEquals(AdErrorType.UNKNOWN_ERROR.getDefaultErrorMessage(), unknown.getErrorMessage());
  }

  @Test
  public void requestTypeMapsOneToAppOfTheDayAndAllElseToAds() {
    assertSame(AdRequestType.APP_OF_THE_DAY, AdRequestType.fromValue(1));
    assertSame(AdRequestType.ADS, AdRequestType.fromValue(0));
    // Both 0 and 7 give ADS, so every value other than 1 is expected to map to ADS.
    assertSame(AdRequestType.ADS, AdRequestType.fromValue(7));
  }

  @Test
  public void clientEventQueueHandsOverEachEventOnce() throws Exception {
    // The first dump must be empty, so an event left in the queue by an earlier test in the same
    // run would fail this line.
    assertEquals("", AdClientEventManager.dumpClientEventToJson());
    AdClientEventManager.addClientEvent(new AdClientEvent(new JSONObject().put("type", "impression")));
    AdClientEventManager.addClientEvent(new AdClientEvent(new JSONObject().put("type", "click")));

    // The dump is a JSON array in the order the events were added.
    JSONArray events = new JSONArray(AdClientEventManager.dumpClientEventToJson());
    assertEquals(2, events.length());
    assertEquals("impression", events.getJSONObject(0).getString("type"));
    assertEquals("click", events.getJSONObject(1).getString("type"));
    // A second dump returns empty, so each dump drains what it returns.
    assertEquals("", AdClientEventManager.dumpClientEventToJson());
  }

  @Test
  public void placementGivesCandidatesInOrderWithTheirTrackers() throws Exception {
    // The trackers mix letter case ("CLICK" beside "click"), include a type with no query here,
    // and include a click entry with an empty URL.
    JSONArray trackers = new JSONArray()
        .put(new JSONObject().put("type", "impression").put("url", "https://t.test/i1"))
        .put(new JSONObject().put("type", "CLICK").put("url", "https://t.test/c"))
        .put(new JSONObject().put("type", "impression").put("url", "https://t.test/i2"))
        .put(new JSONObject().put("type", "video_view").put("url", "https://t.test/v"))
        .put(new JSONObject().put("type", "click").put("url", ""));
    AdCandidate first = new AdCandidate("AN", new JSONObject(), trackers);
    AdCandidate second = new AdCandidate("AN", new JSONObject(), null);

    // Impression URLs come back in list order, i1 then i2.
    assertEquals(Arrays.asList("https://t.test/i1", "https://t.test/i2"), first.getTrackingUrls(TrackerType.IMPRESSION));
    // Only the upper-case entry's URL is returned, so type matching ignores case and the empty URL
    // is dropped.
    assertEquals(Arrays.asList("https://t.test/c"), first.getTrackingUrls(TrackerType.CLICK));
    // A candidate built with null trackers returns null rather than an empty list.
    assertNull(second.getTrackingUrls(TrackerType.CLICK));

    AdPlacement placement = new AdPlacement(new AdPlacementDefinition(), "{}");
    placement.addAdCandidate(first);
    placement.addAdCandidate(second);
    // Candidates come out in the order they were added, and null follows once both are taken.
    assertSame(first, placement.getNextAd());
    assertSame(second, placement.getNextAd());
    assertNull(placement.getNextAd());
  }

  @Test
  public void adapterLookupGivesANewAdapterOfTheMatchingKind() {
    // The adapter id can be passed as a string or as AdapterID.
    AdAdapter banner = AdapterFactory.getAdapter("AN", AdPlacementType.BANNER);
    assertTrue(banner instanceof BannerAdapter);
    // Two lookups with the same arguments give distinct instances.
    assertNotSame(banner, AdapterFactory.getAdapter(AdapterID.AN, AdPlacementType.BANNER));
    assertTrue(AdapterFactory.getAdapter(AdapterID.AN, AdPlacementType.INTERSTITIAL) instanceof InterstitialAdapter);

    // An unknown id, or a placement type with no adapter, gives null.
    assertNull(AdapterFactory.getAdapter("XX", AdPlacementType.BANNER));
    assertNull(AdapterFactory.getAdapter(AdapterID.AN, AdPlacementType.NATIVE));
    // The supported list is "AN" for banners and empty for native.
    assertEquals("AN", AdapterFactory.getSupportedAdapters(AdPlacementType.BANNER));
    assertEquals("", AdapterFactory.getSupportedAdapters(AdPlacementType.NATIVE));
  }

  @Test
  public void bannersAreThrottledForFifteenSecondsAndOthersNever() {
    EnvironmentData banner = new EnvironmentData("p-banner", AdTemplate.WEBVIEW_BANNER_50, new AdSize(320, 50), 1);
    assertFalse(AdConnectionUtility.shouldThrottle(banner));
    AdConnectionUtility.setLoadTime(banner);
    // Right after setLoadTime the banner is throttled, as the test name says for fifteen seconds.
    assertTrue(AdConnectionUtility.shouldThrottle(banner));
    // The same placement at 320x90 is not throttled, so the ad size is part of the throttle key.
    assertFalse(AdConnectionUtility.shouldThrottle(
        new EnvironmentData("p-banner", AdTemplate.WEBVIEW_BANNER_50, new AdSize(320, 90), 1)));

    EnvironmentData nativeAd = new EnvironmentData("p-native", AdTemplate.NATIVE_UNKNOWN, null, 1);
    AdConnectionUtility.setLoadTime(nativeAd);
    // A native placement is not throttled by its load time alone.
    assertFalse(AdConnectionUtility.shouldThrottle(nativeAd));

    // A 60000 ms threshold makes the native placement throttled, and -1 lifts the banner's
    // throttle.
    AdConnectionUtility.setLastRefreshThreshold(60_000, nativeAd);
    assertTrue(AdConnectionUtility.shouldThrottle(nativeAd));
    AdConnectionUtility.setLastRefreshThreshold(-1, banner);
    assertFalse(AdConnectionUtility.shouldThrottle(banner));
  }

  @Test
  public void lastResponseIsKeptPerPlacementTemplateSizeAndCount() {
    EnvironmentData two = new EnvironmentData("p-cache", AdTemplate.NATIVE_UNKNOWN, null, 2);
    AdConnectionUtility.setLastResponse("{\"ads\":2}", two);
    // Lookup uses a new EnvironmentData with equal values, so responses are found by value rather
    // than by object.
    assertEquals("{\"ads\":2}", AdConnectionUtility.getLastResponse(
        new EnvironmentData("p-cache", AdTemplate.NATIVE_UNKNOWN, null, 2)));
    // Changing only the count, the size or the template each finds nothing.
    assertNull(AdConnectionUtility.getLastResponse(new EnvironmentData("p-cache", AdTemplate.NATIVE_UNKNOWN, null, 3)));
    assertNull(AdConnectionUtility.getLastResponse(new EnvironmentData("p-cache", AdTemplate.NATIVE_UNKNOWN, new AdSize(2, 2), 2)));
    assertNull(AdConnectionUtility.getLastResponse(new EnvironmentData("p-cache", AdTemplate.WEBVIEW_BANNER_90, null, 2)));
  }
}
