/*
 * Task that reports a started activity to the owner's measurement client, sending the wrapped
 * activity and the inherited elapsedRealtime value.
 */
package com;

import android.app.Activity;
import android.os.RemoteException;

final class ActivityStartTask extends MeasurementHost.ServiceTask {
  private final Activity activity;
  private final MeasurementHost.ActivityTaskFactory factory;

  ActivityStartTask(MeasurementHost.ActivityTaskFactory factory, Activity activity) {
    // The enclosing host comes from the factory's owner.
    factory.getOwner().super();
    this.factory = factory;
    this.activity = activity;
  }

  @Override
  final void execute() throws RemoteException {
    this.factory.getOwner().client.onActivityStarted(ObjectWrapper.wrap(this.activity), this.elapsedRealtime);
  }
}
