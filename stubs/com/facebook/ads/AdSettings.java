package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for Facebook Audience Network's AdSettings: the devices marked as test devices. */
public final class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
