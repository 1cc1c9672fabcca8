/*
 * Bundles a launch target (context, component, package name and intent) so a caller can first ask
 * IntentRouter whether the launch is allowed, with a no-app toast when it is not, and then take
 * the intent to start.
 */
package com.gardatia.sandbox.controller.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.gardatia.sandbox.controller.model.IntentRouter;

public class LaunchRequest {
    public ComponentName component;
    public String packageName;
    public Context context;
    public Intent intent;

    public LaunchRequest(Context context, ComponentName component, String packageName, Intent intent) {
        this.context = context;
        this.component = component;
        this.packageName = packageName;
        this.intent = intent;
    }

    public boolean isReadyToLaunch() {
        if (IntentRouter.shouldAllowIntent(context, component, packageName)) {
            return true;
        }
        IntentRouter.showNoAppToast(context.getApplicationContext(), packageName);
        return false;
    }

    public Intent getLaunchIntent() {
        // The component is filled in only when the intent has none, so a target already set on the
        // intent wins; the intent is changed in place rather than copied.
        if (intent.getComponent() == null) {
            intent.setComponent(component);
        }
        return intent;
    }
}
