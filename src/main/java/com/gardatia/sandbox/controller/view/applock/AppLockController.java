/*
 * Singleton that gates app screens behind a lock dialog, treating the existence of the directory
 * at flagFilePath as a pending-lock marker. handleBgFgEvent runs on each foreground or background
 * change: it notifies InformImpl, reads the lock config Bundle from ControllerApi, and creates or
 * deletes the marker based on login, lock level and time since the last visit. showLockView, 200
 * ms after being called, shows or updates a LockDialog only while the marker exists and the
 * activity is not allowed through. The lock level is a bit mask where value 2 selects fingerprint,
 * dropped when FingerprintUtil reports it unusable.
 */
package com.gardatia.sandbox.controller.view.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.app.a.MessageDispatcher;
import com.gardatia.sandbox.app.b.Logger2;
import com.gardatia.sandbox.app.impl.ControllerApi;
import com.gardatia.sandbox.app.impl.InformImpl;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.FingerprintUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockController {
    /**
     * The dialog currently on screen; reused when the same Activity class asks again, replaced by
     * a new one otherwise.
     */
    public LockDialog lockDialog;
    public LockStatusListener lockStatusListener;
    /**
     * Matched with isInstance, so subclasses of a listed class also skip the dialog;
     * setAllowedClasses replaces the contents.
     */
    public List<Class<?>> allowedClasses = new ArrayList<>();      //不需要显示锁定弹框的Activity
    /**
     * Filled by addExcludedClasses, which skips classes already present.
     */
    public List<Class<?>> excludedClasses = new ArrayList<>();
    public ApplockStyle lockStyle = null;                             //手势密码、锁定样式设置
    public int retryLimit = 5;
    /**
     * Overwritten from config key "s" in handleBgFgEvent; showLockView uses a local of the same
     * name read from getSessionState instead of this field.
     */
    public int lockLevel = 0;                       //手势密码默认等级，默认0 不弹出手势密码
    /**
     * Only GestureLockActivity and FingerPrintLockActivity instances are added; every access
     * synchronizes on the set itself.
     */
    public final Set<Activity> lockActivities = new HashSet<>();   //锁定Activity
    /**
     * A directory, not a regular file: mkdir creates it to mark a pending lock and delete removes
     * it.
     */
    public String flagFilePath;
    public File flagFile;

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, which getInstance does on its first call.
         */
        public static AppLockController instance = new AppLockController();
    }

    public static AppLockController getInstance() {
        return AppLockController.SingletonHolder.instance;
    }

    private AppLockController() {
        flagFilePath = AppEnv.getUUFilesDir() + "/lockFlagDir";
        flagFile = new File(flagFilePath);
    }

    /**
     * The context is cast to Activity in the delayed task, so callers must pass an Activity; a
     * ClassCastException there is caught and only printed.
     */
    public void showLockView(final Context context) {
        MessageDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses a dialog owned by a different Activity class right away, so it
                    // does not linger while the delayed check below runs.
                    if (lockDialog != null && !lockDialog.getOwnerContext().getClass().equals(context.getClass())) {
                        Logger2.log("AppLock","showLockView dismiss pre Dialog");
                        closeLockDialog();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        //延迟200ms执行弹框操作
        MessageDispatcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // No marker, or an allowed Activity, means no lock: any visible dialog is
                    // closed.
                    if (!flagFile.exists() || LockUtils.isActivityAllowed((Activity)context, allowedClasses)) {
                        closeLockDialog();
                        return;
                    }
                    Logger2.log("AppLock","showLockView flagFile.exists() ");
                    // isSwitch is true only when the old dialog's owner is still alive and has the
                    // same class, so showLockDialog can update that dialog instead of building a
                    // new one.
                    if (lockDialog != null && LockUtils.isActivityAlive((Activity) lockDialog.getOwnerContext()) && lockDialog.getOwnerContext().getClass().equals(context.getClass())) {
                        int lockLevel = ControllerApi.getSessionState(context);
                        showLockByMode(context, lockLevel, lockStyle, true);
                    } else {
                        int lockLevel = ControllerApi.getSessionState(context);
                        showLockByMode(context, lockLevel, lockStyle, false);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 200);

    }

    /**
     * The inform service is notified before any other check, so it hears about the change even for
     * LiveActivity or when locking is off.
     */
    public void handleBgFgEvent(final boolean foreground, final Context context) {
        MessageDispatcher.post(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyInformService(foreground);

                    if (LockUtils.isLiveActivity(context)) {
                        return;
                    }
                    Bundle bundle = ControllerApi.getAppLockConfig(context);
                    // Keys and defaults come from the config Bundle; internalTime is in seconds,
                    // defaulting to 60, and isLockExpired multiplies it by 1000.
                    lockLevel = bundle.getInt("s", 0);
                    boolean appFg = bundle.getBoolean("b", false);
                    String pkgName = bundle.getString("p", "");
                    boolean isSdkLogin = bundle.getBoolean("s_login", false);
                    int internalTime = bundle.getInt("u", 60);
                    boolean lockStatus = bundle.getBoolean("lk_status");
                    String currentPkgName = AppEnv.getContext().getPackageName();
                    Logger2.log("AppLock","handleBgFgEvent fgbg:" + foreground + ";act:" + context.getClass().getName());
                    Logger2.log("AppLock","handleBgFgEvent init data--- lockLevel:"+ lockLevel
                            + "; appFg:" + appFg + ";" + " pkgName:" + pkgName + ";"
                            + " isSdkLogin:" + isSdkLogin + ";"+ " internalTime:" + internalTime + "; lockStatus:" +lockStatus
                            + "; currentPkgName:" + currentPkgName);
                    // Going to background clears the current-app status only when the stored
                    // package is this one, so a background event never clears another package's
                    // entry.
                    if (foreground) {
                        ControllerApi.setCurrentAppStatus(context, true, currentPkgName);
                    } else if (TextUtils.equals(currentPkgName, pkgName)) {
                        ControllerApi.setCurrentAppStatus(context, false, pkgName);
                    }
                    // Without an SDK login the marker is removed, so showLockView closes any
                    // dialog.
                    if (!isSdkLogin) {
                        flagFile.delete();
                        return;
                    }
                    // With level 0 the marker is left as it is; showLockDialog deletes it if a
                    // dialog is later requested at that level.
                    if (lockLevel <= 0) {
                        return;
                    }
                    if (foreground) {
                        // Example: internalTime 60 and a last visit 90 s ago counts as expired; 30
                        // s ago does not, and the marker is deleted.
                        if (isLockExpired(context, internalTime)) {
                            // Expired but already flagged foreground for a different package and
                            // not yet locked: the marker is removed instead of locking.
                            if (appFg && !lockStatus && !TextUtils.equals(currentPkgName, pkgName)) {
                                Logger2.log("AppLock","handleBgFgEvent fg flagFile.delete 1");
                                flagFile.delete();
                            } else {
                                Logger2.log("AppLock","handleBgFgEvent fg flagFile.mkdir ");
                                flagFile.mkdir();
                                // Records the locked state once, so the next event sees lockStatus
                                // true and keeps the marker.
                                if (!lockStatus) {
                                    ControllerApi.setLockStatus(context, true);
                                }
                            }
                        } else {
                            Logger2.log("AppLock","handleBgFgEvent fg flagFile.delete 2");
                            flagFile.delete();
                        }
                    } else {
                        // 没有创建标记文件时，记录最后访问时间
                        if (!flagFile.exists()) {
                            Logger2.log("AppLock","handleBgFgEvent bg setLastVisitTime");
                            ControllerApi.setLastVisitTime(context, System.currentTimeMillis());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any throwable during the type check yields false.
     */
    private boolean isLockActivity(Activity activity) {
        boolean isLock = false;
        try {
            isLock = GestureLockActivity.class.isInstance(activity) || FingerPrintLockActivity.class.isInstance(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isLock;
    }

    //手势密码锁定设置
    public void setLockStyle(ApplockStyle lockStyle) {
        this.lockStyle = lockStyle;
    }

   //锁定Activity加入集合
    public void addLockActivity(Activity activity) {
        if (!isLockActivity(activity)){
            return;
        }
        try {
            synchronized (lockActivities) {
                lockActivities.add(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //Activity 从集合中移除
    public void removeLockActivity(Activity activity) {
        if (!isLockActivity(activity)){
            return;
        }
        try {
            synchronized (lockActivities) {
                lockActivities.remove(activity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //显示设置弹框
    private void showLockDialog(Context context, int lockLevel, ApplockStyle lockStyle, boolean isSwitch) {
        // Level 0 or below closes the dialog and removes the marker. With isSwitch the existing
        // lockDialog must be non-null, which showLockView checks before passing true.
        Logger2.log("AppLock","setLockDialog lockLevel: " + lockLevel);
        if (lockLevel <= 0) {
            closeLockDialog();
            AppLockController.getInstance().deleteFlagFile();
        } else {
            if (isSwitch) {
                lockDialog.updateLockLevel(lockLevel);
            } else {
                lockDialog = new LockDialog(context, lockLevel, lockStyle);
            }
            if (!lockDialog.isShowing()) {
                lockDialog.show();
            }
        }
    }

    //重置锁定等级，并显示弹框
    private void resetLockLevelAndShow(boolean isFpUsable, Context context, int lockLevel,
                                      ApplockStyle lockStyle, boolean isSwitch) {
        // Example: level 3 with no usable fingerprint becomes 3 & ~2 = 1 and is saved with
        // setSessionFlag; level 2 becomes 0, so showLockDialog closes the dialog and deletes the
        // marker.
        int newLockLevel = lockLevel;
        // 指纹不可用时，把等级中的指纹位2去掉
        if (isFpUsable == false) {
            newLockLevel = newLockLevel & (~2);
            Logger2.log("AppLock","resetLockLevel newLockLevel: " + newLockLevel);
            ControllerApi.setSessionFlag(context, newLockLevel);
        }
        showLockDialog(context, newLockLevel, lockStyle, isSwitch);
    }

    //根据锁定等级
    private void showLockByMode(Context context,int lockLevel, ApplockStyle lockStyle, boolean isSwitch) {
        // 如果不包含指纹验证模式，则直接弹框即可
        if ((lockLevel & 2) == 0) {
            showLockDialog(context,lockLevel, lockStyle, isSwitch);
        } else {
            // 包含指纹模式，则须先检测指纹设备的可用性
            if (!FingerprintUtil.canUseFP(context)) {
                resetLockLevelAndShow(false, context, lockLevel, lockStyle, isSwitch);
            } else {
                resetLockLevelAndShow(true, context, lockLevel, lockStyle, isSwitch);
            }
        }
    }

    /**
     * Compares elapsed milliseconds with interval seconds: interval 60 needs at least 60000 ms
     * since getLastVisitTime.
     */
    private boolean isLockExpired(Context context, int interval) {
        long lastVisitTime = ControllerApi.getLastVisitTime(context);
        return  ((System.currentTimeMillis() - lastVisitTime) >= interval * 1000);
    }

    //关闭Dialog
    private void closeLockDialog() {
        // The fingerprint session is cancelled only when a visible dialog was dismissed.
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
            FingerprintUtil.cancel();
        }
    }

    //关闭锁定的Activity
    public void finishLockActivities() {
        // Finishes every tracked lock Activity, then empties the set while still holding its lock.
        try {
            synchronized (lockActivities) {
                for (Activity activity : lockActivities) {
                    activity.finish();
                }
                lockActivities.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //过滤锁定Activity
    public void setAllowedClasses(List<Class<?>> activityClasses) {
        // A null list throws inside the try, leaving allowedClasses cleared. The two built-in
        // classes are appended after the caller's list.
        try {
            if (allowedClasses.size() > 0) {
                allowedClasses.clear();
            }
            allowedClasses.addAll(activityClasses);
            loadAllowedClass("com.gardatia.sandbox.controller.view.UUZEntry");
            loadAllowedClass("com.gardatia.sandbox.controller.view.ShareActivity");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //按类名加载Class并加入允许集合
    private void loadAllowedClass(String logicClassName) {
        // A class that cannot be loaded is skipped without logging.
        Class<?> clazz = null;
        try {
            clazz = Class.forName(logicClassName);
        } catch (Throwable th) {
        }
        if (clazz != null) {
            allowedClasses.add(clazz);
        }
    }

    //锁定设置监听
    public void setLockStatusListener(LockStatusListener lockStatusListener) {
        this.lockStatusListener = lockStatusListener;
    }

    public LockStatusListener getLockStatusListener() {
        return lockStatusListener;
    }

    public void addExcludedClasses(List<Class<?>> classes) {
        try {
            // A null list throws inside the try and is only printed.
            for (Class<?> cls : classes) {
                if (!excludedClasses.contains(cls)) {
                    excludedClasses.add(cls);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event by starting the InformImpl service with type APP_BFG, the foreground flag
     * and this package name; a failure to start is caught and printed.
     */
    private void notifyInformService(boolean fgbgEvent) {
        Bundle bundle = new Bundle();
        bundle.putInt("ac_t", Protocol.AppCallBack.APP_CALLBACK_TYPE_APP_BFG);
        bundle.putBoolean("ac_bgf_s", fgbgEvent);
        bundle.putString("ac_bfg_pn", AppEnv.getPackageName());

        Intent intent = new Intent(AppEnv.getContext(), InformImpl.class);
        intent.putExtras(bundle);
        try {
            AppEnv.getContext().startService(intent);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void deleteFlagFile() {
        // The null and existence checks keep the log line to actual deletions.
        if (flagFile != null && flagFile.exists()) {
            Logger2.log("AppLock", "AppLockController deleteFlagFile");
            flagFile.delete();
        }
    }

    public void mkdirFlagFile() {
        // Only creates the marker when absent, so repeated calls log once.
        if (flagFile != null && !flagFile.exists()) {
            Logger2.log("AppLock", "AppLockController mkdirFlagFile");
            flagFile.mkdir();
        }
    }
}
