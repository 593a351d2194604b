/*
 * Task that sends a description and three arbitrary objects to the client's logData, each object
 * passed through ObjectWrapper.wrap.
 */
package com;

import android.os.RemoteException;

final class DataEventTask extends MeasurementHost.ServiceTask {
  private final String eventDescription;
  private final Object data1;
  private final Object data2;
  private final Object data3;
  private final MeasurementHost owner;
  private final int eventCode;

  DataEventTask(MeasurementHost owner, String eventDescription, Object data1, Object data2, Object data3) {
    // Uses the ServiceTask constructor that takes a boolean, here false.
    owner.super(false);
    this.owner = owner;
    // The event code is fixed at 5 for every instance.
    this.eventCode = 5;
    this.eventDescription = eventDescription;
    this.data1 = data1;
    this.data2 = data2;
    this.data3 = data3;
  }

  @Override
  final void execute() throws RemoteException {
    this.owner.client.logData(this.eventCode, this.eventDescription, ObjectWrapper.wrap(this.data1), ObjectWrapper.wrap(this.data2), ObjectWrapper.wrap(this.data3));
  }
}
