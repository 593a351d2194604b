/*
 * Task that calls the owner's measurement client's fetch and passes the caller's callback to
 * receive the answer.
 */
package com;

import android.os.RemoteException;

final class FetchCallbackTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final MeasurementHost owner;

  FetchCallbackTask(MeasurementHost owner, MeasurementHost.ResultCallback callback) {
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
    this.owner.client.fetch(this.callback);
  }
}
