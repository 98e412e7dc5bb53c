/*
 * Builds a vertically centered column with the ad title and, below it, the ratings bar or
 * social-context view supplied by NativeTemplateUtils. The title view and a character count are
 * exposed so callers can size around the title.
 */
package com.facebook.audiencenetwork.ads.audience_network_support;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.NativeTemplateUtils;
import com.facebook.audiencenetwork.ads.audience_network_support.internal.view.ShrinkingTextView;

public class ContentContainer extends LinearLayout {
   
  /**
   * Upper bound for the reported minimum visible title length.
   */
  private static final int MIN_TITLE_CHARS = 21;

  private ShrinkingTextView title;
  private int minTitleCharacters;

  public ContentContainer(
          Context context,
          NativeAd nativeAd,
          NativeAdViewAttributes attributes
  ) {
      super(context);

      setOrientation(LinearLayout.VERTICAL);
      setVerticalGravity(Gravity.CENTER_VERTICAL);

      title = new ShrinkingTextView(getContext(), 2);
      title.setMinTextSize(attributes.getTitleTextSize() - 2);
      title.setText(nativeAd.getAdTitle());
      NativeTemplateUtils.setTitleProperties(title, attributes);
      title.setLayoutParams(
              new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.WRAP_CONTENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT));
      addView(title);
      
      // The title length is capped at 21, so a 40-character title gives 21 and an 8-character
      // title gives 8. A null title also reports 21.
      minTitleCharacters = nativeAd.getAdTitle() != null ?
              Math.min(nativeAd.getAdTitle().length(), MIN_TITLE_CHARS) :
              MIN_TITLE_CHARS;

      addView(NativeTemplateUtils.getRatingsBarOrSocialContext(context, nativeAd, attributes));
  }
  
  public TextView getTitleTextView() {
      return title;
  }
  public int getMinVisibleTitleCharacters() {
      return minTitleCharacters;
  }

}
