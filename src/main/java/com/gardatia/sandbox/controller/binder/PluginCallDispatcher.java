package com.gardatia.sandbox.controller.binder;

import android.content.Context;
import android.os.Parcel;

/**
 * The calls of the engine's plugin inside a sandbox app (ProviderReceiver's call 4): the same action
 * parcels as the app's own calls, without a caller's identity.
 */
public class PluginCallDispatcher {
    public static int dispatch(Context context, String pkg, Parcel in, Parcel out) {
        return CallDispatcher.dispatch(context, 0, 0, pkg, in, out, null);
    }
}
