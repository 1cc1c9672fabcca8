/*
 * Wraps a sandbox engine reached through a content provider: most methods pack their inputs into a
 * Bundle, call ContentResolver.call on AppEnv.getClientUri() with a command number turned into its
 * decimal string as the method name, and read one key from the reply. Several commands are shared:
 * the lock-state getters such as keywords, error count and unlock time all fetch command 69, and
 * the matching writers all send command 70 carrying only the keys they change. File, erase,
 * encrypt and callback-style import operations instead hand a RemoteCallback.ResultCallback to
 * ProviderClient.callProvider and return nothing themselves. Three static caches (engine version,
 * gateway versions, client id) avoid repeat calls; setSoVersion, the SDK update receiver or a
 * successful setClientId reset them. Most methods catch every Throwable, log it, and return a
 * fixed default such as false, null, an empty value or a negative code instead of throwing.
 */
package com.gardatia.sandbox.app.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gardatia.sandbox.app.c.ProviderClient;
import com.gardatia.sandbox.app.c.RemoteCallback;
import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.view.applock.AppLockController;
import com.gardatia.sandboxsdk.publish.LogException;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A static-only class with no instance state. A setter's reply is judged only by whether it is
 * null, so true means the provider answered, not that any field in the reply reports success.
 */
public class ControllerApi {
    /**
     * Engine version cached by getSoVersion; null or empty means it is fetched again on the next
     * call. setSoVersion and the SDK update receiver overwrite it.
     */
    public static String soVersion = null;
    /**
     * Two-entry cache filled by getGatewayVersion: index 0 comes from reply key "e", index 1 from
     * "t". Within this class only getGatewayVersion assigns it, and only while it is null.
     */
    public static String[] gatewayVersions = null;
    /**
     * Client id cached by getClientId; setClientId clears it after a non-null reply so that the
     * next read fetches the new id.
     */
    public static String clientId = null;
    /**
     * Receiver created by registerSdkUpdateReceiver; a non-null value is what stops a second
     * registration.
     */
    public static BroadcastReceiver sdkUpdateReceiver = null;

    /**
     * Reads key "k" from the command 69 reply, the same reply the other lock getters read. A
     * missing key gives "", and a null reply makes getString throw inside the try, which is caught
     * and also leaves "".
     */
    public static String getKeywords(Context context) {
        String keywords = "";
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null);
            keywords = bundle.getString("k", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearKeywords", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return keywords;
    }

    /**
     * Reads "t" from command 69, the value setLastVisitTime writes through command 70. Zero comes
     * back both when the key is absent and when the call fails, so 0 cannot be told apart from a
     * stored value of 0.
     */
    public static long getLastVisitTime(Context context) {
        long time = 0;
        try {
            time = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null).getLong("t", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLastVisitTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return time;
    }

    /**
     * Error counter stored under "e"; written by setErrCount, and set to 0 by resetGestureKey when
     * its resetErrCount flag is true. Returns 0 when absent or on failure.
     */
    public static int getErrCount(Context context) {
        int errCount = 0;
        try {
            errCount = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null).getInt("e", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getErrCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return errCount;
    }

    /**
     * Reads "u", written by setUnlockTime and by resetGestureKey. Returns 0 when absent or on
     * failure.
     */
    public static int getUnlockTime(Context context) {
        int unlockTime = 0;
        try {
            unlockTime = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null).getInt("u", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getUnlockTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return unlockTime;
    }

    /**
     * Defaults to true, not false: a missing "f" key or a failed call both read as the first-time
     * state, which matches what resetAppLock writes back through setFirstValue(true).
     */
    public static boolean getFirstValue(Context context) {
        boolean firstValue = true;
        try {
            firstValue = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null).getBoolean("f", true);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getFirstValue", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return firstValue;
    }

    /**
     * Same as getFirstValue but for key "fp", paired with setFirstValueFp; it also defaults to
     * true on a missing key or on failure.
     */
    public static boolean getFirstValueFp(Context context) {
        boolean firstValue = true;
        try {
            firstValue = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null).getBoolean("fp", true);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getFirstValueFP", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return firstValue;
    }

    /**
     * Clears lock state in a fixed order: the flag file held by AppLockController is deleted
     * first, then four separate command 70 writes set "e" to 0, "k" to "", "u" to 0, "f" and "fp"
     * to true and "lk_status" to false. Each write catches its own failure and the boolean results
     * are ignored, so a failed step does not stop the later ones and the caller gets no report.
     */
    public static void resetAppLock(Context context) {
        AppLockController.getInstance().deleteFlagFile();
        // Passing true sends "e" as 0 together with an empty gesture key and unlock time 0, all in
        // one bundle.
        resetGestureKey(context, true, "", 0);
        setFirstValue(context, true);
        setFirstValueFp(context, true);
        setLockStatus(context, false);
    }

    /**
     * Writes "a" true through command 70. Unlike most wrappers here, a failure is only printed
     * with printStackTrace and not sent to LogException. The result is true only for a non-null
     * reply.
     */
    public static boolean setSandboxFlag(Context context) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("a", true);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, bundle);
            if (ret != null) {
                res = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return res;
    }

    /**
     * The fallback is 5 both for a missing "m_e_t" key and for any failed call, so a failure never
     * reaches the caller as 0. setLockMaxErrTimes writes the same key.
     */
    public static int getLockMaxErrTimes(Context context) {
        int maxErrTimes = 5;
        try {
            maxErrTimes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null).getInt("m_e_t", 5);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLockMaxErrTimes", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return maxErrTimes;
    }

    /**
     * Returns the whole command 69 reply, so a caller can read several lock keys from one round
     * trip instead of making one call per getter. A null reply is passed through as null; only a
     * thrown exception yields the new empty Bundle.
     */
    public static Bundle getAppLockConfig(Context context) {
        Bundle bundle = new Bundle();
        try {
            return context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(69), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppLockConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return bundle;
        }
    }

    /**
     * Reads "l_a" from command 93, the counterpart of setWechatLoginAccount's command 92. A
     * missing key gives null, and so does a failure.
     */
    public static String getWechatLoginAccount(Context context) {
        String account = null;
        try {
            account = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(93), null, null).getString("l_a");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWechatLoginAccount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return account;
    }

    /**
     * Command 88 with no extras; true when the provider returns any reply. The res local only
     * supplies the value returned on failure.
     */
    public static boolean clearWaterMarkInfo(Context context) {
        boolean res = false;
        try {
            return context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(88), null, null) != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearWaterMarkInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return res;
        }
    }

    /**
     * Watermark fields come from command 87 under "n", "u" and "p", the keys setWaterMarkInfo
     * sends with command 86. Each of the three getters makes its own call, so reading all fields
     * costs three round trips. Returns "" when missing or on failure.
     */
    public static String getWaterMarkName(Context context) {
        String name = "";
        try {
            name = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(87), null, null).getString("n", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWaterMarkName", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return name;
    }

    /**
     * Reads "u" from command 87; "" when the key is missing, the reply is null or the call fails.
     */
    public static String getWaterMarkUserGroup(Context context) {
        String userGroup = "";
        try {
            userGroup = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(87), null, null).getString("u", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWaterMarkUserGroup", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return userGroup;
    }

    /**
     * Reads "p" from command 87; "" when the key is missing, the reply is null or the call fails.
     */
    public static String getWaterMarkPhoneNumber(Context context) {
        String phoneNumber = "";
        try {
            phoneNumber = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(87), null, null).getString("p", "");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWaterMarkPhoneNumber", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return phoneNumber;
    }

    /**
     * Parameter order is longitude then latitude, sent as "ll" and "lt" to command 138.
     * setLocation takes latitude first and uses other keys and command 43, so moving a call
     * between the two needs the arguments reordered. Returns the reply's "lerr" (0 if absent), or
     * -1 when the call throws or the reply is null.
     */
    public static int setLocationPoint(double longitude, double latitude) {
        try {
            Bundle extras = new Bundle();
            extras.putDouble("ll", longitude);
            extras.putDouble("lt", latitude);
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(138), null, extras);
            return bundle.getInt("lerr");
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -1;
        }
    }

    /**
     * Sends data in the arg slot, with actionId, two ints and two strings in extras, to command
     * 62. Results split three ways: -3 for a null reply, -1 when the call throws, otherwise "r"
     * from the reply, which reads 0 if the provider left it out.
     */
    public static int setEngineDebug(Context context, int actionId, String data, int len1, int len2, String str1, String str2) {
        try {
            Bundle b = new Bundle();
            b.putInt("t", actionId);
            b.putInt("int_1", len1);
            b.putInt("int_2", len2);
            b.putString("str_1", str1);
            b.putString("str_2", str2);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(62), data, b);
            return ret == null ? -3 : ret.getInt("r");
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEngineDebug", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -1;
        }
    }

    /**
     * Flattens the set into a String array under "laca" for command 124, in the set's iteration
     * order. Returns "rsca" from the reply (-1 if absent), and -2 on any thrown failure, which
     * includes a null set or a null reply. removeCtrlItem and clearCtrl follow the same -1/-2
     * convention.
     */
    public static int addCtrlItems(Set<String> packageNames) {
        try {
            Bundle extras = new Bundle();
            extras.putStringArray("laca", packageNames.toArray(new String[packageNames.size()]));
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(124), null, extras);
            return bundle.getInt("rsca", -1);
        } catch (Throwable th) {
            Log.e("ControllerApi", "addCtrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -2;
        }
    }

    /**
     * Shorthand for callVsaWithBundle with no extras; the empty Bundle is created there.
     */
    public static Bundle callVsa(int cmd, int data) {
        return callVsaWithBundle(cmd, data, null);
    }

    /**
     * Generic passthrough: cmd becomes the method name and data the arg, both as decimal strings,
     * so cmd 5 with data 3 sends method "5" and arg "3". The reply is returned only when it
     * carries "g_err_code" equal to 0; a missing code reads as -1 and, like any non-zero code, is
     * logged with the whole reply and turned into null. A null reply or a thrown failure also
     * gives null.
     */
    public static Bundle callVsaWithBundle(int cmd, int data, Bundle b) {
        try {
            // Substituting an empty Bundle means the provider receives extras even when callVsa
            // passes none.
            if (b == null) {
                b = new Bundle();
            }
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(cmd), String.valueOf(data), b);
            if (ret == null) {
                return null;
            } else {
                int errCode = ret.getInt("g_err_code", -1);
                if (errCode == 0) {
                    return ret;
                } else {
                    Log.e("ControllerApi", "callVSA: " + cmd + ", " + ret.toString());
                    return null;
                }
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "callVSA: " + cmd, th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 61 with no arguments; the reply carries an IBinder under "remote_binder". A null
     * reply or failure gives null, and getBinder also gives null for a missing key.
     */
    public static IBinder getAppLauncherBinder() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(61), null, null);
            return bundle.getBinder("remote_binder");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppLaunchers", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Reads "global" from command 147, the value setGlobalAppConfig stores with command 146. A
     * null reply and a failure both fall through to the final null.
     */
    public static String getGlobalAppConfig(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(147), null, null);
            if (bundle != null) {
                return bundle.getString("global", null);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return null;
    }

    /**
     * A null set is sent as a null "e" array rather than an empty one. The reply's "e" holds
     * serialized byte arrays, each rebuilt into a UUAppLauncher by ZParcelUtil.createFromByte with
     * its CREATOR. Every failure path returns an empty list rather than null, and if any element
     * fails to rebuild, the partly filled list is dropped for a fresh empty one.
     */
    public static List<UUAppLauncher> getAppLaunchers(Context context, Set<String> set) {
        try {
            List<UUAppLauncher> lists = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putStringArray("e", set == null ? null : set.toArray(new String[set.size()]));
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(16), null, bundle);
            if (ret != null) {
                // Unchecked cast: a value of another type throws ClassCastException, which the
                // catch below turns into an empty list.
                ArrayList<byte[]> bytes = (ArrayList<byte[]>) ret.getSerializable("e");
                if (bytes != null) {
                    for (byte[] b : bytes) {
                        lists.add(ZParcelUtil.createFromByte(b,
                                UUAppLauncher.CREATOR));
                    }
                }
            }

            return lists;
        } catch (Throwable t) {
            Log.e("ControllerApi", "getAppLaunchers", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
        }

        return new ArrayList<>();
    }

    /**
     * Unregisters from AppEnv.getContext(), the same context registerCallReceiver uses. A null
     * receiver is ignored; a receiver that was never registered makes Context.unregisterReceiver
     * throw IllegalArgumentException, which is not caught here.
     */
    public static void unregisterReceiver2(BroadcastReceiver br) {
        if (br != null)
            AppEnv.getContext().unregisterReceiver(br);
    }

    /**
     * Listens for the action "com.gardatia.vsa.CALL_" followed by actionId, so id 7 gives
     * "com.gardatia.vsa.CALL_7". A null receiver is ignored.
     */
    public static void registerCallReceiver(BroadcastReceiver br, int actionId) {
        if (br == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        String action = "com.gardatia.vsa.CALL_" + actionId;
        intentFilter.addAction(action);
        // Registered on AppEnv.getContext() rather than on a caller-supplied context, so
        // unregisterReceiver2, which uses the same context, is the matching way to remove it.
        AppEnv.getContext().registerReceiver(br, intentFilter);
    }

    /**
     * Command 83 with packageName as the arg and type under "s". The reply is ignored, so the
     * caller cannot learn whether the provider handled it.
     */
    public static void createShortcut(Context context, int type, String packageName) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("s", type);
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(83), packageName, extras);
        } catch (Throwable th) {
            Log.e("ControllerApi", "shortCutApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * "n" false sends text as the literal toast text. setToastTextByResName sends the same command
     * with "n" true.
     */
    public static void setToastText(Context context, UUSandboxSdk.Display.ToastType type, String text) {
        try {
            Bundle bundle = new Bundle();
            // type.value is the int code sent under "t"; setToastTextByResName sends the same key.
            bundle.putInt("t", type.value);
            bundle.putString("e", text);
            bundle.putBoolean("n", false);
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(44), null, bundle);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setToastText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Dispatched through ProviderClient.callProvider with command 14 and no arg; actionId goes
     * under "t" and the package under "p". This method returns nothing, and the outcome is left to
     * the callback handed to callProvider. Only a Throwable raised during the dispatch itself is
     * caught and logged here.
     */
    public static void eraseAppData(Context context, String packageName, final int actionId, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("t", actionId);
            bundle.putString("p", packageName);

            ProviderClient.callProvider(String.valueOf(14), null, bundle, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "eraseAppData", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 5 with the APK path as the arg and the package name under "e". The reply is
     * discarded, so success is not reported back to the caller.
     */
    public static void installApp(Context context, String apkPath, String packageName) {
        try {
            Bundle arg = new Bundle();
            arg.putString("e", packageName);
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(5), apkPath, arg);
        } catch (Throwable th) {
            Log.e("ControllerApi", "installApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 20 through ProviderClient with client as the arg and the path under "p".
     * isFileExists (21), deleteFile (22), copyFile (23) and moveFile (24) follow the same shape.
     */
    public static void getFileStat(Context context, String client, String filePath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle arg = new Bundle();
            arg.putString("p", filePath);

            ProviderClient.callProvider(String.valueOf(20), client, arg, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getFileStat", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Source under "p" and target under "o_p", command 24 through ProviderClient; nothing is
     * returned.
     */
    public static void moveFile(Context context, String client, String sourcePath, String targetPath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle args = new Bundle();
            args.putString("p", sourcePath);
            args.putString("o_p", targetPath);
            ProviderClient.callProvider(String.valueOf(24), client, args, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "moveFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 75 with "pkgName" and "bg_fg". A failure is only reported to LogException, with no
     * logcat entry, and the reply is ignored.
     */
    public static void setAppForeground(String pkgName, int type) {
        try {
            Bundle extras = new Bundle();
            extras.putString("pkgName", pkgName);
            extras.putInt("bg_fg", type);
            AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(75), null, extras);
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Callback form of encryptFileTo: the same "s" and "d" keys, but command 63 instead of 64.
     * decryptFile and decryptFileTo put the source under "e", not "s", so the key sets of the
     * encrypt and decrypt pairs are not interchangeable.
     */
    public static void encryptFile(String sourcePath, String targetPath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle extras = new Bundle();
            extras.putString("s", sourcePath);
            extras.putString("d", targetPath);
            ProviderClient.callProvider(String.valueOf(63), null, extras, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "encrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Latitude goes under "l" and longitude under "n", command 43; setLocationPoint, by contrast,
     * takes longitude first. True only for a non-null reply.
     */
    public static boolean setLocation(Context context, double latitude, double longitude) {
        boolean res = false;
        try {
            Bundle b = new Bundle();
            b.putDouble("l", latitude);
            b.putDouble("n", longitude);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(43), null, b);
            if (ret != null) {
                res = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLocation", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * flags is sent in the arg slot as its decimal string, so 6 becomes "6", with no extras;
     * command 56.
     */
    public static boolean setProtectFlags(Context context, int flags) {
        boolean res = false;
        try {
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(56), String.valueOf(flags), null);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setProtectFlags", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * The start time is passed as a long under "t" to command 45, with no unit conversion here.
     */
    public static boolean setRemoteTimeBase(Context context, long startTime) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putLong("t", startTime);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(45), null, extras);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setRemoteTimeBase", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Uses the same command 3 as setAppStrategyValue. This form sends no extras, only the policy
     * JSON in the arg slot.
     */
    public static boolean setAppStrategy(Context context, String policyJson) {
        boolean res = false;
        try {
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(3), policyJson, null);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setAppStrategy", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Same command 3 as setAppStrategy, but the package name fills the arg slot and engAppId and
     * version travel under "p" and "v".
     */
    public static boolean setAppStrategyValue(Context context, String pkgName, String engAppId, int version) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("p", engAppId);
            extras.putInt("v", version);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(3), pkgName, extras);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setAppStrategy", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * User, password and VPN type go as strings under "u", "p" and "t" to command 67;
     * clearVpnConfig names a configuration by the same "t" key with command 68.
     */
    public static boolean setVpnConfig(Context context, String user, String password, String type) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("u", user);
            extras.putString("p", password);
            extras.putString("t", type);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(67), null, extras);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setVpnConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * name fills the arg slot; reload goes under "e" and the token under "u", command 1. logout
     * uses command 2. True only for a non-null reply.
     */
    public static boolean login(Context context, String name, String token, boolean reload) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("e", reload);
            bundle.putString("u", token);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(1), name, bundle);
            if (callRes != null) {
                res = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "login", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * A null list returns false before any call is made; an empty list is still sent under "b_c"
     * to command 53.
     */
    public static boolean setUrlCategory(Context context, ArrayList<String> urls) {
        boolean ret = false;
        if (urls == null) {
            return ret;
        }
        try {
            Bundle args = new Bundle();
            args.putStringArrayList("b_c", urls);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(53), null, args);
            ret = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUrlCategory", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return ret;
    }

    /**
     * The list is cast to ArrayList for putStringArrayList; a List of another class throws
     * ClassCastException, which the catch turns into false. Command 91, key "v".
     */
    public static boolean setVpnWhiteInfo(Context context, List<String> list) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("v", (ArrayList) list);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(91), null, bundle);
            if (callRes != null) {
                res = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setVpnWhiteInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * Enabling sends command 12 and disabling sends command 13, both with no arg or extras. The
     * initial true is replaced in either branch, and a thrown failure returns false.
     */
    public static boolean setSandboxEnable(Context context, boolean enable) {
        boolean result = true;
        try {
            Bundle bundle;
            if (enable) {
                bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(12), null, null);
                result = (bundle != null);
            } else {
                bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(13), null, null);
                result = (bundle != null);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setSandboxEnable", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return false;
        }
        return result;
    }

    /**
     * Writes "b" and "p" through the shared command 70, the same command the lock-state writers
     * use.
     */
    public static boolean setCurrentAppStatus(Context context, boolean status, String pkgName) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("b", status);
            extras.putString("p", pkgName);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null,
                    extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setCurrentAppStatus", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Packs up to three lock fields into one command 70 write: "e" as 0 only when resetErrCount is
     * true, then "k" and "u" in every case. With resetErrCount false no "e" key is sent at all.
     */
    public static boolean resetGestureKey(Context context, boolean resetErrCount, String gesturePassword, int unlockTime) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            if (resetErrCount) {
                bundle.putInt("e", 0);
            }
            bundle.putString("k", gesturePassword);
            bundle.putInt("u", unlockTime);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null,
                    bundle);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "resetGesturekey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Key bytes travel under "extra" to command 29; clearEncryptKey uses command 30 with no
     * extras.
     */
    public static boolean setEncryptKey(Context context, byte[] keydata) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putByteArray("extra", keydata);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(29), null, extras);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEncryptKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Sends only when ruleQueue is non-null and its length equals queueLength: three rules with
     * queueLength 3 go out, while queueLength 4 returns false without a call. The rules travel
     * under "q" to command 121.
     */
    public static boolean setVpnRules(Context context, String[] ruleQueue, int queueLength) {
        boolean res = false;
        if (ruleQueue != null) {
            if (ruleQueue.length == queueLength) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("q", ruleQueue);
                    Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(121), null, bundle);
                    if (callRes != null) {
                        res = true;
                    }
                } catch (Throwable th) {
                    Log.e("ControllerApi", "setVpnConfig", th);
                    LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
                }
            }
        }

        return res;
    }

    /**
     * Looks up "rsa" in the nested Bundle from getRsadBundle; false when that lookup gives null.
     * Each call makes a fresh command 123 round trip, as do getAppFlagString and getSandboxCode.
     */
    public static boolean isRsaEnabled(Bundle bundle) {
        Bundle rsad = getRsadBundle(bundle);
        if (rsad != null) {
            return rsad.getBoolean("rsa", false);
        }

        return false;
    }

    /**
     * Sends the absolute path, not the path as given, under "t" to command 107 and reads "re". A
     * null reply or a failure yields false.
     */
    public static boolean isSandboxApk(File apkFile) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("t", apkFile.getAbsolutePath());
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(107), null, bundle);
            return ret.getBoolean("re", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isSandboxApk", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return false;
        }
    }

    /**
     * Command 74 with the string under "usage"; getUsage reads it back through command 76.
     * Failures go only to LogException.
     */
    public static boolean setUsage(String usage) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("usage", usage);
            Bundle callRes = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(74), null, bundle);
            res = callRes != null;
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Makes no provider call: it pushes "1" or "0" under "data_migration_enable" through
     * ConfigClient.pushGlobalValue and returns that result, with false on any Throwable.
     */
    public static boolean enableMigration(boolean enable) {
        try {
            return ConfigClient.pushGlobalValue("data_migration_enable", enable ? "1" : "0");
        } catch (Throwable th) {
            Log.e("ControllerApi", "enableMigration", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return false;
        }
    }

    /**
     * Package names go under "sapa" to command 132; getAllAddedSandboxList reads the same key back
     * from command 134.
     */
    public static boolean addPkgNamesToList(String[] pkgnames) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArray("sapa", pkgnames);
            Bundle callRes = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(132), null, bundle);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "addPkgNameToList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Sends the bytes under "e_d" and the direction flag under "e_f" to command 32 and returns
     * "e_r" from the reply. A null reply, a failure or a reply without "e_r" all give null.
     */
    public static byte[] encryptBytes(Context context, String client, byte[] datas, boolean needEncrypt) {
        try {
            Bundle args = new Bundle();
            args.putByteArray("e_d", datas);
            args.putBoolean("e_f", needEncrypt);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(32), null, args);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getByteArray("e_r");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "encryptBytes", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * "pkg" is omitted entirely when pkg is null or empty, so the provider sees no package
     * filter.
     */
    public static String[] getLatestAppCollectorPaths(String dir, String pkg) {
        try {
            Bundle arg = new Bundle();
            arg.putString("dir", dir);
            if (!TextUtils.isEmpty(pkg)) {
                arg.putString("pkg", pkg);
            }
            // A null reply or a failure gives null; otherwise the reply's "paths" array, which is
            // null if the key is absent.
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(141), null, arg);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getStringArray("paths");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppCollectorInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 130 with flags as the decimal-string arg; returns "r". Zero comes back for a null
     * reply, a missing key and a thrown failure alike, so 0 does not show that the provider
     * answered.
     */
    public static int checkProtect(Context context, int flags) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(130), String.valueOf(flags), null);
            if (bundle == null) {
                return 0;
            } else {
                return bundle.getInt("r", 0);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "checkProtect", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return 0;
        }
    }

    /**
     * Sends an empty Bundle to command 76 and returns "usage" only when the reply contains that
     * key; a null reply and a missing key both give null.
     */
    public static String getUsage() {
        try {
            Bundle bundle = new Bundle();
            bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(76), null, bundle);
            boolean containsKey = null == bundle ? false : bundle.containsKey("usage");
            if (containsKey) {
                return bundle.getString("usage");
            }
            return null;
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Reads "rssa" from the nested Bundle from getRsadBundle; "" when that Bundle is null or lacks
     * the key.
     */
    public static String getAppFlagString(Bundle bundle) {
        Bundle rsad = getRsadBundle(bundle);
        return rsad != null ? rsad.getString("rssa", "") : "";
    }

    /**
     * Same command 44 and keys as setToastText, but "n" is true, so "e" carries a resource name
     * rather than literal text.
     */
    public static void setToastTextByResName(Context context, UUSandboxSdk.Display.ToastType type, String resName) {
        try {
            Bundle args = new Bundle();
            args.putInt("t", type.value);
            args.putString("e", resName);
            args.putBoolean("n", true);
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(44), null, args);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setToastTextByResName", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 17 with the package under "p" and the service under "s"; setSvrHolderPair sends the
     * same keys with command 18. The reply is ignored.
     */
    public static void setSvrHolder(Context context, String pkgName, String serviceName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("p", pkgName);
            bundle.putString("s", serviceName);
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(17), null, bundle);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setSvrHolder", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 22 through ProviderClient, with client as the arg and the path under "p".
     */
    public static void deleteFile(Context context, String client, String filePath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle arg = new Bundle();
            arg.putString("p", filePath);
            ProviderClient.callProvider(String.valueOf(22), client, arg, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "deleteFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 23 through ProviderClient; filePath goes under "p" and password under "o_p".
     */
    public static void copyFile(Context context, String client, String filePath, String password,
                                final RemoteCallback.ResultCallback callback) {
        try {
            Bundle args = new Bundle();
            args.putString("p", filePath);
            args.putString("o_p", password);
            ProviderClient.callProvider(String.valueOf(23), client, args, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "copyFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Callback form of decryptFileTo, command 65; source under "e", target under "d".
     */
    public static void decryptFile(String sourcePath, String targetPath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("e", sourcePath);
            bundle.putString("d", targetPath);
            ProviderClient.callProvider(String.valueOf(65), null, bundle, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "decrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 148 with no extras; true when the provider answers at all. hasGlobalAppConfigAlt
     * sends the identical request.
     */
    public static boolean getGlobalAppConfigExists(Context context) {
        boolean res = false;
        try {
            res = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(148), null, null) != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Writes "t" through command 70, read back by getLastVisitTime. On failure the error is logged
     * and printed but not passed to LogException.
     */
    public static boolean setLastVisitTime(Context context, long time) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("t", time);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, bundle);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLastVisitTime", th);
            th.printStackTrace();
        }

        return res;
    }

    /**
     * The config string travels in the arg slot, not in extras, to command 146; getGlobalAppConfig
     * reads it back as "global" from command 147.
     */
    public static boolean setGlobalAppConfig(Context context, String info) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(146), info, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * One command 86 write carries all three watermark fields; any of them may be null and is
     * still put into the Bundle.
     */
    public static boolean setWaterMarkInfo(Context context, String name, String userGroup, String phoneNumber) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("n", name);
            bundle.putString("u", userGroup);
            bundle.putString("p", phoneNumber);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(86), null, bundle);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWaterMarkInfo", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * A null set returns false with no call; otherwise the set is copied into an ArrayList under
     * "c_m" for command 59. clearCertMd5 uses command 60.
     */
    public static boolean setCertMd5(Context context, Set<String> set) {
        if (set == null) {
            return false;
        }
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("c_m", new ArrayList<>(set));
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(59), null, bundle);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setCertMD5", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * The flag is sent inverted in the arg slot: enable true sends "0" and false sends "1",
     * command 54. setUrlBlockable uses the same mapping with command 55.
     */
    public static boolean setUrlLoggable(Context context, boolean enable) {
        boolean res = false;
        try {
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(54), enable ? "0" :
                            "1",
                    null);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUrlLoggable", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Stores the path string under "ekf" with command 140; getKeyFile reads "ekf" back with
     * command 139.
     */
    public static boolean setKeyFile(String keyFile) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ekf", keyFile);
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(140), null, bundle);
            if (ret != null) {
                res = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setKeyFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * Command 106 with the package under "p" and the client id under "i"; reads "re". A null reply
     * or a failure gives false.
     */
    public static boolean isSandboxApp(String pkgName, String appClientId) {
        try {
            Bundle extras = new Bundle();
            extras.putString("p", pkgName);
            extras.putString("i", appClientId);
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(106), null, extras);
            return ret.getBoolean("re", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isSandboxApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return false;
        }
    }

    /**
     * Reads "rsco" from the nested Bundle from getRsadBundle; -1 when that Bundle is null or lacks
     * the key.
     */
    public static int getSandboxCode(Bundle bundle) {
        Bundle rsad = getRsadBundle(bundle);
        return rsad != null ? rsad.getInt("rsco", -1) : -1;
    }

    /**
     * Reads "custom" from command 153, the value setGlobalAppConfigCustom writes with command 152.
     * Null on a null reply, a missing key or a failure.
     */
    public static String getCustomConfig(Context context) {
        String customConfig = null;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(153), null, null);
            if (bundle != null) {
                customConfig = bundle.getString("custom", null);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return customConfig;
    }

    /**
     * Command 111 with the package in the arg slot; returns the file path under "e_f_p". The other
     * getLatest…File methods read the same key from their own command numbers.
     */
    public static String getLatestChatFile(String pkgName) {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(111), pkgName, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestChatFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 77 with an empty Bundle; the reply is ignored and failures are reported only to
     * LogException.
     */
    public static void clearAppData() {
        try {
            Bundle bundle = new Bundle();
            AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(77), null, bundle);
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Same keys as setSvrHolder, but command 18.
     */
    public static void setSvrHolderPair(Context context, String pkgName, String serviceName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("p", pkgName);
            bundle.putString("s", serviceName);
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(18), null, bundle);
        } catch (Throwable th) {
            Log.e("ControllerApi", "setSvrHolder", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 21 through ProviderClient, with client as the arg and the path under "p".
     */
    public static void isFileExists(Context context, String client, String filePath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle arg = new Bundle();
            arg.putString("p", filePath);
            ProviderClient.callProvider(String.valueOf(21), client, arg, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isFileExists", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Inverted like setUrlLoggable: enable true sends "0" and false sends "1", command 55.
     */
    public static boolean setUrlBlockable(Context context, boolean enable) {
        boolean res = false;
        try {
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(55), enable ? "0" :
                    "1", null);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUrlBlockable", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * The id is sent as its decimal string in the arg slot to command 57.
     */
    public static boolean setProtectAction(Context context, int id) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(57), String.valueOf(id), null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setProtectAction", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Stores info in the arg slot with command 152; getCustomConfig reads it from command 153
     * under "custom".
     */
    public static boolean setGlobalAppConfigCustom(Context context, String info) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(152), info, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 120 with "cls" and "act"; getPermAppLock queries through command 115.
     */
    public static boolean setPermAppLock(String className, String action) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("cls", className);
            bundle.putString("act", action);
            Bundle callRes = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(120), null, bundle);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setPermAppLock", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Forwards the caller's Bundle unchanged as extras to command 123 and returns the nested
     * Bundle under "rsad". A null reply, a missing key or a failure all give null, which
     * isRsaEnabled, getAppFlagString and getSandboxCode turn into their own defaults.
     */
    public static Bundle getRsadBundle(Bundle bundle) {
        Bundle ret = null;

        try {
            Bundle res = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(123), null,
                    bundle);
            if (res != null) {
                ret = res.getBundle("rsad");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "startAppWork", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return ret;
    }

    /**
     * Command 119 with str as the arg; returns "e_f_p", or null on a null reply or failure.
     */
    public static String getLatestAppScreenCaptureFile(String str) {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(119), str, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppScreenCaptureFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 78 with an empty Bundle; the reply is ignored and failures go only to LogException.
     */
    public static void clearSandboxCache() {
        try {
            Bundle bundle = new Bundle();
            AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(78), null, bundle);
        } catch (Throwable th) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 6 with client as the arg; the reply is ignored.
     */
    public static void uninstallPkg(Context context, String client) {
        try {
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(6), client, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "uninstallPkg", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Callback form of importJson: the same "t" and "p" keys, but command 49 through
     * ProviderClient instead of command 41.
     */
    public static void importJsonCallback(Context context, String jsonType, String jsonFilePath, final RemoteCallback.ResultCallback callback) {
        try {
            Bundle args = new Bundle();
            args.putString("t", jsonType);
            args.putString("p", jsonFilePath);
            ProviderClient.callProvider(String.valueOf(49), null, args, callback);
        } catch (Throwable th) {
            Log.e("ControllerApi", "importJsonCallback", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Sends the same command 148 request as getGlobalAppConfigExists and returns the same answer.
     */
    public static boolean hasGlobalAppConfigAlt(Context context) {
        boolean res = false;
        try {
            res = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(148), null, null) != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getGlobalAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * The id is sent as its decimal string to command 58.
     */
    public static boolean setLoggerFlag(Context context, int id) {
        boolean res = false;
        try {
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(58), String.valueOf(id),
                    null);
            res = ret != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLoggerFlag", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 41 with the JSON type under "t" and the file path under "p"; true for a non-null
     * reply.
     */
    public static boolean importJson(Context context, String jsonType, String jsonFilePath) {
        boolean res = false;
        try {
            Bundle args = new Bundle();
            args.putString("t", jsonType);
            args.putString("p", jsonFilePath);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(41), null, args);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "importJson", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Writes "f" through command 70; getFirstValue reads it back.
     */
    public static boolean setFirstValue(Context context, boolean first) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("f", first);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setFirstValue", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Reads "ekf" from command 139; null on a null reply, a missing key or a failure.
     */
    public static String getKeyFile() {
        try {
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(139), null, null);
            if (ret != null) {
                return ret.getString("ekf");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getKeyFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return null;
    }

    /**
     * Fetched lazily from command 9, key "e", while the cache is null or empty. A non-empty
     * version also registers the SDK update receiver, whose broadcast resets the cache to null so
     * that the next call fetches again; registerSdkUpdateReceiver ignores repeat calls. An empty
     * answer is stored but, being empty, triggers another fetch next time.
     */
    public static String getSoVersion(Context context) {
        if (TextUtils.isEmpty(soVersion)) {
            try {
                Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(9), null, null);
                String version = bundle.getString("e");
                soVersion = version;
                // Only a non-empty answer registers the receiver, so an engine that reports no
                // version leaves nothing listening for updates.
                if (!TextUtils.isEmpty(version)) {
                    registerSdkUpdateReceiver();
                }
            } catch (Throwable th) {
                Log.e("ControllerApi", "getSoVersion", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            }
        }

        return soVersion;
    }

    /**
     * Command 151 with str as the arg; returns "e_f_p", or null.
     */
    public static String getLatestAppShareAuditFile(String str) {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(151), str, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppShareAuditFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 8 with the package as the arg; stopApp uses command 7 and, unlike this method,
     * reports whether a reply came back.
     */
    public static void startApp(Context context, String pkgName) {
        try {
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(8), pkgName, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "startApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Writes "s" through command 70; getSessionState reads it back from command 69.
     */
    public static boolean setSessionFlag(Context context, int state) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putInt("s", state);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearKeywords", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Synchronous form of encryptFile: command 64, source "s", target "d"; true for a non-null
     * reply.
     */
    public static boolean encryptFileTo(Context context, String sourcePath, String targetPath) {
        boolean bResult = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("s", sourcePath);
            extras.putString("d", targetPath);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(64), null, extras);
            if (bundle != null) {
                bResult = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "encrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return bResult;
    }

    /**
     * Writes "fp" through command 70; getFirstValueFp reads it back.
     */
    public static boolean setFirstValueFp(Context context, boolean first) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("fp", first);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setFirstValueFP", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 109 with no arg; returns "e_f_p", or null.
     */
    public static String getLatestUrlRecordFile() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(109), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestUrlRecord", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Writes "e" through command 70; getErrCount reads it back.
     */
    public static boolean setErrCount(Context context, int count) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("e", count);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, bundle);
            if (callRes != null) {
                res = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setErrCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * Command 7 with the package in the arg slot; true for a non-null reply.
     */
    public static boolean stopApp(Context context, String pkgName) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(7), pkgName, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "stopApp", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Synchronous form of decryptFile: command 66, source "e", target "d".
     */
    public static boolean decryptFileTo(Context context, String sourcePath, String targetPath) {
        boolean bResult = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("e", sourcePath);
            extras.putString("d", targetPath);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(66), null, extras);
            if (bundle != null) {
                bResult = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "decrypt file", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return bResult;
    }

    /**
     * Writes "lk_status" through command 70; resetAppLock sets it to false. None of the command 69
     * getters in this class read this key.
     */
    public static boolean setLockStatus(Context context, boolean status) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("lk_status", status);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setFirstValueFP", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 103 with the package as the arg; reads "r". A null reply or a failure gives false.
     */
    public static boolean isForeground(String pkgName) {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(103), pkgName, null);
            return bundle.getBoolean("r", false);
        } catch (Throwable th) {
            Log.e("ControllerApi", "isForeground", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return false;
        }
    }

    /**
     * The array is allocated before the call. If the fetch throws or the reply is null, both
     * entries stay null and that array is returned without being cached, so the next call retries.
     */
    public static String[] getGatewayVersion(Context context) {
        if (gatewayVersions == null) {
            String[] versions = new String[2];
            try {
                Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(122), null, null);
                versions[0] = bundle.getString("e");
                versions[1] = bundle.getString("t");
                // Assigned only after both reads have run, so a reply that throws partway leaves
                // the cache null.
                gatewayVersions = versions;
            } catch (Throwable th) {
                Log.e("ControllerApi", "getGateWayVersion", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            }
            return versions;
        }

        return gatewayVersions;
    }

    /**
     * Returns the raw command 11 reply for the caller to read; null on a null reply or a failure.
     */
    public static Bundle getAppState(Context context, String pkgName) {
        try {
            return context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(11), pkgName, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppState", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 110; returns "e_f_p", or null.
     */
    public static String getLatestKeywordRecordFile() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(110), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestKeywordRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 108 with the package under "p"; returns "i". A null reply throws inside the try and
     * gives null, like any failure.
     */
    public static String getSandboxAppClientId(String pkgName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("p", pkgName);
            return AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(108), null, bundle).getString("i", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getSandboxAppClientId", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 2 with no arguments; true for a non-null reply.
     */
    public static boolean logout(Context context) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(2), null, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "logout", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Writes "u" through command 70; getUnlockTime reads it back.
     */
    public static boolean setUnlockTime(Context context, int time) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putInt("u", time);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, extras);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setUnlockTime", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * Command 162 with the flag under "wac_t"; true for a non-null reply.
     */
    public static boolean setWxAllowTempAccess(Context context, boolean allow) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putBoolean("wac_t", allow);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(162), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWxAllowTempAccess", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * Command 33 with the package as the arg; the "bts" bytes are rebuilt into a UUAppConfig by
     * ZParcelUtil.createFromByte with its CREATOR. A null reply returns null before decoding, and
     * a decode failure is caught and also gives null.
     */
    public static UUAppConfig getAppConfig(Context context, String pkgName) {
        try {
            Bundle res = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(33), pkgName, null);
            if (res == null) {
                return null;
            }
            return ZParcelUtil.createFromByte(res.getByteArray("bts"), UUAppConfig.CREATOR);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 112; returns "e_f_p", or null.
     */
    public static String getLatestBrowserHistoryFile() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(112), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestBrowserHistoryFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Reads "login_token" from command 150; null on a null reply, a missing key or a failure.
     */
    public static String getToken(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(150), null, null);
            if (bundle != null) {
                return bundle.getString("login_token");
            }
            return null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getToken", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 115 with the lookup key under "key"; returns "r", or null on a null reply or
     * failure.
     */
    public static String getPermAppLock(String key) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(115), null, bundle);
            return ret.getString("r", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getPermAppLock", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Writes "m_e_t" through command 70; getLockMaxErrTimes reads it back with a default of 5.
     */
    public static boolean setLockMaxErrTimes(Context context, int times) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putInt("m_e_t", times);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(70), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setLockMaxErrTimes", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Sends one entry under "rmca" to command 126; returns "rsca" (-1 if absent), or -2 on
     * failure, including a null reply.
     */
    public static int removeCtrlItem(String item) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("rmca", item);
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(126), null, bundle);
            return ret.getInt("rsca", -1);
        } catch (Throwable th) {
            Log.e("ControllerApi", "removeCtrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -2;
        }
    }

    /**
     * Command 113; returns "e_f_p", or null.
     */
    public static String getLatestAppBehaviorRecordFile() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(113), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppBehaviorRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 60 with no extras; the counterpart of setCertMd5's command 59.
     */
    public static boolean clearCertMd5(Context context) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(60), null, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearCertMD5", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Sends the id under "s" to command 71. The cached clientId is cleared only on a non-null
     * reply, so after a failed write getClientId keeps returning the old cached value.
     */
    public static boolean setClientId(Context context, String id) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("s", id);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(71), null, extras);
            if (bundle != null) {
                res = true;
            }
            if (res) {
                clientId = null;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "setClientId", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Fetched from command 72, key "g", while the cache is null or empty. A null reply throws
     * inside the try and leaves the cache unchanged; an empty answer is stored and fetched again
     * next time.
     */
    public static String getClientId(Context context) {
        if (TextUtils.isEmpty(clientId)) {
            try {
                Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(72), null, null);
                String id = bundle.getString("g");
                clientId = id;
            } catch (Throwable th) {
                Log.e("ControllerApi", "getClientId", th);
                LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            }
        }

        return clientId;
    }

    /**
     * Command 129 with str as the arg; returns "e_f_p", or null.
     */
    public static String getLatestAppStolenPrivacyFile(String str) {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(129), str, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_f_p");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestAppStolenPrivacy", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 116 with no arguments; the reply is ignored.
     */
    public static void stopAllAppSoft() {
        try {
            AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(116), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "stopAllAppSoft", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Stores text under "s" with command 79; getWatermarkText reads "g" from command 80, and
     * clearWatermarkText uses command 81.
     */
    public static boolean setWatermarkText(Context context, String text) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("s", text);
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(79), null, extras);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWatermarkText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 117; returns "r". A null reply or a failure gives null.
     */
    public static String getAppLockGesturePassword() {
        try {
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(117), null, null);
            return ret.getString("r", null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppLockGesPass", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 80; returns "g", or null on a null reply or failure.
     */
    public static String getWatermarkText(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(80), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("g");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getWatermarkText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 51 with client in the arg slot; clearAllKeywords uses command 19 with no client.
     */
    public static boolean clearUrlKeywords(Context context, String client) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(51), client, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearKeywords", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 133 with the package name in the arg slot; the counterpart of addPkgNamesToList,
     * which sends an array under "sapa".
     */
    public static boolean removePkgNameFromList(String pkgName) {
        boolean res = false;
        try {
            Bundle callRes = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(133), pkgName, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "removePkgNameFromList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 144 with the package under "pkg"; returns "ver", or null on a null reply, a missing
     * key or a failure.
     */
    public static String getAppPackEngineVersion(String pkgName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("pkg", pkgName);
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(144), null, bundle);
            if (ret != null) {
                return ret.getString("ver", null);
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppPackEngineVersion", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return null;
    }

    /**
     * Command 118; returns the list under "l". A null reply or a failure gives null.
     */
    public static List<String> getAppList() {
        try {
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(118), null, null);
            return ret.getStringArrayList("l");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 81 with no extras; true for a non-null reply.
     */
    public static boolean clearWatermarkText(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(81), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearWatermarkText", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 27 with client as the arg; getAppPerm reads a string from command 4.
     */
    public static boolean clearAppPerms(Context context, String client) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(27), client, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearAppPerms", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 4 with client as the arg; returns "s", or null.
     */
    public static String getAppPerm(Context context, String client) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(4), client, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("s");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppPerm", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Overwrites the cache and returns the same value; passing null makes the next getSoVersion
     * fetch again.
     */
    public static String setSoVersion(String version) {
        soVersion = version;
        return version;
    }

    /**
     * Command 164; returns "l" like getAppList, but checks the reply for null before reading it.
     */
    public static List<String> getSdpAppList() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(164), null, null);
            if (bundle != null) {
                return bundle.getStringArrayList("l");
            }

            return null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "getSdpAppList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 28 with no arguments; true for a non-null reply.
     */
    public static boolean deleteSandbox(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(28), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "deleteSandbox", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 125; reads a list under "rsca", the same key that the add, remove and clear control
     * calls use for an int result.
     */
    public static List<String> getCtrlAll() {
        try {
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(125), null, null);
            return ret.getStringArrayList("rsca");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getCtrlAll", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 19 with no arguments; true for a non-null reply.
     */
    public static boolean clearAllKeywords(Context context) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(19), null, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearKeywords", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * The mode string goes in the arg slot to command 47.
     */
    public static boolean setEncryptMode(Context context, String mode) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(47), mode, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setEncryptMode", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 127; returns "rsca" (-1 if absent), or -2 on failure, including a null reply.
     */
    public static int clearCtrl() {
        try {
            Bundle ret = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(127), null, null);
            return ret.getInt("rsca", -1);
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearCtrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -2;
        }
    }

    /**
     * Command 31 with client as the arg; the reply is ignored.
     */
    public static void showVpnDlg(Context context, String client) {
        try {
            context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(31), client, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "showVpnDlg", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 26 with no arguments; true for a non-null reply.
     */
    public static boolean clearBlackWhiteUrl(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(26), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearBlackWhiteUrl", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 38 with no arguments; true for a non-null reply.
     */
    public static boolean clearNetBssid(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(38), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearNetBSSID", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 68 with the VPN type under "t", the same key setVpnConfig uses.
     */
    public static boolean clearVpnConfig(Context context, String vpnType) {
        boolean res = false;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("t", vpnType);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(68), null,
                    bundle);
            if (callRes != null) {
                res = true;
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearVpnConfig", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return res;
    }

    /**
     * Command 134; returns "sapa", or null on a null reply or failure.
     */
    public static String[] getAllAddedSandboxList() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(134), null, null);
            return bundle.getStringArray("sapa");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 135; the reply is ignored.
     */
    public static void clearAllAddedSandboxList() {
        try {
            AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(135), null, null);
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
    }

    /**
     * Command 39 with no arguments; true for a non-null reply.
     */
    public static boolean clearNetApn(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(39), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearNetApn", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * The pattern goes in the arg slot to command 52.
     */
    public static boolean setBlockRule(Context context, String pattern) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(52), pattern, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setBlockRule", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 136; returns "lerr" (0 if absent), or -1 on failure, including a null reply.
     * getSandboxListErrorCode reads the same key from command 137.
     */
    public static int getSandboxListError() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(136), null, null);
            return bundle.getInt("lerr");
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -1;
        }
    }

    /**
     * Command 82 with no arguments; true for a non-null reply.
     */
    public static boolean clearNetShare(Context context) {
        boolean res = false;
        try {
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(82), null, null);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearNetShare", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 92 with "l_a"; getWechatLoginAccount reads the same key from command 93.
     */
    public static boolean setWechatLoginAccount(Context context, String account) {
        boolean res = false;
        try {
            Bundle extras = new Bundle();
            extras.putString("l_a", account);
            Bundle callRes = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(92), null, extras);
            res = callRes != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "setWechatLoginAccount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 137; same return conventions as getSandboxListError.
     */
    public static int getSandboxListErrorCode() {
        try {
            Bundle bundle = AppEnv.getContext().getContentResolver().call(AppEnv.getClientUri(), String.valueOf(137), null, null);
            return bundle.getInt("lerr");
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearAllAddedSandboxList", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -1;
        }
    }

    /**
     * Command 143 with the package under "ur_p"; returns "ur_c". -3 means the reply lacked the
     * key, and -4 means the call failed or returned null.
     */
    public static int getAppUnreadCount(Context context, String pkgName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ur_p", pkgName);
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(143), null, bundle);
            return ret.getInt("ur_c", -3);
        } catch (Throwable th) {
            Log.e("ControllerApi", "getAppUnreadCount", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -4;
        }
    }

    /**
     * Command 40 with no arguments; true for a non-null reply.
     */
    public static boolean clearBookmark(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(40), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearBookmark", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * The static field guard limits registration to one receiver at a time; it listens only for
     * "com.gardatia.emm.action.SDK_UPDATE" on AppEnv.getContext(). getSoVersion calls this after a
     * non-empty fetch.
     */
    public static void registerSdkUpdateReceiver() {
        if (sdkUpdateReceiver != null) {
            return;
        }

        // Drops the cached engine version once the SDK reports an update.
        sdkUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.e("xxx", action);
                if ("com.gardatia.emm.action.SDK_UPDATE".equals(action)) {
                    ControllerApi.setSoVersion(null);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gardatia.emm.action.SDK_UPDATE");
        AppEnv.getContext().registerReceiver(sdkUpdateReceiver, intentFilter);
    }

    /**
     * Command 42 with no arguments; true for a non-null reply.
     */
    public static boolean clearSso(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(42), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearSso", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 30 with no arguments; the counterpart of setEncryptKey's command 29.
     */
    public static boolean clearEncryptKey(Context context) {
        boolean res = false;
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(30), null, null);
            res = bundle != null;
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearEncryptKey", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }

        return res;
    }

    /**
     * Command 48; returns "b_s". -3 means a null reply, -1 a failure, and 0 a reply without the
     * key.
     */
    public static int getEncryptBlockSize(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(48), null, null);
            if (bundle == null) {
                return -3;
            } else {
                return bundle.getInt("b_s");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptBlockSize", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return -1;
        }
    }

    /**
     * Command 89; returns the byte array under "e_k". getEncryptKeyString reads a string under the
     * same key from command 90.
     */
    public static byte[] getEncryptKeyBytes(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(89), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getByteArray("e_k");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptBlockSize", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 90; returns "e_k" as a string, or null on a null reply or failure.
     */
    public static String getEncryptKeyString(Context context) {
        try {
            Bundle bundle = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(90), null, null);
            if (bundle == null) {
                return null;
            } else {
                return bundle.getString("e_k");
            }
        } catch (Throwable th) {
            Log.e("ControllerApi", "getEncryptBlockSize", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Command 73; returns "e_f_p", or null.
     */
    public static String getLatestRecordFile(Context context) {
        try {
            Bundle ret = context.getContentResolver().call(AppEnv.getClientUri(), String.valueOf(73), null, null);
            if (ret == null) {
                return null;
            }
            return ret.getString("e_f_p");
        } catch (Throwable th) {
            Log.e("ControllerApi", "getLatestKeywordRecordFile", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
            return null;
        }
    }

    /**
     * Reads "s" from command 69, the key setSessionFlag writes; 0 when absent or on failure.
     */
    public static int getSessionState(Context context) {
        int i = 0;
        try {
            i = context.getContentResolver().call(AppEnv.getClientUri(),
                    String.valueOf(69), null, null).getInt("s", 0);
        } catch (Throwable th) {
            Log.e("ControllerApi", "clearKeywords", th);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, th.getClass().getName());
        }
        return i;
    }
}
