/*
 * Connects the owning MeasurementHost to its measurement client and initializes it. The task
 * resets the owner's cache and fetches a client. If a client is obtained, the task sends it the
 * wrapped context and a parameter object built from module versions, optional identifying strings
 * and the caller's Bundle. A RemoteException from the client goes to the owner's handleException.
 */
package com;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.measurement.zzdy;

import java.util.HashMap;

final class ClientConnectTask extends MeasurementHost.ServiceTask {
  private final String appId;
  private final Bundle params;
  private final String origin;
  private final Context context;
  private final MeasurementHost owner;

  ClientConnectTask(MeasurementHost owner, Context context, String origin, String appId, Bundle params) {
    owner.super();
    this.owner = owner;
    this.context = context;
    this.origin = origin;
    this.appId = appId;
    this.params = params;
  }

  @Override
  public final void execute() {
    try {
      // The cache is replaced before the client is fetched, so even a failed connection leaves the
      // owner with an empty map.
      this.owner.cache = new HashMap<>();
      this.owner.client = this.owner.getClient(this.context);
      if (this.owner.client == null) {
        Log.w(this.owner.tag, "Failed to connect to measurement client.");
        return;
      }
      // Without a valid origin/app id pair, no identifying strings are sent at all.
      String tag;
      String origin;
      String appId;
      if (MeasurementHost.isValid(this.origin, this.appId)) {
        appId = this.appId;
        origin = this.origin;
        tag = this.owner.tag;
      } else {
        tag = null;
        origin = null;
        appId = null;
      }
      int remoteVersion = MeasurementHost.getRemoteModuleVersion(this.context);
      int localVersion = MeasurementHost.getLocalModuleVersion(this.context);
      // The larger version is reported. For example, remote 5 and local 3 give 5 with localOlder
      // true; equal versions give localOlder false.
      boolean localOlder = localVersion < remoteVersion;
      this.owner.client.initialize(ObjectWrapper.wrap(this.context), new zzdy(13001L, Math.max(remoteVersion, localVersion), localOlder, tag, origin, appId, this.params), this.timestamp);
    } catch (RemoteException e) {
      this.owner.handleException(e, true, false);
    }
  }
}
