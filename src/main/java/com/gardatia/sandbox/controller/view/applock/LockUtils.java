/*
 * Static helpers for the lock screens: a running-process check, Bundle binder access with a
 * reflective path for pre-API-18 devices, a package-limited lock status broadcast, storing one
 * integer as text in a file, and Activity checks. Most methods catch every throwable and return a
 * default such as 0, -9, false or null instead of throwing.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.gardatia.sandbox.app.b.Logger2;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

public class LockUtils {
    /**
     * Tag passed to Logger2.logException by the binder helpers.
     */
    public static final String TAG = "b";

    /**
     * Returns pid when a running process matches both uid and pid, 0 when none matches or the list
     * is empty, and -9 when the query throws.
     */
    public static int isProcessRunning(int uid, int pid) {
        try {
            ActivityManager am = (ActivityManager)AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if ((procs != null) && (procs.size() > 0)) {
                for (ActivityManager.RunningAppProcessInfo proc : procs) {
                    if ((uid == proc.uid) && (pid == proc.pid)) {
                        return pid;
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return -9;
        }
        return 0;
    }

    /**
     * Returns 0 for null or non-numeric text: "12" gives 12, "12\n" gives 0.
     */
    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return 0;
    }

    @SuppressLint("NewApi")
    public static IBinder getBinderCompat(Bundle bundle, String key) {
        // API 18 and above use the public getBinder; older versions call the hidden getIBinder by
        // reflection and return null if that fails.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            return bundle.getBinder(key);
        }
        try {
            Method m = Bundle.class.getDeclaredMethod("getIBinder", new Class[]{String.class});
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }
            return (IBinder)m.invoke(bundle, new Object[]{key});
        } catch (Throwable e) {
            Logger2.logException(TAG, e);
        }
        return null;
    }

        public static String getResourceString(Context context, int resId) {
            // Resources.getString throws NotFoundException for an unknown id; nothing here catches
            // it.
            return context.getResources().getString(resId);
    }

    public static void sendLockStatusBroadcast(Context context, int setType, int verifyType, int lockStatus) {
        Intent intent=new Intent(LockStatusListener.LOCK_STATUS_ACTION);
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(AppEnv.getPackageName());
        intent.putExtra(LockStatusListener.LOCK_SET_TYPE, setType);
        intent.putExtra(LockStatusListener.LOCK_VERIFY_TYPE, verifyType);
        intent.putExtra(LockStatusListener.LOCK_STATUS, lockStatus);
        context.sendBroadcast(intent);
    }

    @SuppressLint("NewApi")
    public static void putBinderCompat(Bundle bundle, String key, IBinder value) {
        // Same version split as getBinderCompat; a reflective failure is logged and the bundle is
        // left without the key.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            bundle.putBinder(key, value);
        } else {
            try {
                Method m = Bundle.class.getDeclaredMethod("putIBinder", new Class[]{String.class, IBinder.class});
                if (!m.isAccessible()) {
                    m.setAccessible(true);
                }
                m.invoke(bundle, new Object[]{key, value});
            } catch (Throwable e) {
                Logger2.logException(TAG, e);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void createFileIfAbsent(File file) {
        // createNewFile failures, such as a missing parent directory, are only printed, so the
        // file may still be absent afterwards.
        if (null != file && !file.exists()) {
            try {
                file.createNewFile();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Overwrites the file with the decimal text of value: 42 is written as the two bytes of "42".
     */
    public static void writeIntToFile(File file, int value) {
        createFileIfAbsent(file);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(String.valueOf(value).getBytes());
            out.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    public static int readIntFromFile(File file) {
        // Creating an empty file first makes a first read return 0 rather than fail.
        createFileIfAbsent(file);
        FileInputStream in = null;
        StringBuilder builder = new StringBuilder();
        try {
            in = new FileInputStream(file);
            byte[] temp = new byte[1024];

            int len = 0;
            // Reads in 1024-byte chunks and decodes each chunk separately with the default
            // charset, then parses the whole text once; empty or unparsable content gives 0.
            while ((len = in.read(temp)) > 0) {
                builder.append(new String(temp, 0, len));
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        if (!TextUtils.isEmpty(builder.toString())) {
             return parseIntOrZero(builder.toString());
        }
        return 0;
    }

    // 判断这个Activity是否存活
    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17; older versions rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        } else if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    //除去外部设置的不需显示弹框的Activity,分享和运行环境不显示弹框
    public static boolean isActivityAllowed(Activity activity, List<Class<?>> allowedClasses) {
        // Any listed class, including superclasses, allows the Activity; the two built-in names
        // must match exactly, so their subclasses are not allowed. A null list or Activity throws
        // inside the try and yields false.
        boolean isAllowed = false;
        try {
            for (Class<?> clazz : allowedClasses) {
                if (clazz.isInstance(activity)) {
                    return true;
                }
            }
            isAllowed = TextUtils.equals(activity.getClass().getName(), "com.gardatia.sandbox.guard.activity.LiveActivity")
                    || TextUtils.equals(activity.getClass().getName(), "com.gardatia.sandbox.controller.control.app.vpn.VpnActivity");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isAllowed;
    }

    public static boolean isLiveActivity(Context context) {
        try {
            // Exact class-name comparison, so subclasses do not match; a null context is caught
            // and yields false.
            return TextUtils.equals(
                    context.getClass().getName(),
                    "com.gardatia.sandbox.guard.activity.LiveActivity");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
