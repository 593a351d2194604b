/*
 * Task that sends a screen event Bundle to the owner's measurement client, along with the caller's
 * callback and the task's inherited timestamp.
 */
package com;

import android.os.Bundle;
import android.os.RemoteException;

final class ScreenEventTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final Bundle params;
  private final MeasurementHost owner;

  ScreenEventTask(MeasurementHost owner, Bundle params, MeasurementHost.ResultCallback callback) {
    owner.super();
    this.owner = owner;
    this.params = params;
    this.callback = callback;
  }

  @Override
  protected final void onFailure() {
    this.callback.onResult(null);
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.sendScreenEvent(this.params, this.callback, this.timestamp);
  }
}
