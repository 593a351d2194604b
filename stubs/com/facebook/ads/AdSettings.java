package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdSettings: test devices matter only to a real ad network. */
public final class AdSettings {

    private AdSettings() {
    }

    /**
     * Does nothing here; Audience Network marks that device to receive test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
