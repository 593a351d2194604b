package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's initialisation parameters: the values the connect task sends.
 */
public final class zzdy {
    public final long sdkVersion;
    public final long moduleVersion;
    public final boolean localOlder;
    public final String tag;
    public final String origin;
    public final String appId;
    public final Bundle params;

    public zzdy(long sdkVersion, long moduleVersion, boolean localOlder, String tag, String origin, String appId, Bundle params) {
        this.sdkVersion = sdkVersion;
        this.moduleVersion = moduleVersion;
        this.localOlder = localOlder;
        this.tag = tag;
        this.origin = origin;
        this.appId = appId;
        this.params = params;
    }
}
