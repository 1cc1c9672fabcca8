package com.gardatia.sandbox.controller.control.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.gardatia.sandbox.controller.control.observer.ActionObservable;

/**
 * The network changed: published with the new connectivity intent, so the location fetch restarts and the
 * bandwidth checker looks at the network again.
 */
public class FileAction extends ActionObservable {

    public FileAction(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                publish(intent);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
