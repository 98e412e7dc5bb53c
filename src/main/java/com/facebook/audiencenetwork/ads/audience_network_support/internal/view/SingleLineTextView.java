package com.facebook.audiencenetwork.ads.audience_network_support.internal.view;

import android.content.Context;

/**
 * A one-line text view that shrinks its text towards the minimum size before ellipsizing it.
 */
public class SingleLineTextView extends ShrinkingTextView {

    public SingleLineTextView(Context context) {
        super(context, 1);
    }
}
