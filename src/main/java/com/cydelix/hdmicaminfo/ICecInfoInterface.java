/*
 * Defines a Binder IPC contract with one call that takes a port number and returns an int state,
 * in the usual AIDL Stub and Proxy form. A service extends Stub and implements GetHDMIState, and
 * clients pass its IBinder to asInterface. Proxy writes the interface token and port into a Parcel
 * and sends transaction 1. Stub's onTransact checks the token, calls the implementation and writes
 * back a no-exception marker and the result. Both sides must keep the same descriptor and the same
 * order of Parcel fields.
 */
package com.cydelix.hdmicaminfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** @noinspection ALL*/
public interface ICecInfoInterface extends IInterface
{
    public int GetHDMIState(int port) throws RemoteException;

    public abstract static class Stub extends Binder implements ICecInfoInterface
    {
        public static final String DESCRIPTOR = "com.cydelix.hdmicaminfo.ICecInfoInterface";
        /**
         * Proxy and onTransact both use the literal 1 rather than this constant, so all three must
         * change together.
         */
        public static final int TRANSACTION_GetHDMIState = 1;

        public Stub()
        {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it within the same process.
            this.attachInterface(this, "com.cydelix.hdmicaminfo.ICecInfoInterface");
        }

        public static ICecInfoInterface asInterface(IBinder binder)
        {
            if(binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.cydelix.hdmicaminfo.ICecInfoInterface");
                // Callers in the same process get the Stub itself and skip parceling; any other
                // binder is wrapped in a new Proxy.
                return (ICecInfoInterface)(localInterface != null && localInterface instanceof ICecInfoInterface?(ICecInfoInterface)localInterface:new Proxy(binder));
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch(code) {
            case 1:
                // Throws SecurityException when the caller's token differs from the descriptor, so
                // a mismatched client is rejected before the port is read.
                data.enforceInterface("com.cydelix.hdmicaminfo.ICecInfoInterface");
                int port = data.readInt();
                int result = this.GetHDMIState(port);
                // The reply order, exception marker and then the int, must match Proxy's
                // readException followed by readInt.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case 1598968902:
                // INTERFACE_TRANSACTION
                reply.writeString("com.cydelix.hdmicaminfo.ICecInfoInterface");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements ICecInfoInterface
        {
            public IBinder mRemote;

            public Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public int GetHDMIState(int port) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.cydelix.hdmicaminfo.ICecInfoInterface");
                    data.writeInt(port);
                    this.mRemote.transact(1, data, reply, 0);
                    // Consumes the marker from writeNoException and rethrows any remote exception;
                    // without this call readInt would return the marker instead of the result.
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder asBinder()
            {
                return this.mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.cydelix.hdmicaminfo.ICecInfoInterface";
            }
        }
    }
}
