package com.facebook.audiencenetwork.ads.audience_network_support.internal.util;

import java.util.Set;

public class TypeConvert {

  /**
   * Joins the strings in the set's iteration order, with the separator between them.
   */
  public static String stringSetToString(Set<String> strings, String separator) {
    return String.join(separator, strings);
  }
}
