/*
 * Static helpers that copy colour, size and typeface from NativeAdViewAttributes onto text views.
 * They also build the line shown under a title: a star rating when the ad has one, and otherwise
 * the social-context text styled as a description.
 */
package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdViewAttributes;

/**
 * Styling shared by the native ad templates.
 */
public class NativeTemplateUtils {

    /**
     * The title and description setters differ only in which colour and size they read; both apply
     * the same typeface.
     */
    public static void setTitleProperties(TextView textView, NativeAdViewAttributes attributes) {
        textView.setTextColor(attributes.getTitleTextColor());
        textView.setTextSize(attributes.getTitleTextSize());
        textView.setTypeface(attributes.getTypeface());
    }

    public static void setDescriptionProperties(TextView textView, NativeAdViewAttributes attributes) {
        textView.setTextColor(attributes.getDescriptionTextColor());
        textView.setTextSize(attributes.getDescriptionTextSize());
        textView.setTypeface(attributes.getTypeface());
    }

    /**
     * A small RatingBar with the ad's star rating when it has one, else its social context styled
     * as a description.
     */
    public static View getRatingsBarOrSocialContext(Context context, NativeAd nativeAd,
                                                    NativeAdViewAttributes attributes) {
        NativeAd.Rating rating = nativeAd.getAdStarRating();
        if (rating != null) {
            RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
            // The star count is the rating scale rounded to the nearest integer: a scale of 5.0
            // gives 5 stars, and so does 4.6.
            ratingBar.setNumStars((int) Math.round(rating.getScale()));
            // A step of 0.1 lets fractional ratings show as partly filled stars, so a rating of
            // 4.5 shows four and a half.
            ratingBar.setStepSize(0.1f);
            ratingBar.setRating((float) rating.getValue());
            return ratingBar;
        }
        TextView socialContext = new TextView(context);
        socialContext.setText(nativeAd.getAdSocialContext());
        setDescriptionProperties(socialContext, attributes);
        return socialContext;
    }
}
