package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Facebook Audience Network's AdChoicesView: a plain frame for the AdChoices icon. */
public class AdChoicesView extends FrameLayout {

    /**
     * Ignores both arguments, unlike Facebook's view, which shows the ad's AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
