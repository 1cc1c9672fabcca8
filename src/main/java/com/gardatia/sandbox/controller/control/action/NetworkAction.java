package com.gardatia.sandbox.controller.control.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.gardatia.sandbox.controller.control.observer.ActionObservable;

/**
 * An app was installed or replaced: publishes its package name, so the monitors apply its policy and the
 * protector checks it.
 */
public class NetworkAction extends ActionObservable {

    public NetworkAction(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri data = intent.getData();
                if (data != null) {
                    publish(data.getSchemeSpecificPart());
                }
            }
        }, filter);
    }
}
