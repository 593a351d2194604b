package com;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface; every request starts with its descriptor token.
 */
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

  /**
   * The token lets the stub's enforceInterface accept the call.
   */
  protected final Parcel newRequestParcel() {
    Parcel obtain = Parcel.obtain();
    obtain.writeInterfaceToken(descriptor);
    return obtain;
  }

  /**
   * Takes ownership of the request parcel: both parcels are recycled even when transact throws.
   */
  protected final void transact(int i, Parcel parcel) throws RemoteException {
    Parcel obtain = Parcel.obtain();
    try {
      binder.transact(i, parcel, obtain, 0);
      // Rethrows any exception the remote side wrote into the reply.
      obtain.readException();
    } finally {
      parcel.recycle();
      obtain.recycle();
    }
  }
}
