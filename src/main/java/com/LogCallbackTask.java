/*
 * Task that asks the owner's measurement client, through requestLog, for data tied to an origin,
 * answering through the caller's callback.
 */
package com;

import android.os.RemoteException;

public final class LogCallbackTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final String origin;
  private final MeasurementHost owner;

  public LogCallbackTask(MeasurementHost owner, String origin, MeasurementHost.ResultCallback callback) {
    owner.super();
    this.owner = owner;
    this.origin = origin;
    this.callback = callback;
  }

  @Override
  protected final void onFailure() {
    this.callback.onResult(null);
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.requestLog(this.origin, this.callback);
  }
}
