/*
 * Stand-in for DialogUtil (com.hss01248.dialog, JitPack, not served): the stack of live activities,
 * kept from the application's activity callbacks once StyledDialog.init ran.
 */
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public final List<Activity> activities = new ArrayList<>();
    public Application registeredWith;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    synchronized void register(Application application) {
        if (registeredWith != application) {
            application.registerActivityLifecycleCallbacks(this);
            registeredWith = application;
        }
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * The most recent activity that is not finishing, or null.
     */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            activities.remove(activity);
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
