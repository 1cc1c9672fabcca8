package com.gardatia.sandbox.controller.control.app;

import android.os.Handler;

import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.AppControlRegistry;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The run state of the sandbox's apps as they report it: which of them are in the foreground.
 */
public class SecureBrowserMonitor extends ActionObserver {
    public final SandboxManager controller;
    public final Set<String> foregroundApps = Collections.synchronizedSet(new HashSet<String>());

    public SecureBrowserMonitor(SandboxManager controller, ActionManager observable) {
        super(observable);
        this.controller = controller;
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        observable.addListener(AppControlRegistry.class, this);
    }

    @Override
    public void onAction(ActionObservable observable, Object obj) {
        if (obj instanceof AppControlRegistry.AppEventData) {
            AppControlRegistry.AppEventData event = (AppControlRegistry.AppEventData) obj;
            if (event.foreground) {
                foregroundApps.add(event.pkgName);
            } else {
                foregroundApps.remove(event.pkgName);
            }
        }
    }

    public boolean isForeground(String pkgName) {
        return foregroundApps.contains(pkgName);
    }
}
