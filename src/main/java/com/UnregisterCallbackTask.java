/*
 * Task that unregisters the caller's callback from the owner's measurement client through
 * unregisterCallback.
 */
package com;

import android.os.RemoteException;

public final class UnregisterCallbackTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final MeasurementHost owner;

  public UnregisterCallbackTask(MeasurementHost owner, MeasurementHost.ResultCallback callback) {
    owner.super();
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  protected final void onFailure() {
    this.callback.onResult(null);
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.unregisterCallback(this.callback);
  }
}
