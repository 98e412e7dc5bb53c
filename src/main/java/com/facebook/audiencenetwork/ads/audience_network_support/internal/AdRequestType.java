/*
 * Maps ad request kinds to integer codes and back.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

public enum AdRequestType {
  ADS(0),
  APP_OF_THE_DAY(1);

  private final int value;

  AdRequestType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Value 1 gives APP_OF_THE_DAY; 0 and any unknown value fall back to ADS.
   */
  public static AdRequestType fromValue(int value) {
    switch (value) {
      case 1:
        return APP_OF_THE_DAY;
      case 0:
      default:
        return ADS;
    }
  }
}
