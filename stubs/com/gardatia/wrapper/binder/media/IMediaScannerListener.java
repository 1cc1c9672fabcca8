// Stand-in for the sandbox engine's media-scanner binder interface (native side): told when a file the
// sandbox's media scanner was asked to scan has its media uri.
package com.gardatia.wrapper.binder.media;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaScannerListener extends IInterface {
    String DESCRIPTOR = "com.gardatia.wrapper.binder.media.IMediaScannerListener";

    void onScanCompleted(String path, Uri uri) throws RemoteException;

    abstract class Stub extends Binder implements IMediaScannerListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IMediaScannerListener asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMediaScannerListener) {
                return (IMediaScannerListener) local;
            }
            return new IMediaScannerListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(path);
                        Uri.writeToParcel(data, uri);
                        binder.transact(FIRST_CALL_TRANSACTION, data, null, FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            onScanCompleted(data.readString(), Uri.CREATOR.createFromParcel(data));
            return true;
        }
    }
}
