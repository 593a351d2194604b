/*
 * Server-side Binder base that registers itself under an interface descriptor. It routes incoming
 * calls to dispatchTransaction, which subclasses override; the base version handles nothing.
 */
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
  private static RemoteListener sListener;

  protected RemoteStub(String interfaceDescriptor) {
    // Registering the interface lets queryLocalInterface hand this object directly to callers in
    // the same process.
    attachInterface(this, interfaceDescriptor);
  }

  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
    return false;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel in, Parcel out, int flags) throws RemoteException {
    boolean handled = false;
    // Codes above the user range are handled by Binder itself.
    if (code > IBinder.LAST_CALL_TRANSACTION) {
      handled = super.onTransact(code, in, out, flags);
    } else {
      // Throws SecurityException if the caller's interface token differs from this stub's
      // descriptor.
      in.enforceInterface(getInterfaceDescriptor());
    }
    // Codes that Binder did not handle, including codes above the user range, still reach
    // dispatchTransaction.
    if (handled || dispatchTransaction(code, in, out)) {
      return true;
    }
    return false;
  }
}
