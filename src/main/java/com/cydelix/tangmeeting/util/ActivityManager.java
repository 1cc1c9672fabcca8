package com.cydelix.tangmeeting.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens in the order they were opened; the last one is the current screen.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean hasActivity(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            if (clazz.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when more than one screen of the class is open.
     */
    public synchronized boolean hasOneMoreActivity(Class<? extends Activity> clazz) {
        int count = 0;
        for (Activity activity : activities) {
            if (clazz.isInstance(activity)) {
                count++;
            }
        }
        return count > 1;
    }

    /**
     * Finishes the older screens of the class, keeping the one opened last.
     */
    public synchronized void clearBefore(Class<? extends Activity> clazz) {
        Activity last = null;
        for (Activity activity : activities) {
            if (clazz.isInstance(activity)) {
                last = activity;
            }
        }
        for (Activity activity : new ArrayList<>(activities)) {
            if (clazz.isInstance(activity) && activity != last) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every screen opened after the last screen of the given class, so that screen comes
     * back on top; nothing happens when no such screen is open.
     */
    public synchronized void clearAfter(Class<? extends Activity> clazz) {
        int index = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (clazz.isInstance(activities.get(i))) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        List<Activity> after = new ArrayList<>(activities.subList(index + 1, activities.size()));
        for (Activity activity : after) {
            activities.remove(activity);
            activity.finish();
        }
    }
}
