/*
 * Task that sets a user property, identified by origin and name, to an arbitrary value passed
 * through ObjectWrapper.wrap.
 */
package com;

import android.os.RemoteException;

public final class SetUserPropertyTask extends MeasurementHost.ServiceTask {
  private final String name;
  private final Object value;
  private final String origin;
  private final MeasurementHost owner;

  public SetUserPropertyTask(MeasurementHost owner, String origin, String name, Object value) {
    owner.super();
    this.owner = owner;
    this.origin = origin;
    this.name = name;
    this.value = value;
  }

  @Override
  final void execute() throws RemoteException {
    // The boolean argument is always true, and the time sent is the inherited timestamp.
    this.owner.client.setUserProperty(this.origin, this.name, ObjectWrapper.wrap(this.value), true, this.timestamp);
  }
}
