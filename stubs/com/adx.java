package com;

/**
 * Stand-in for AdMob's AdListener (obfuscated as adx): the interstitial's events, which the
 * code overrides: a() and c() for the ad's lifecycle (c() after the shown ad is closed),
 * a(int) for a failed load with its error code. Since no ad is ever served here, none is called.
 */
public abstract class adx {
    public void a() {
    }

    public void c() {
    }

    public void a(int errorCode) {
    }
}
