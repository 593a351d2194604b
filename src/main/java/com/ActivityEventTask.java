/*
 * Task that forwards an activity and a Bundle of parameters to the client's onActivityEvent, with
 * the inherited elapsedRealtime value.
 */
package com;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

final class ActivityEventTask extends MeasurementHost.ServiceTask {
  private final Activity activity;
  private final Bundle params;
  private final MeasurementHost.ActivityTaskFactory factory;

  ActivityEventTask(MeasurementHost.ActivityTaskFactory factory, Activity activity, Bundle params) {
    factory.getOwner().super();
    this.factory = factory;
    this.activity = activity;
    // Only the Bundle reference is stored, so it is read when execute runs, not when the task is
    // built.
    this.params = params;
  }

  @Override
  final void execute() throws RemoteException {
    this.factory.getOwner().client.onActivityEvent(ObjectWrapper.wrap(this.activity), this.params, this.elapsedRealtime);
  }
}
