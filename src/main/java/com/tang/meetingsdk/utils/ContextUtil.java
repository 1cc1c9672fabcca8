/*
 * Gives the SDK's utilities the application context without one being handed in: the application
 * of the running process, as the framework knows it.
 */
package com.tang.meetingsdk.utils;

import android.content.Context;

public class ContextUtil {

    /**
     * Returns null when no application is running in this process yet.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
