/*
 * Task that hands a Bundle to the owner's measurement client's logEventBundle, together with the
 * task's inherited timestamp value.
 */
package com;

import android.os.Bundle;
import android.os.RemoteException;

public final class EventBundleTask extends MeasurementHost.ServiceTask {
  private final Bundle params;
  private final MeasurementHost owner;

  public EventBundleTask(MeasurementHost owner, Bundle params) {
    owner.super();
    this.owner = owner;
    this.params = params;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.logEventBundle(this.params, this.timestamp);
  }
}
