/*
 * Task that asks the owner's measurement client for conditional events by origin and name, passing
 * a boolean flag through unchanged and answering through the caller's callback.
 */
package com;

import android.os.RemoteException;

public final class ConditionalEventTask extends MeasurementHost.ServiceTask {
  private final MeasurementHost.ResultCallback callback;
  private final boolean enabled;
  private final String origin;
  private final String name;
  private final MeasurementHost owner;

  public ConditionalEventTask(MeasurementHost owner, String origin, String name, boolean enabled, MeasurementHost.ResultCallback callback) {
    owner.super();
    this.owner = owner;
    this.origin = origin;
    this.name = name;
    this.enabled = enabled;
    this.callback = callback;
  }

  @Override
  protected final void onFailure() {
    this.callback.onResult(null);
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.getConditionalEvents(this.origin, this.name, this.enabled, this.callback);
  }
}
