package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd. No ad network exists here: requests are never answered,
 * so no interstitial is ever loaded or shown, and the listener is never called.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Requests an ad; none is served, so the interstitial stays unloaded. */
    public void loadAd(AdRequest request) {
    }

    /** No ad is ever loaded, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    /** Whether an ad is loaded and ready to show: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded, nothing is shown. */
    public void show() {
    }
}
