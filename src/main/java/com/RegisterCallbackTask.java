/*
 * Task that registers the caller's callback with the owner's measurement client through
 * registerCallback.
 */
package com;

import android.os.RemoteException;

public final class RegisterCallbackTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final MeasurementHost owner;

  public RegisterCallbackTask(MeasurementHost owner, MeasurementHost.ResultCallback callback) {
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
    this.owner.client.registerCallback(this.callback);
  }
}
