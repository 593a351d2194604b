/*
 * Task that asks the owner's measurement client for state about one activity, passing the wrapped
 * activity, the caller's callback and the inherited elapsedRealtime value.
 */
package com;

import android.app.Activity;
import android.os.RemoteException;

final class ActivityCallbackTask extends MeasurementHost.ServiceTask {
  private final Activity activity;
  private final MeasurementHost.ResultCallback callback;
  private final MeasurementHost.ActivityTaskFactory factory;

  ActivityCallbackTask(MeasurementHost.ActivityTaskFactory factory, Activity activity, MeasurementHost.ResultCallback callback) {
    // ServiceTask is an inner class, so the enclosing MeasurementHost must be supplied; here it is
    // the factory's owner.
    factory.getOwner().super();
    this.factory = factory;
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  final void execute() throws RemoteException {
    this.factory.getOwner().client.requestActivityState(ObjectWrapper.wrap(this.activity), this.callback, this.elapsedRealtime);
  }
}
