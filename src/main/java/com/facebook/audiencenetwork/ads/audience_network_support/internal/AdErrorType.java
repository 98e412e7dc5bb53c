/*
 * Lists the known ad error kinds, each with a fixed numeric code and a default message;
 * adErrorTypeFromCode maps a raw code back to its constant.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal;

public enum AdErrorType {
  UNKNOWN_ERROR(-1, "Unknown error"),
  NETWORK_ERROR(1000, "Network error"),
  NO_FILL(1001, "No fill"),
  LOAD_TOO_FREQUENTLY(1002, "Ad was loaded too frequently"),
  SERVER_ERROR(2000, "Server error"),
  INTERNAL_ERROR(2001, "Internal error");

  private final int errorCode;
  private final String defaultErrorMessage;

  AdErrorType(int errorCode, String defaultErrorMessage) {
    this.errorCode = errorCode;
    this.defaultErrorMessage = defaultErrorMessage;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getDefaultErrorMessage() {
    return defaultErrorMessage;
  }

  /**
   * An unknown code gives UNKNOWN_ERROR.
   */
  public static AdErrorType adErrorTypeFromCode(int errorCode) {
    // Linear scan over all constants. The codes are distinct, so at most one matches: 1001 gives
    // NO_FILL, while 42 finds nothing and falls through to UNKNOWN_ERROR.
    for (AdErrorType type : values()) {
      if (type.errorCode == errorCode) {
        return type;
      }
    }
    return UNKNOWN_ERROR;
  }
}
