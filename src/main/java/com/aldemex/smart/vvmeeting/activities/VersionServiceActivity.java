/*
 * Base activity that binds to and starts the app-version service once the base view is ready, and
 * shows an update dialog when the service reports a new version. One callback is registered with
 * the service's binder on connection and on resume, and removed on pause or disconnection. The
 * binding is undone in finish.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.leo.model.AppVersion;
import com.aldemex.smart.vvmeeting.listener.VersionServiceCallback;
import com.aldemex.smart.vvmeeting.services.AppVersionService;
import com.aldemex.smart.vvmeeting.services.AppVersionService_;

public abstract class VersionServiceActivity extends BaseActivity {


    ServiceConnection conn;

    public void afterBaseView() {
        initService();
    }

    AppVersionService.LocalBinder localBinder;
    VersionServiceCallback versionServiceCallback;

    protected void initService() {
        // Stored once, so every addCallback and removeCallback call passes the same instance.
        versionServiceCallback = this::showMainUI;
        conn = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName name) {
                localBinder.removeCallback(versionServiceCallback);
                localBinder = null;
            }

            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                localBinder = (AppVersionService.LocalBinder) service;
                localBinder.addCallback(versionServiceCallback);
            }
        };
        try {
            Intent intent = new Intent(this, AppVersionService_.class);
            // The service is both bound and started, so it is not tied only to this binding. If
            // either call throws, localBinder stays null and the null checks below skip all
            // callback work.
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
            AppVersionService_.intent(this).start();
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (localBinder != null) {
            localBinder.addCallback(versionServiceCallback);
        }
    }

    @Override
    protected void onPause() {
        if (localBinder != null) {
            localBinder.removeCallback(versionServiceCallback);
        }
        super.onPause();
    }

    @Override
    public void finish() {
        if (conn != null) {
            unbindService(conn);
        }
        super.finish();
    }

    void showMainUI(AppVersion appVersion) {
        if (appVersion.isNewVersion()) {
            // Reached only after connection, since the callback is registered from
            // onServiceConnected or onResume with a non-null binder.
            localBinder.showUpdateDialog(appVersion, this);
        }
    }

}
