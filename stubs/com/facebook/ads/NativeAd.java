// Stand-in for the ad network SDK's NativeAd, an ad service that is not rebuilt here. The ad is
// made from a JSONObject of its fields in place of an ad loaded from the network.
package com.facebook.ads;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final JSONObject fields;

    /**
     * Fields: title, subtitle, body, call_to_action, social_context, star_rating ({value, scale}),
     * icon and cover_image (URLs), link.
     */
    public NativeAd(JSONObject fields) {
        this.fields = fields;
    }

    public String getAdTitle() {
        return fields.optString("title", null);
    }

    public String getAdSubtitle() {
        return fields.optString("subtitle", null);
    }

    public String getAdBody() {
        return fields.optString("body", null);
    }

    public String getAdCallToAction() {
        return fields.optString("call_to_action", null);
    }

    public String getAdSocialContext() {
        return fields.optString("social_context", null);
    }

    public Rating getAdStarRating() {
        JSONObject rating = fields.optJSONObject("star_rating");
        return rating == null ? null : new Rating(rating.optDouble("value"), rating.optDouble("scale"));
    }

    public Image getAdIcon() {
        return image("icon");
    }

    public Image getAdCoverImage() {
        return image("cover_image");
    }

    private Image image(String name) {
        return fields.has(name) ? new Image(fields.optString(name)) : null;
    }

    /**
     * Loads the image from its URL and sets it on the view. A null image, or one that cannot be
     * read, leaves the view as it is.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image == null) {
            return;
        }
        try (InputStream in = new URL(image.getUrl()).openStream()) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // Nothing to show.
        }
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /**
     * Each clickable view opens the ad's link.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(fields.optString("link"))));
                }
            });
        }
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;
        private final double scale;

        Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }
}
