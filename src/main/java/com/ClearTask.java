/*
 * Task that calls the owner's measurement client's clear with a name and the task's inherited
 * elapsedRealtime value.
 */
package com;

import android.os.RemoteException;

public final class ClearTask extends MeasurementHost.ServiceTask {
  private final String name;
  private final MeasurementHost owner;

  public ClearTask(MeasurementHost owner, String name) {
    owner.super();
    this.owner = owner;
    this.name = name;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.clear(this.name, this.elapsedRealtime);
  }
}
