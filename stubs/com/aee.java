package com;

import android.content.Context;

/**
 * Stand-in for AdMob's interstitial ad (InterstitialAd, obfuscated as aee). No ad network exists
 * here: requests are never answered, so no interstitial is ever loaded or shown.
 * a(String) sets the ad unit id, a(adz) requests an ad, a(adx) sets the listener;
 * the field a is the ad's state: a.a_5() is "is loaded", a.a_4() shows a loaded ad.
 */
public final class aee {
    public final State a;

    public aee(Context context) {
        a = new State();
    }

    public void a(String adUnitId) {
    }

    /** Requests an ad; none is served, so the interstitial stays unloaded. */
    public void a(adz request) {
    }

    /** No ad is ever loaded, so the listener is never called. */
    public void a(adx listener) {
    }

    /** The interstitial's state. */
    public static final class State {

        /** Whether an ad is loaded and ready to show: never, here. */
        public boolean a_5() {
            return false;
        }

        /** Shows the loaded ad; with none loaded, nothing is shown. */
        public void a_4() {
        }
    }
}
