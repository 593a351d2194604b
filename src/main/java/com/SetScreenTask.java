/*
 * Task that reports the current screen for an activity. It sends the wrapped activity, a screen
 * name, a class name and the inherited timestamp to the owner's measurement client.
 */
package com;

import android.app.Activity;
import android.os.RemoteException;

public final class SetScreenTask extends MeasurementHost.ServiceTask {
  private final String screenName;
  private final String className;
  private final Activity activity;
  private final MeasurementHost owner;

  public SetScreenTask(MeasurementHost owner, Activity activity, String screenName, String className) {
    owner.super();
    this.owner = owner;
    this.activity = activity;
    this.screenName = screenName;
    this.className = className;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.setCurrentScreen(ObjectWrapper.wrap(this.activity), this.screenName, this.className, this.timestamp);
  }
}
