package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest, with its Builder. A request carries no options here.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
