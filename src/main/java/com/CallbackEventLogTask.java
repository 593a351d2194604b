/*
 * Task that asks the owner's measurement client for events matching an origin and a name, with the
 * answer delivered through the caller's callback.
 */
package com;

import android.os.RemoteException;

public final class CallbackEventLogTask extends MeasurementHost.ServiceTask {
  private final String name;
  private final MeasurementHost.ResultCallback callback;
  private final String origin;
  private final MeasurementHost owner;

  public CallbackEventLogTask(MeasurementHost owner, String origin, String name, MeasurementHost.ResultCallback callback) {
    owner.super();
    this.owner = owner;
    this.origin = origin;
    this.name = name;
    this.callback = callback;
  }

  @Override
  protected final void onFailure() {
    this.callback.onResult(null);
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.requestEvents(this.origin, this.name, this.callback);
  }
}
