package com.gardatia.sandbox.app.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.util.Arrays;
import java.util.HashSet;

/**
 * This service relays events sent by intent to one static SDK callback; with no callback set,
 * events are dropped.
 */
public class InformImpl extends Service{
    /**
     * The field is volatile so a callback set on one thread is seen by the service thread. Each
     * notify method still reads it twice, so it can become null between the check and the call.
     */
    public static volatile UUSandboxSdk.SdkCallback callback = null;

    public static void setCallback(UUSandboxSdk.SdkCallback newCallback) {
        callback = newCallback;
    }

    /**
     * Duplicate keys collapse into the set. A null array throws inside the try and is silently
     * ignored.
     */
    public static void notifyReloadSettings(String[] keys) {
        try {
            if (callback != null)
                callback.reloadSettings(new HashSet<>(Arrays.asList(keys)));
        } catch (Throwable t) {
        }
    }

    public static void notifyError(String reason) {
        try {
            if (callback != null)
                callback.onError(reason);
        } catch (Throwable t) {
        }
    }

    public static void notifyStartLocation() {
        try {
            if (callback != null)
                callback.startLocation();
        } catch (Throwable t) {
        }
    }

    public static void notifyRequestBaseTime() {
        try {
            if (callback != null)
                callback.requestBaseTime();
        } catch (Throwable t) {
        }
    }

    public static void notifyLogin() {
        try {
            if (callback != null)
                callback.doLogin();
        } catch (Throwable t) {
        }
    }

    public static void notifyWxMsgChanged() {
        try {
            if (callback != null)
                callback.onWxMsgChanged();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void notifyWxSend(int type, String wxid, String wcid) {
        try {
            if (callback != null)
                callback.onWxSendCallBack(type, wxid, wcid);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void notifyAppCallBack(int type, Bundle bundle) {
        try {
            if (callback != null)
                callback.onAppCallBack(type, bundle);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public InformImpl() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            if (intent == null)
                return super.onStartCommand(intent, flags, startId);
            Bundle extras = intent.getExtras();
            // A missing extras bundle throws here and is caught below. Unknown type values fall
            // through without any effect.
            switch (extras.getInt("t")) {
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_REQUEST_BASETIME:
                    notifyRequestBaseTime();
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_INIT_SANDBOX:
                    String[] keys = extras.getStringArray("p");
                    notifyReloadSettings(keys);
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_REPORT_ERROR:
                    String reason = extras.getString("re");
                    notifyError(reason);
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_START_LOCATION:
                    notifyStartLocation();
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_START_LOGIN:
                    notifyLogin();
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_WX_MSG_CHANGED:
                    UUSandboxLog.e("ChatCollector","InformImpl wxMsgChanged callback");
                    notifyWxMsgChanged();
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_WX_MSG_SENDED:
                    UUSandboxLog.e("ChatCollector","InformImpl wxMsgSended onWxSendCallBack");
                    notifyWxSend(extras.getInt("wtp"),extras.getString("wxid"), extras.getString("wcid"));
                    break;
                case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_APP_CALLBACK:
                    UUSandboxLog.e("InformImpl", "InformImpl app_bfg_status onAppCallBack");
                    notifyAppCallBack(extras.getInt("ac_t"), extras);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The default start result is returned on every path, including when the intent is null or
        // an exception occurred.
        return super.onStartCommand(intent, flags, startId);
    }


}
