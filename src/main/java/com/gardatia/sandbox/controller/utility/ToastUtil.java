/*
 * Shows short text messages, choosing between a FloatWindowToast and a standard Toast.
 * requestWindowPermission runs on the calling thread, and the display work is then posted to the
 * UI thread through Scheduler.getDefault().dispatchUI. The resource-id overloads resolve the text
 * first, so a bad id throws before anything is scheduled.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;

import java.lang.reflect.Method;

@SuppressWarnings({"RedundantIfStatement", "SingleStatementInBlock"})
public class ToastUtil {
    // These values are the same as Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so they pass straight
    // to Toast.makeText.
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static void showToast(final Context context, final String text,
                                  final int duration) {
        final boolean check = requestWindowPermission(context);
        Scheduler.getDefault().dispatchUI(new Runnable() {
            @Override
            public void run() {
                if (check) {
                    // The application context is used because the floating toast is shown under
                    // the overlay permission checked above. The fallback Toast keeps the caller's
                    // context.
                    FloatWindowToast floatWindowToast = new FloatWindowToast(context.getApplicationContext());
                    floatWindowToast.setText(text);
                    floatWindowToast.setDuration(duration);
                    floatWindowToast.show();
                } else {
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();

                }
            }
        });
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, LENGTH_SHORT);
    }

    public static void showToast(Context context, int textId, int duration)
            throws Resources.NotFoundException {
        String text = context.getResources().getText(textId).toString();
        showToast(context, text, duration);
    }

    public static void showToast(Context context, int textId)
            throws Resources.NotFoundException {
        String text = context.getResources().getText(textId).toString();
        showToast(context, text, LENGTH_SHORT);
    }

    // Only checks the current overlay permission and never prompts the user. Below KITKAT it
    // always returns true.
    public static boolean requestWindowPermission(Context context) {
        boolean result = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Class<AppOpsManager> clazz = AppOpsManager.class;
                // Between KITKAT and M, the overlay permission is read through the app-ops manager
                // by reflection: the OP_SYSTEM_ALERT_WINDOW code and the checkOp method are looked
                // up at runtime, and only MODE_ALLOWED counts as granted.
                Method dispatchMethod = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int type = (Integer) clazz.getField("OP_SYSTEM_ALERT_WINDOW").get(appOpsManager);
                int mode = (Integer) dispatchMethod.invoke(appOpsManager, type, Binder.getCallingUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } else {
                result = Settings.canDrawOverlays(context);
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A failed reflective lookup reports permission as granted, so showToast then takes
            // the floating-window path.
            return true;
        }
    }
}
