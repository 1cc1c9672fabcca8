package com.gardatia.sandbox.app.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.gardatia.sandbox.app.a.ForegroundTracker;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.FingerprintUtil;
import com.gardatia.sandbox.controller.view.applock.AppLockController;
import com.gardatia.sandbox.controller.view.applock.ApplockStyle;
import com.gardatia.sandbox.controller.view.applock.FingerPrintLockActivity;
import com.gardatia.sandbox.controller.view.applock.GestureLockActivity;
import com.gardatia.sandbox.controller.view.applock.LockStatusListener;
import com.gardatia.sandboxsdk.applock.IApplockCallback;

import java.util.List;

public class AppLockImpl {


    public static void setLocked(Context context) {

        // Does nothing while the on/off state reads 0. Otherwise it writes the flag file, resets
        // the last visit time to 0 and then marks the app as locked.
        if (getAppLockOnoff() != 0) {
            AppLockController.getInstance().mkdirFlagFile();
            ControllerApi.setLastVisitTime(context, 0L);
            ControllerApi.setLockStatus(context, true);
        }

    }

    public static boolean isSupportFingerprint() {

        return FingerprintUtil.isSupportFingerprint();

    }


    /**
     * Verify type 3 opens the fingerprint screen only once: the first call clears the stored
     * first-time flag, and later calls return early.
     */
    public static void openFingerPrintLock(Context activity, ApplockStyle style, IApplockCallback callback) {

        //判断首次打开指纹
        if (style.getVerifyType() == 3) {
            if (ControllerApi.getFirstValueFp(activity)) {
                ControllerApi.setFirstValueFp(activity, false);
            } else {
                return;
            }
        }
        // On a device without fingerprint support this opens nothing and leaves the callback
        // uncalled, even if the first-time flag was already cleared.
        if (isSupportFingerprint()) {
            FingerPrintLockActivity.start(activity, style, callback);
        }


    }


    public static void openGestureLock(Context activity, ApplockStyle style, IApplockCallback callback) {

        GestureLockActivity.start(activity, style, callback);

    }

    public static int getUnlockTime(Context context) {
        return ControllerApi.getUnlockTime(context);
    }

    public static boolean setUnlockTime(Context context, int unlockTime) {
        return ControllerApi.setUnlockTime(context, unlockTime);
    }

    public static boolean isFirstSetGesture(Context context) {
        return ControllerApi.getFirstValue(context);
    }

    /**
     * A gesture password counts as set when the stored keywords are neither null nor empty.
     */
    public static boolean isSetGesturePWD(Context context) {
        return !TextUtils.isEmpty(ControllerApi.getKeywords(context));
    }


    public static boolean setFirstGestureValue(Context context, boolean value) {
        return ControllerApi.setFirstValue(context, value);
    }

    /**
     * The int is widened to long, so only times that fit in an int can be passed here.
     */
    public static boolean setLastVisitTime(Context context, int time) {
        return ControllerApi.setLastVisitTime(context, time);
    }

    public static boolean setMaxErrTimes(Context context, int time) {
        return ControllerApi.setLockMaxErrTimes(context, time);
    }

    public static int getErrTimes(Context context) {
        return ControllerApi.getErrCount(context);
    }

    public static int getMaxErrTimes(Context context) {
        return ControllerApi.getLockMaxErrTimes(context);
    }

    /**
     * This must be registered on the Application so the tracker sees every activity's lifecycle.
     */
    public static void registerAppLockLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
    }


    /**
     * The flag is stored as the session flag; setLocked reads it back through getAppLockOnoff,
     * where 0 means off.
     */
    public static boolean setAppLockOnoff(int flag) {
        return ControllerApi.setSessionFlag(AppEnv.getContext(), flag);
    }

    public static int getAppLockOnoff() {
        return ControllerApi.getSessionState(AppEnv.getContext());
    }

    public static void setAppLockClassAndAction(String className, String action) {
        ControllerApi.setPermAppLock(className, action);
    }


    public static void initAppLockConfig(ApplockStyle style) {
        AppLockController.getInstance().setLockStyle(style);

    }

    public static void setLockStatusListener(LockStatusListener lockStatusListener) {
        AppLockController.getInstance().setLockStatusListener(lockStatusListener);

    }

    /**
     * 添加启动沙盒App的Activity
     */
    public static void addOpenSandBoxAppAct(List<Class<?>> openSandBoxAppActs) {
        // These activities are added as excluded classes in the lock controller.
        AppLockController.getInstance().addExcludedClasses(openSandBoxAppActs);
    }

    /**
     * 添加允许解锁APP锁的Activity
     */
    public static void addUnlockAct(List<Class<?>> unlockAct) {
        // This replaces the controller's allowed classes rather than adding to them.
        AppLockController.getInstance().setAllowedClasses(unlockAct);
    }


    public static void finishAppLockSetAct() {
        AppLockController.getInstance().finishLockActivities();
    }

    public static void resetAppLockConfig(Context context) {
        ControllerApi.resetAppLock(context);
    }
}
