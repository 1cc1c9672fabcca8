// Stand-in for the sandbox engine's binder helpers (native side): binders kept in bundles and intents
// handed over a ZBinder transport, tagged with their type ("bdk_typ").
package com.gardatia.wrapper.binder;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderUtils {

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }

    /** Hands the intent, tagged with its type, to the binder's end; its answer, or null. */
    public static Intent transport(IBinder binder, String type, Intent intent) throws RemoteException {
        Intent sent = intent == null ? new Intent() : new Intent(intent);
        sent.putExtra("bdk_typ", type);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(1);
            sent.writeToParcel(data, 0);
            data.setDataPosition(0);
            if (!binder.transact(ZBinder.TRANSACTION_TRANSPORT, data, reply, 0)) {
                return null;
            }
            reply.setDataPosition(0);
            return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
