/*
 * True for null or zero-length strings; a string of spaces counts as non-empty.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

public class StringUtils {

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
