package com.sellelor.common.utils.netstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.netstatus.annotation.DLNet;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells registered objects about network changes: each of their @DLNet methods is called with the new
 * status ("WIFI", "NET" for another connected network, "NET_UNKNOWN" when connecting, "NONE").
 */
public class DLNetManager {
    private static final String TAG = "DLNetManager";
    public static final String WIFI = "WIFI";
    public static final String NET = "NET";
    public static final String NET_UNKNOWN = "NET_UNKNOWN";
    public static final String NONE = "NONE";

    private static volatile DLNetManager instance;

    private final Context context;
    private final Map<Object, List<Method>> observers = new LinkedHashMap<>();
    private BroadcastReceiver receiver;

    private DLNetManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DLNetManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DLNetManager.class) {
                if (instance == null) instance = new DLNetManager(context);
            }
        }
        return instance;
    }

    public synchronized void register(Object observer) {
        List<Method> methods = new ArrayList<>();
        for (Method m : observer.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (m.isAnnotationPresent(DLNet.class) && params.length == 1 && params[0] == String.class) methods.add(m);
        }
        observers.put(observer, methods);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    post(status());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unRegister(Object observer) {
        observers.remove(observer);
        if (observers.isEmpty() && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** The current status, as the @DLNet methods receive it. */
    public String status() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) return NONE;
        if (!info.isConnected()) return info.isConnectedOrConnecting() ? NET_UNKNOWN : NONE;
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : NET;
    }

    private void post(String status) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> e : targets) {
            for (Method m : e.getValue()) {
                try {
                    m.invoke(e.getKey(), status);
                } catch (Exception ex) {
                    LogUtil.e(TAG, "post " + status + " to " + m.getName() + " failed", ex);
                }
            }
        }
    }
}
