/*
 * Defines a Binder interface with three no-argument callbacks: onForgetGesture, onResume and
 * onDestroy. The side that receives calls subclasses Stub. Stub.onTransact maps each transaction
 * code to its method, checks the interface token, calls the method and writes an empty success
 * reply. The calling side gets a Proxy from asInterface. Each Proxy method writes the token, makes
 * a synchronous transact call and rethrows any exception the remote side reported. Proxy and Stub
 * must agree on DESCRIPTOR and on the transaction codes.
 */
package com.gardatia.sandboxsdk.applock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IApplockCallback extends IInterface
{
    abstract class Stub extends Binder implements IApplockCallback
    {
        /**
         * Proxy writes this token and Stub checks it against each call, so both processes must use
         * exactly this string. It does not follow the Java package name, so renaming the package
         * must leave it unchanged.
         */
        public static final String DESCRIPTOR = "com.gardatia.sandbox.IApplockCallback";
        /**
         * The codes count up from FIRST_CALL_TRANSACTION: onForgetGesture is +0, onResume +1 and
         * onDestroy +2. A peer built with different numbers would run the wrong callback.
         */
        public static final int TRANSACTION_onForgetGesture = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_onResume = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_onDestroy = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface in the same process find this
            // object, which asInterface relies on.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. In the same process it returns the Stub itself, so calls
         * are plain Java calls with no parceling. Otherwise it wraps the binder in a Proxy.
         */
        public static IApplockCallback asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && ((iin instanceof IApplockCallback)))
            {
                return ((IApplockCallback) iin);
            }
            return new IApplockCallback.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            switch (code)
            {
            // Answers the standard interface query with the descriptor, so a caller can check
            // which interface it reached.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_onDestroy:
                // enforceInterface throws SecurityException if the incoming token is not
                // DESCRIPTOR, so a mismatched caller never reaches onDestroy.
                data.enforceInterface(DESCRIPTOR);
                this.onDestroy();
                // The reply is written even though nothing is returned, because Proxy always calls
                // readException on it.
                reply.writeNoException();
                return true;
            case TRANSACTION_onForgetGesture:
                data.enforceInterface(DESCRIPTOR);
                this.onForgetGesture();
                reply.writeNoException();
                return true;
            case TRANSACTION_onResume:
                data.enforceInterface(DESCRIPTOR);
                this.onResume();
                reply.writeNoException();
                return true;
            }
            // Codes not handled here go to Binder's default handling, which covers the standard
            // system codes.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IApplockCallback
        {
            /**
             * This is the remote binder that every call is sent through, and asBinder returns it.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void onDestroy() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so it blocks until the remote onDestroy
                    // returns. readException then rethrows any exception the remote side wrote.
                    mRemote.transact(TRANSACTION_onDestroy, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onForgetGesture() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onForgetGesture, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void onResume() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onResume, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }

            }

        }
    }

    void onForgetGesture() throws RemoteException;

    void onResume() throws RemoteException;

    void onDestroy() throws RemoteException;
}
