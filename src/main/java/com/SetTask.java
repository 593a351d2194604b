/*
 * Task that calls the owner's measurement client's set with a name and the task's inherited
 * elapsedRealtime value.
 */
package com;

import android.os.RemoteException;

public final class SetTask extends MeasurementHost.ServiceTask {
  private final String name;
  private final MeasurementHost owner;

  public SetTask(MeasurementHost owner, String name) {
    owner.super();
    this.owner = owner;
    this.name = name;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.set(this.name, this.elapsedRealtime);
  }
}
