/*
 * Implements both ServiceConnection callbacks as empty methods, so a binding made with it reacts
 * to neither connection nor disconnection.
 */
package com.aldemex.smart.vvmeeting.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceConnectionImpl implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
