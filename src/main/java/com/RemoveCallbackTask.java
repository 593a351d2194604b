/*
 * Task that calls the owner's measurement client's remove with the caller's callback.
 */
package com;

import android.os.RemoteException;

public final class RemoveCallbackTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final MeasurementHost owner;

  public RemoveCallbackTask(MeasurementHost owner, MeasurementHost.ResultCallback callback) {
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
    this.owner.client.remove(this.callback);
  }
}
