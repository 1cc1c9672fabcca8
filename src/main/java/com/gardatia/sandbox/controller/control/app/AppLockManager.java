/*
 * Handles app-lock requests, each given as a lock_type integer plus a Bundle: it reads or writes
 * LockPrefs values, starts or stops fingerprint authentication, and opens the forget-password
 * screen. The fingerprint state is static and shared. startFingerprintAuth needs callerUid and
 * callerPackage set first, which handleAction does, and it stores the CancellationSignal that
 * stopFingerprintAuth later cancels before clearing the caller. Each fingerprint event goes as an
 * Intent with a "finger-method" extra to the caller's binder, found through SandboxBridge.
 */
package com.gardatia.sandbox.controller.control.app;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLock;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.control.storage.LockPrefs;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.FingerprintUtil;
import com.gardatia.wrapper.binder.BinderWrapper;

/**
 *
 * 手势锁定管理辅助类
 *
 */
public class AppLockManager {

    public static final String TAG = "c";
    /**
     * Signal of the running authenticate call; null when none is running or after a stop.
     */
    public static CancellationSignal cancellationSignal;
    /**
     * Uid of the process that asked for fingerprint checking; 0 together with a null callerPackage
     * means there is no caller.
     */
    public static int callerUid;
    public static String callerPackage;

    /**
     * Turns lock_type into an ActionAppLockType, runs that action and puts any answers into
     * response; it always returns 0. Types without a case leave response untouched.
     */
    public static int handleAction(int uid, String pkg, Bundle params, Bundle response) {
        ActionAppLock.ActionAppLockType actionAppLockType = ActionAppLock.ActionAppLockType.valueOf(params.getInt("lock_type"));

        switch (actionAppLockType) {
            case EActionType_AppLock_Forget_Pwd: {
                launchForgetPassword();
            }
            break;

            case EActionType_AppLock_OnOff: {
                // Returns every lock setting in one Bundle, plus whether fingerprint can be used
                // on this device.
                response.putInt("lock_open", LockPrefs.getSwitchState());
                response.putLong("lock_time", LockPrefs.getLastVerifyTime());
                response.putInt("lock_errcnt", LockPrefs.getErrorCount());
                response.putString("lock_pwd", LockPrefs.getGestureKey());
                response.putInt("lock_ul_time", LockPrefs.getUploadTime());
                response.putBoolean("lock_app_s", LockPrefs.getAutoStart());
                response.putString("lock_app_pkg", LockPrefs.getAppPath());
                response.putBoolean("lock_use_fp", FingerprintUtil.canUseFP(AppEnv.getContext()));
                response.putBoolean("lock_lock_status", LockPrefs.getLockSwitch());
                response.putInt("lock_max_err_times", LockPrefs.getMaxEnterTimes());
            }
            break;

            case EActionType_AppLock_Set_OnOff: {
                LockPrefs.setSwitchState(params.getInt("lock_open"));
            }
            break;

            case EActionType_AppLock_Set_Err_Count: {
                LockPrefs.setErrorCount(params.getInt("lock_errcnt"));
            }
            break;

            case EActionType_AppLock_Last_VisitTime: {
                response.putLong("lock_time", LockPrefs.getLastVerifyTime());
            }
            break;

            case EActionType_AppLock_Set_Last_VisitTime: {
                LockPrefs.setLastVerifyTime(params.getLong("lock_time"));
            }
            break;

            case EActionType_AppLock_Start_Finger_Check: {
                // The fingerprint API needs API 23. lock_spt tells the caller whether a check was
                // started, and the caller is stored first because startFingerprintAuth returns at
                // once without one.
                if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                    response.putBoolean("lock_spt", true);
                    callerUid = uid;
                    callerPackage = pkg;
                    startFingerprintAuth();
                } else {
                    response.putBoolean("lock_spt", false);
                }
            }
            break;

            case EActionType_AppLock_Stop_Finger_Check: {
                stopFingerprintAuth();
            }
            break;

            case EActionType_AppLock_Lock_Status: {
                boolean status = params.getBoolean("lock_lock_status");
                // The new value is stored before notifyLockStatus, which broadcasts only when
                // status is false.
                LockPrefs.setLockSwitch(status);
                notifyLockStatus(status);
            }
            break;

            default: {
            }
            break;
        }

        return 0;
    }

    /**
     * setPackage limits the broadcast to this app's package; any failure is logged, not thrown.
     */
    public static void sendLockBroadcast(Context context, int setType, int verifyType, int lockStatus) {
        try {
            Intent intent = new Intent("com.gardatia.app.lock.action");
            intent.setPackage(AppEnv.getPackageName());
            intent.putExtra("setType", setType);
            intent.putExtra("verifyType", verifyType);
            intent.putExtra("lockStatus", lockStatus);

            context.sendBroadcast(intent);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    public static void dispatchToFinger(Intent intent) {
        sendToFingerService(intent);
    }

    public static void notifyLockStatus(boolean status) {
        if (status) {
            // 从不锁定 变成 锁定
            return;
        }

        // 锁定 变成 从不锁定，需要发送广播
        sendLockBroadcast(AppEnv.getContext(), 2, -1, 102);
    }

    /**
     * A caller counts only with a uid above 0 and a non-empty package.
     */
    public static boolean hasFingerCaller() {
        return 0 < callerUid && !TextUtils.isEmpty(callerPackage);
    }

    public static void clearFingerCaller() {
        callerUid = 0;
        callerPackage = null;
    }

    /**
     * Does nothing without a caller. The binder is looked up on every call, and a missing binder
     * or a send error is logged, not thrown.
     */
    public static void sendToFingerService(Intent intent) {
        if (!hasFingerCaller()) return;

        try {
            IBinder proxy = SandboxBridge.getBinder(callerPackage, callerUid);
            if (null != proxy) {
                BinderWrapper.sendIntent(proxy, "bdk_finger", intent);
            } else {
                UUSandboxLog.e(TAG, "Invalid finger: " + callerPackage + ", " + callerUid);
            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    public static void startFingerprintAuth() {
        if (!hasFingerCaller()) return;

        try {
            FingerprintManager fingerprintManager = (FingerprintManager)
                    AppEnv.getContext().getSystemService(Context.FINGERPRINT_SERVICE);

            if (!fingerprintManager.isHardwareDetected()) {
                sendToFingerService(new Intent().putExtra("finger-method", "onNotSupport"));
                return;
            }

            KeyguardManager keyguardManager = (KeyguardManager) AppEnv.getContext().getSystemService(Context
                    .KEYGUARD_SERVICE);
            if (!keyguardManager.isKeyguardSecure()) {
                sendToFingerService(new Intent().putExtra("finger-method", "onNotSecured"));
                return;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                sendToFingerService(new Intent().putExtra("finger-method", "onNotEnrollFingerprints"));
                return;
            }

            sendToFingerService(new Intent().putExtra("finger-method", "onAuthenticationStart"));

            // Kept in the static field so stopFingerprintAuth can cancel this authenticate call.
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    dispatchToFinger(new Intent().putExtra("finger-method", "onAuthenticationError").putExtra("finger-errcode", errMsgId).putExtra("finger-errmsg", errString));
                }

                @Override
                public void onAuthenticationFailed() {
                    dispatchToFinger(new Intent().putExtra("finger-method", "onAuthenticationFailed"));
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    dispatchToFinger(new Intent().putExtra("finger-method", "onAuthenticationHelp").putExtra("finger-errcode", helpMsgId).putExtra("finger-errmsg", helpString));
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    dispatchToFinger(new Intent().putExtra("finger-method", "onAuthenticationSucceeded"));
                }
            }, null);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }
    }

    @SuppressLint("NewApi")
    public static void stopFingerprintAuth() {
        if (null != cancellationSignal) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }

        if (hasFingerCaller()) {
            sendToFingerService(new Intent().putExtra("finger-method", "stopFingerCheck"));
        }

        clearFingerCaller();
    }

    /**
     * Opens the activity named by PermissionAppLock's class and action inside this app's package
     * in a new task. It returns early when either name is empty; launch errors are printed.
     */
    public static void launchForgetPassword() {
        try {
            if (TextUtils.isEmpty(PermissionAppLock.getAppLockClass())
                    || TextUtils.isEmpty(PermissionAppLock.getAppLockAction())) {
                UUSandboxLog.d(TAG, "empty class or action");
                return;
            }

            Intent intent = new Intent();
            ComponentName comp = new ComponentName(AppEnv.getContext().getPackageName(), PermissionAppLock.getAppLockClass());
            intent.setComponent(comp);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(PermissionAppLock.getAppLockAction());
            AppEnv.getContext().startActivity(intent);
            UUSandboxLog.d(TAG, "launchSettingAct");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
