/*
 * Turns numeric action codes, received as the method string of a provider call, into messages for
 * a service class that is loaded at run time. Each message is a Bundle whose int "t" holds a
 * callback action code, plus an optional payload. Most actions are deferred through
 * Scheduler.dispatchUI. The login action may show a toast, then sends its message after a 5 second
 * delay. handleCall always returns null, and codes that match no case do nothing.
 */
package com.gardatia.sandboxsdk.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.executor.DelayedExecutor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ClassLoaderUtil;
import com.gardatia.sandbox.controller.utility.PackageUtil;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.R;

public class ConfigHandler {
    // Hands the bundle to the sandbox app's inform service.
    private void startInformService(Bundle bundle) {
        // The service class is looked up by name at run time. Any failure, such as a missing class
        // or a rejected startService, is printed and swallowed, so the caller gets no signal of
        // it.
        try {
            Class<?> clazz = ClassLoaderUtil.loadClass("com.gardatia.sandbox.app.impl.InformImpl");
            Intent intent = new Intent(AppEnv.getContext(), clazz);
            // The bundle's entries are copied into the intent as extras, which is how "t" and the
            // payload reach the service.
            intent.putExtras(bundle);
            AppEnv.getContext().startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // The method is a numeric code; non-numeric or unknown codes are ignored.
    public Bundle handleCall(Context context, String method, String arg, Bundle extras) {
        int action;
        try {
            // A method that is not a number, null included, makes valueOf throw, and the call
            // returns null at once. For example, the method "4" gives action 4.
            action = Integer.valueOf(method);
        } catch (Throwable e) {
            return null;
        }
        switch (action) {
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_LOGIN:
                // The toast only appears when the flag is set. A null app name becomes empty, so
                // the formatted message never shows the word null.
                if (SandboxAppHandler.toastEnabled) {
                    String appName = PackageUtil.getAppName(context, context.getPackageName());
                    if (appName == null) {
                        appName = "";
                    }
                    ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.app_start_fail_client_not_login), appName));
                }
                // The toast is shown at once, but the login message to the service is sent only
                // after 5000 ms.
                DelayedExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_START_LOGIN);
                        startInformService(bundle);
                    }
                }, 5000L);
                break;
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_RELOAD_SANDBOX:
                // The array is read now on the calling thread and captured for the runnable. It
                // arrives under key "q" and goes out under key "p".
                final String[] values = extras.getStringArray("q");
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_INIT_SANDBOX);
                        bundle.putStringArray("p", values);
                        startInformService(bundle);
                    }
                });
                break;
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_ERROR_REPORT:
                // The reason arrives under key "r", the key LogException.reportError writes, and
                // is passed on under "re".
                final String reason = extras.getString("r");
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_REPORT_ERROR);
                        bundle.putString("re", reason);
                        startInformService(bundle);
                    }
                });
                break;
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_START_LOCATION:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_START_LOCATION);
                        startInformService(bundle);
                    }
                });
                break;
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_ADJUST_TIME:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_REQUEST_BASETIME);
                        startInformService(bundle);
                    }
                });
                break;
            // This code and the next are sent on with the same action code they arrived with.
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_WX_MSG_CHANGED:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_WX_MSG_CHANGED);
                        startInformService(bundle);
                    }
                });
                break;
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_WX_MSG_SENDED:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        // Here the caller's own extras are forwarded with "t" added, so every key
                        // the caller sent reaches the service. The extras object itself is
                        // changed.
                        extras.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_WX_MSG_SENDED);
                        startInformService(extras);
                    }
                });
                break;
            case Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_APP_CALLBACK:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        extras.putInt("t", Protocol.Ctrl2Client.CONTROLLER_ACTION_CALLBACK_APP_CALLBACK);
                        startInformService(extras);
                    }
                });
                break;
        }
        // Since no path returns a bundle, ConfigProvider always falls back to its base call.
        return null;
    }
}
