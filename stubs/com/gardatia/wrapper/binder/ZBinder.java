// Stand-in for the sandbox engine's binder wrapper (native side, shipped with the engine library): the
// channel on which the controller and the apps inside the sandbox hand each other intents. Here a
// transport is one Binder transaction carrying the intent and its answer, with no engine behind it.
package com.gardatia.wrapper.binder;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class ZBinder {
    public static final int TRANSACTION_TRANSPORT = Binder.FIRST_CALL_TRANSACTION;

    /** The receiving end: answers each intent it is handed. */
    public abstract static class ZBinderStub extends Binder {

        public abstract Intent onTransport(Intent intent) throws RemoteException;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_TRANSPORT) {
                return super.onTransact(code, data, reply, flags);
            }
            Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
            Intent result = onTransport(intent);
            if (reply != null) {
                if (result == null) {
                    reply.writeInt(0);
                } else {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                }
            }
            return true;
        }
    }
}
