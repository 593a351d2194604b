/*
 * Client-side Binder proxy base. It builds request parcels stamped with an interface descriptor
 * and sends them synchronously to the remote binder.
 */
package com;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected RemoteProxy(IBinder binder, String interfaceDescriptor) {
    this.binder = binder;
    this.descriptor = interfaceDescriptor;
  }

  @Override
  public IBinder asBinder() {
    return binder;
  }

  protected final Parcel newRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  protected final void transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flags 0 makes the call wait for the reply. readException then rethrows any exception the
      // remote side wrote.
      binder.transact(code, data, reply, 0);
      reply.readException();
    } finally {
      // Both parcels are recycled here, so callers must not reuse data after transact returns or
      // throws.
      data.recycle();
      reply.recycle();
    }
  }
}
