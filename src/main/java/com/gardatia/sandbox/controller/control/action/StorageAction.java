package com.gardatia.sandbox.controller.control.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardatia.sandbox.controller.control.observer.ActionObservable;

/**
 * The screen was locked (false) or unlocked by the user (true).
 */
public class StorageAction extends ActionObservable {

    public StorageAction(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                publish(Intent.ACTION_USER_PRESENT.equals(intent.getAction()));
            }
        }, filter);
    }
}
