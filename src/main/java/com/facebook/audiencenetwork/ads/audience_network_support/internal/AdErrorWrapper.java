package com.facebook.audiencenetwork.ads.audience_network_support.internal;

import com.facebook.audiencenetwork.ads.audience_network_support.internal.util.StringUtils;

/**
 * This class is a wrapper of AdError and AdErrorType, which is mainly used for taking default error message
 * from AdErrorType if no error message is passed in.
 */
public class AdErrorWrapper {
  private final AdErrorType adErrorType;
  private final String errorMessage;

  public AdErrorWrapper(AdErrorType adErrorType, String errorMessage) {
    // A null or empty message is replaced by the type's default, so getErrorMessage never returns
    // the empty value passed in.
    if (StringUtils.isNullOrEmpty(errorMessage)) {
      errorMessage = adErrorType.getDefaultErrorMessage();
    }
    this.adErrorType = adErrorType;
    this.errorMessage = errorMessage;
  }

  public AdErrorWrapper(int errorCode, String errorMessage) {
    this(AdErrorType.adErrorTypeFromCode(errorCode), errorMessage);
  }

  public AdErrorType getAdErrorType() {
    return adErrorType;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Builds a new AdError on each call from the stored type's code and message.
   */
  public AdError getAdError() {
    return new AdError(adErrorType.getErrorCode(), errorMessage);
  }
}
