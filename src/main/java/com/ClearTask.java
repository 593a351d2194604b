package com;

import android.os.RemoteException;

/**
 * Clears the given entry, passing elapsed realtime as the time of the clear.
 */
public final class ClearTask extends MeasurementHost.ServiceTask {
  private final String parentDescription;
  private final MeasurementHost owner;

  public ClearTask(MeasurementHost owner, String parentDescription) {
    owner.super();
    this.owner = owner;
    this.parentDescription = parentDescription;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.clear(this.parentDescription, this.elapsedRealtime);
  }
}
