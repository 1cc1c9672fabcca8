/*
 * Turns activity lifecycle callbacks into app-level foreground and background events. When either
 * the started or the resumed count falls to 0, message 1 is posted to MessageDispatcher, and when
 * the resumed count rises from 0, message 2 is posted. The dispatcher's worker thread then calls
 * syncAppLock. That method keeps a pid in a status file shared by processes using the same files
 * directory, and tells AppLockController of a change only when no other live process owns the
 * foreground.
 */
package com.gardatia.sandbox.app.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.FingerprintUtil;
import com.gardatia.sandbox.controller.view.applock.AppLockController;
import com.gardatia.sandbox.controller.view.applock.LockUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks
{
    public int startedCount = 0;
    /**
     * Also read by syncAppLock(false), which skips the background step while any activity is still
     * resumed.
     */
    public int resumedCount = 0;
    /**
     * Latest activity from any callback, held weakly; its referent, possibly null, is what
     * syncAppLock hands to the lock controller.
     */
    public WeakReference<Context> activityRef;
    public String statusPath;
    // holds the pid of the process that last came to the foreground, 0 when in background
    public File statusFile;

    public static ForegroundTracker getInstance() {
        return Holder.instance;
    }

    private ForegroundTracker() {
        // Handlers must exist first: the dispatcher's senders do nothing until init has run.
        MessageDispatcher.init();
        statusPath = AppEnv.getUUFilesDir() + "/status.proc";
        statusFile = new File(statusPath);
    }

    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        activityRef = new WeakReference<Context>(activity);
        AppLockController controller = AppLockController.getInstance();
        controller.addLockActivity(activity);
    }
    public void onActivityDestroyed(Activity activity)
    {
        AppLockController controller = AppLockController.getInstance();
        controller.removeLockActivity(activity);
    }
    public void onActivityPaused(Activity activity)
    {
        activityRef = new WeakReference<Context>(activity);
        if (--resumedCount > 0) {
            return;
        }
        //switch to bg
        MessageDispatcher.sendWhatDelayed(1, 3000);
        // The background message above waits 3000 ms, so a resume within that window cancels it
        // before it runs.
        FingerprintUtil.cancel();
    }
    public void onActivityResumed(Activity activity)
    {
        activityRef = new WeakReference<Context>(activity);
        // Post-increment tests the old value, so only the 0 to 1 resume continues; 1 to 2 returns.
        if (resumedCount++ > 0) {
            return;
        }
        //switch to fg
        MessageDispatcher.cancelWhat(1);
        MessageDispatcher.sendWhat(2);
        AppLockController controller = AppLockController.getInstance();
        controller.showLockView(activity);
    }
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }
    public void onActivityStarted(Activity activity)
    {
        activityRef = new WeakReference<Context>(activity);
        ++startedCount;
    }
    public void onActivityStopped(Activity activity)
    {
        activityRef = new WeakReference<Context>(activity);
        // Unlike the last pause, the last stop sends background at once.
        if (--startedCount > 0) {
            return;
        }
        //switch to bg
        MessageDispatcher.sendWhat(1);
    }

    public void syncAppLock(boolean toFg) {
        try {
            Context context;
            AppLockController controller;
            int pid = LockUtils.readIntFromFile(statusFile);
            int currentPid = android.os.Process.myPid();
            int uid = android.os.Process.myUid();
            if (toFg) {
                if (currentPid == pid) {
                    return;
                }
                LockUtils.writeIntToFile(statusFile, currentPid);
                // The pid is claimed first; if the previous owner still runs, the foreground only
                // moved between processes and no event fires.
                if (pid > 0 && LockUtils.isProcessRunning(uid, pid) > 0) {
                    return;
                }
                //bg->fg
                controller = AppLockController.getInstance();
                context = activityRef.get();
                controller.handleBgFgEvent(true, context);
            } else {
                if (resumedCount > 0) {
                    return;
                }
                // 0 means background was already handled: the last pause queues a delayed 1 and
                // the last stop an immediate 1, and only the first of them writes 0 and fires.
                if (pid == 0) {
                    return;
                }
                int runningPid = 0;
                if (pid > 0) {
                    runningPid = LockUtils.isProcessRunning(uid, pid);
                }
                // A positive lookup other than this pid means another live process is in front; a
                // non-positive pid leaves runningPid at 0 and falls through.
                if (currentPid != runningPid && runningPid > 0) {
                    return;
                }
                //fg->bg
                LockUtils.writeIntToFile(statusFile, 0);
                controller = AppLockController.getInstance();
                context = activityRef.get();
                controller.handleBgFgEvent(false, context);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static class Holder {
        public static ForegroundTracker instance = new ForegroundTracker();
    }
}
