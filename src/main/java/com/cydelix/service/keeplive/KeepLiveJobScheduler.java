/*
 * Runs while its scheduled job is active and checks once a minute whether KeepLiveService is
 * running, starting it when it is not. onStartJob starts a self-reposting Runnable on a Handler
 * bound to the thread that created the service. onStopJob cancels that loop, stops the service and
 * blocks this instance from starting the loop again.
 */
package com.cydelix.service.keeplive;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.util.List;

public class KeepLiveJobScheduler extends JobService {

    private Handler mHandler = new Handler();
    /**
     * Set only by onStopJob and never cleared, so later onStartJob calls on this instance do
     * nothing.
     */
    private boolean isJobStop = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.removeCallbacks(keepLiveRunnable);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (!isJobStop) {
            Log.d("KeepLiveJobScheduler", "onStartJob");
            // Removing first keeps a repeated onStartJob from running two polling loops at once.
            mHandler.removeCallbacks(keepLiveRunnable);
            mHandler.post(keepLiveRunnable);
        }
        // true tells the scheduler the job's work continues after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d("KeepLiveJobScheduler", "onStopJob");
        isJobStop = true;
        mHandler.removeCallbacks(keepLiveRunnable);
        stopService(new Intent(this, KeepLiveService.class));
        // false asks the scheduler not to reschedule this job.
        return false;
    }

    private Runnable keepLiveRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("KeepLiveJobScheduler", "checkService");
            if (!isServiceExisted(KeepLiveJobScheduler.this, KeepLiveService.class.getName())) {
                Intent intent = new Intent(KeepLiveJobScheduler.this, KeepLiveService.class);
                startService(intent);
            }
            // Reposts itself, so the check repeats every 60 seconds until onStopJob removes the
            // callback.
            mHandler.postDelayed(this, 60 * 1000);
        }
    };

    /**
     * 判断Service是否已运行
     *
     * @param context         上下文
     * @param serviceClassNme serviceClassName
     * @return boolean
     */
    public static boolean isServiceExisted(Context context, String serviceClassNme) {
        ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningServiceInfo> serviceInfoList = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        if (serviceInfoList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceInfoList.size(); i++) {
            android.app.ActivityManager.RunningServiceInfo serviceInfo = serviceInfoList.get(i);
            ComponentName serviceName = serviceInfo.service;

            // Matching is by exact fully qualified class name, which is what callers pass via
            // getName().
            if (serviceName.getClassName().equals(serviceClassNme)) {
                return true;
            }
        }
        return false;
    }

}
