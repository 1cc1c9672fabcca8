package com.gardatia.sandbox.controller.client.usercase;

import android.content.Context;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.model.AppListStore;

/**
 * One request of a client of the controller (the host app or an app of the sandbox, by its process id):
 * what the use cases check before they act, and the app store they act on.
 */
public class ClientSession {
    public final Context context;
    public final int pid;
    public final Apps appManager = new Apps();

    public ClientSession(Context context, int pid) {
        this.context = context;
        this.pid = pid;
    }

    public boolean isLoggedIn() {
        return SandboxManager.getInstance().getSessionManager().isLoggedIn();
    }

    public boolean checkNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean checkNotNull(Object value) {
        return value != null;
    }

    public boolean checkInstanceOf(Object value, Class<?> type) {
        return type.isInstance(value);
    }

    /** The apps' policies and the list of apps let into the sandbox. */
    public static class Apps {
        public boolean applyStrategy(AppStrategy strategy) {
            return SandboxManager.getInstance().getPermissionStore().setStrategy(strategy);
        }

        public boolean enableApp(String packageName) {
            AppListStore.loadApps();
            AppListStore.addApps(new String[]{packageName});
            return AppListStore.saveApps();
        }

        public UUAppConfig getAppConfig(String packageName) {
            return SandboxManager.getInstance().getPermissionStore().toAppConfig(packageName);
        }
    }
}
