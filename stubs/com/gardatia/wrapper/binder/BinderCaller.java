// Stand-in for the sandbox engine's binder wrapper (native side): calls an app's binder with an intent.
package com.gardatia.wrapper.binder;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class BinderCaller {

    public static Intent call(IBinder binder, String type, Intent intent) throws RemoteException {
        return BinderUtils.transport(binder, type, intent);
    }
}
