/*
 * Keeps one client per process that binds to the keyword service in the app's own package and
 * forwards calls to it through IKeywordServiceInterface. getInstance creates the client and starts
 * the bind on first use. Binding is asynchronous, so the connected flag, set by the
 * ServiceConnection callbacks, gates every call. getAuditTypeId and checkText return 0 or null at
 * once if not yet connected, while match and setAudit first block the calling thread for up to
 * about 5 and 20 seconds. RemoteExceptions are logged and dropped, leaving those default results.
 */
package com.gardatia.emm.client.service.keyword;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.List;

public class KeywordClient {
    public static final String TAG = "KeywordClient";
    public IKeywordServiceInterface mKeywordServiceController;
    public Context mContext;
    public static volatile KeywordClient sKeywordClient;
    public volatile boolean connected;
    private boolean bound;

    public static final String KEYWORD_SERVICE_ACTION = "com.gardatia.emm.client.keyword.action";
    public static final String KEYWORD_SERVICE_CLS = "com.gardatia.emm.client.service.keyword.KeywordService";

    public void bind(Context context) {
        // Storing the application context keeps the binding from holding on to a shorter-lived
        // context.
        mContext = context.getApplicationContext();
        bindService();
    }

    private void bindService() {
        Intent intent = new Intent();
        // The component is looked up in the package of AppEnv's context, so the service must be
        // declared there under KEYWORD_SERVICE_CLS.
        String targetPackage = AppEnv.getContext().getPackageName();
        intent.setComponent(new ComponentName(targetPackage, KEYWORD_SERVICE_CLS));
        intent.setAction(KEYWORD_SERVICE_ACTION);
        // BIND_AUTO_CREATE starts the service if needed; the return value only says the bind was
        // accepted, and the binder arrives later through serviceConnection.
        boolean result = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
        UUSandboxLog.e(TAG, "bindService package =" + targetPackage + ", result=" + result);
    }


    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes sure only one client is created and bound.
     */
    public static KeywordClient getInstance() {
        if (sKeywordClient == null) {
            synchronized (KeywordClient.class) {
                if (sKeywordClient == null) {
                    sKeywordClient = new KeywordClient();
                    sKeywordClient.bind(AppEnv.getContext().getApplicationContext());
                }
            }
        }
        return sKeywordClient;
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The controller is stored before the volatile connected flag is written, so any
            // thread that sees connected as true also sees the controller.
            mKeywordServiceController = IKeywordServiceInterface.Stub.asInterface(service);
            connected = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The controller is left in place; with BIND_AUTO_CREATE the binding stays active and
            // onServiceConnected runs again if the service comes back.
            connected = false;
        }
    };

    public void unbind() {
        // Calling unbind before bind does nothing.
        if (mContext == null)
            return;
        // unbindService is called whenever a binding was requested, including after a disconnect.
        if (bound) {
            bound = false;
            mContext.unbindService(serviceConnection);
        }
    }

    public int getAuditTypeId() {
        // 0 is returned when not connected or when the call fails, the same value Default gives.
        int result = 0;
        if (connected) {
            try {
                result = mKeywordServiceController.getAuditTypeId();
                UUSandboxLog.e(TAG, "aidl client getAuditTypeId(), id=" + result);
            } catch (RemoteException e) {
                UUSandboxLog.e(TAG, UUSandboxLog.getStackTrace());
            }
        }
        return result;
    }

    public List<String> checkText(String appName, long appUid, long fileType) {
        List<String> result = null;
        if (connected) {
            try {
                result = mKeywordServiceController.checkText(appName, appUid, fileType);
                UUSandboxLog.e(TAG, "aidl client getAuditTypeId(), result=" + result);
            } catch (RemoteException e) {
                UUSandboxLog.e(TAG, UUSandboxLog.getStackTrace());
            }
        }
        return result;
    }

    public List<String> match(String text, int timeout, Bundle bundle) {
        List<String> result = null;
        // Polls once a second for at most five tries, so a caller waits up to 5 seconds for the
        // connection before match gives up and returns null.
        for (int i = 0; i < 5 && !connected; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller and waiting stops at once.
                Thread.currentThread().interrupt();
                break;
            }
        }
        if (connected) {
            try {
                result = mKeywordServiceController.match(text, timeout, bundle);
                UUSandboxLog.e(TAG, "aidl client getAuditTypeId(), result=" + result);
            } catch (RemoteException e) {
                UUSandboxLog.e(TAG, UUSandboxLog.getStackTrace());
            }
        }
        return result;
    }


    public void setAudit(List<String> params) {
        // i takes the values 0, 5, 10 and 15, so there are four 5-second sleeps, up to 20 seconds
        // in all.
        for (int i = 0; i < 20 && !connected; i += 5) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // If still not connected, the params are dropped, and the caller cannot tell.
        if (connected) {
            try {
                mKeywordServiceController.setAudit(params);
                UUSandboxLog.e(TAG, "aidl client setAudit(), params=" + params);
            } catch (RemoteException e) {
                UUSandboxLog.e(TAG, UUSandboxLog.getStackTrace());
            }
        }
    }
}
