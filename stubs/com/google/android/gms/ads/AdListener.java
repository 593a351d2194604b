package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: the interstitial's events that the code overrides. Since no ad
 * is ever served here, none is called.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    /** After the shown ad is closed. */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
