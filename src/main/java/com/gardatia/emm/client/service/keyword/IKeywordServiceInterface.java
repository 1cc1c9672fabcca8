/*
 * Defines a four-method binder interface for keyword auditing, with the Stub and Proxy that carry
 * it between processes. On the caller side Proxy writes the interface token and the arguments into
 * a Parcel, calls transact with the method's code, then reads the exception marker and the result.
 * On the service side Stub.onTransact checks the token, reads the arguments in the same order,
 * calls the implementation and writes the reply. asInterface returns the local object when caller
 * and service share a process and otherwise wraps the binder in a Proxy. A static default
 * implementation, which can be set once, answers calls that transact does not handle.
 */
package com.gardatia.emm.client.service.keyword;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IKeywordServiceInterface extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements IKeywordServiceInterface {
        /**
         * Token written first in every request; enforceInterface on the service side throws a
         * SecurityException when a parcel carries a different string, so both sides must agree on
         * it.
         */
        public static final String DESCRIPTOR = "com.gardatia.emm.client.service.keyword.IKeywordServiceInterface";

        /**
         * The four codes, 1 to 4, name the methods on the wire; Proxy and onTransact must use the
         * same values, so changing one changes the protocol for both sides.
         */
        public static final int TRANSACTION_checkText = 3;
        public static final int TRANSACTION_getAuditTypeId = 1;
        public static final int TRANSACTION_match = 4;
        public static final int TRANSACTION_setAudit = 2;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
            // this object for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeywordServiceInterface asInterface(IBinder obj) {
            // A null binder gives a null interface, so callers must check the result.
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(IKeywordServiceInterface.Stub.DESCRIPTOR);

            // A non-null local interface means the binder is a Stub in this process, so calls go
            // straight to it with no parceling.
            if (((iin != null) && (iin instanceof IKeywordServiceInterface))) {
                return ((IKeywordServiceInterface) iin);
            }

            // A remote binder, or one with another descriptor, is wrapped so each call becomes a
            // transact.
            return new IKeywordServiceInterface.Stub.Proxy(obj);
        }

        public static IKeywordServiceInterface getDefaultImpl() {
            return IKeywordServiceInterface.Stub.Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IKeywordServiceInterface impl) {
            // Only the first non-null implementation is stored; later calls and null arguments
            // return false and leave it unchanged.
            if ((IKeywordServiceInterface.Stub.Proxy.sDefaultImpl == null) && (impl != null)) {
                IKeywordServiceInterface.Stub.Proxy.sDefaultImpl = impl;

                return true;
            }

            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                // System query for the interface name; the token is written without
                // enforceInterface or an exception marker.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);

                    return true;
                }

                case TRANSACTION_getAuditTypeId: {
                    data.enforceInterface(DESCRIPTOR);

                    int _result = getAuditTypeId();

                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(_result);

                    return true;
                }

                case TRANSACTION_setAudit: {
                    data.enforceInterface(DESCRIPTOR);

                    // A list the caller wrote as null reads back as null here.
                    List<String> params = data.createStringArrayList();

                    setAudit(params);
                    reply.writeNoException();

                    return true;
                }

                case TRANSACTION_checkText: {
                    data.enforceInterface(DESCRIPTOR);

                    // Read order string, long, long must match the write order in Proxy.checkText.
                    String appName = data.readString();
                    long appUid = data.readLong();
                    long fileType = data.readLong();
                    List<String> _result = checkText(appName, appUid, fileType);

                    reply.writeNoException();
                    reply.writeStringList(_result);

                    return true;
                }

                case TRANSACTION_match: {
                    data.enforceInterface(DESCRIPTOR);

                    String text = data.readString();
                    int timeout = data.readInt();
                    android.os.Bundle bundle;

                    // An int flag precedes the optional Bundle: 0 means null, anything else means
                    // a Bundle follows, matching the flag Proxy.match writes.
                    if ((0 != data.readInt())) {
                        bundle = (android.os.Bundle.CREATOR.createFromParcel(data));
                    } else {
                        bundle = null;
                    }

                    List<String> _result = match(text, timeout, bundle);

                    reply.writeNoException();
                    reply.writeStringList(_result);

                    return true;
                }

                default: {
                    // Codes not handled here go to Binder's own onTransact.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IKeywordServiceInterface {
            /**
             * One static fallback shared by every Proxy, set through Stub.setDefaultImpl.
             */
            public static IKeywordServiceInterface sDefaultImpl;
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so asInterface on it builds a new
                // Proxy around the same binder.
                return mRemote;
            }

            @Override
            public List<String> checkText(String appName, long appUid, long fileType) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                List<String> _result;

                try {
                    _data.writeInterfaceToken(IKeywordServiceInterface.Stub.DESCRIPTOR);
                    _data.writeString(appName);
                    _data.writeLong(appUid);
                    _data.writeLong(fileType);

                    // Flags 0 make a blocking call that waits for the reply. A false status, e.g.
                    // when the remote onTransact did not handle the code, hands the call to the
                    // default implementation if one is set; otherwise the reply is read as usual.
                    boolean _status = (mRemote.transact(IKeywordServiceInterface.Stub.TRANSACTION_checkText, _data, _reply, 0));

                    if ((!_status) && (IKeywordServiceInterface.Stub.getDefaultImpl() != null)) {
                        return IKeywordServiceInterface.Stub.getDefaultImpl().checkText(appName, appUid, fileType);
                    }

                    // Rethrows here any exception the service recorded in the reply, before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    // The finally block returns both parcels to the pool on every path, including
                    // the fallback return and an exception from readException.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getAuditTypeId() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                int _result;

                try {
                    _data.writeInterfaceToken(IKeywordServiceInterface.Stub.DESCRIPTOR);

                    boolean _status = (mRemote.transact(IKeywordServiceInterface.Stub.TRANSACTION_getAuditTypeId, _data, _reply, 0));

                    if ((!_status) && (IKeywordServiceInterface.Stub.getDefaultImpl() != null)) {
                        return IKeywordServiceInterface.Stub.getDefaultImpl().getAuditTypeId();
                    }

                    _reply.readException();
                    // The int must be read after readException, the same order in which the
                    // service writes the marker and then the value.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return IKeywordServiceInterface.Stub.DESCRIPTOR;
            }

            @Override
            public List<String> match(String text, int type, android.os.Bundle bundle)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                List<String> _result;

                try {
                    _data.writeInterfaceToken(IKeywordServiceInterface.Stub.DESCRIPTOR);
                    _data.writeString(text);
                    _data.writeInt(type);

                    // Writes the presence flag that onTransact checks; a null Bundle sends only
                    // the 0.
                    if ((bundle != null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = (mRemote.transact(IKeywordServiceInterface.Stub.TRANSACTION_match, _data, _reply, 0));

                    if ((!_status) && (IKeywordServiceInterface.Stub.getDefaultImpl() != null)) {
                        return IKeywordServiceInterface.Stub.getDefaultImpl().match(text, type, bundle);
                    }

                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public void setAudit(List<String> params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {
                    _data.writeInterfaceToken(IKeywordServiceInterface.Stub.DESCRIPTOR);
                    // The list goes out as a string list; the service reads it with
                    // createStringArrayList.
                    _data.writeStringList(params);

                    boolean _status = (mRemote.transact(IKeywordServiceInterface.Stub.TRANSACTION_setAudit, _data, _reply, 0));

                    if ((!_status) && (IKeywordServiceInterface.Stub.getDefaultImpl() != null)) {
                        // The fallback result is used as is and the reply parcel is never read.
                        IKeywordServiceInterface.Stub.getDefaultImpl().setAudit(params);

                        return;
                    }

                    // setAudit returns nothing, so the reply carries only the exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    int getAuditTypeId() throws android.os.RemoteException;

    void setAudit(List<String> params) throws android.os.RemoteException;

    List<String> checkText(String appName, long appUid, long fileType) throws android.os.RemoteException;

    List<String> match(String text, int type, android.os.Bundle bundle) throws android.os.RemoteException;

    /**
     * No-op implementation: every query returns null or 0 and asBinder returns null, so it binds
     * to no process and can be passed to setDefaultImpl.
     */
    class Default implements IKeywordServiceInterface {
        @Override
        public List<String> checkText(String appName, long appUid, long fileType) throws android.os.RemoteException {
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public int getAuditTypeId() throws android.os.RemoteException {
            return 0;
        }

        @Override
        public List<String> match(String text, int type, android.os.Bundle bundle) throws android.os.RemoteException {
            return null;
        }

        @Override
        public void setAudit(List<String> params) throws android.os.RemoteException {
        }
    }
}
