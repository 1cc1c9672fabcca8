// Stand-in for the sandbox engine's binder wrapper (native side): sends an intent to an app's binder.
package com.gardatia.wrapper.binder;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class BinderWrapper {

    public static Intent sendIntent(IBinder proxy, String type, Intent intent) throws RemoteException {
        return BinderUtils.transport(proxy, type, intent);
    }
}
