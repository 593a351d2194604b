/*
 * Task that logs one event, identified by origin and name with a Bundle of parameters, through the
 * client's logEvent. No time value is passed with it.
 */
package com;

import android.os.Bundle;
import android.os.RemoteException;

public final class EventLogTask extends MeasurementHost.ServiceTask {
  private final String name;
  private final Bundle params;
  private final String origin;
  private final MeasurementHost owner;

  public EventLogTask(MeasurementHost owner, String origin, String name, Bundle params) {
    owner.super();
    this.owner = owner;
    this.origin = origin;
    this.name = name;
    this.params = params;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.logEvent(this.origin, this.name, this.params);
  }
}
