/*
 * Reacts to protector flag bits by starting or stopping device and package checks, and records
 * what they find. setHandler starts it: it reads the flags from the app permission manager,
 * subscribes to ConfigChangedEvent, applies the flags and requests a full package scan. A config
 * change resets the flags from the new entity and repeats those two steps. Bit 0x01 and bit 0x02
 * run TamperCheck reports on the Scheduler; bit 0x04 drives a HostsWatcher; bit 0x08 drives a
 * MockLocationObserver. Bit 0x10 subscribes to NetworkAction and enables tamper checks: one path
 * per NetworkAction, or every installed app with sandbox metadata.
 */
package com.gardatia.sandbox.controller.control.protector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.ConfigChangedEvent;
import com.gardatia.sandbox.controller.control.action.NetworkAction;
import com.gardatia.sandbox.controller.control.protect.HostsWatcher;
import com.gardatia.sandbox.controller.control.protect.MockLocationObserver;
import com.gardatia.sandbox.controller.control.protect.TamperCheck;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.PackageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtectorManager extends ActionObserver {
    public static final String TAG = "a";

    public final SandboxManager controller;
    public final Context context;
    /**
     * Bit set of protector features; replaced whole on setHandler and on each config change, never
     * merged.
     */
    public int flags = 0;
    public MockLocationObserver positionMonitor = null;
    public HostsWatcher fileWatcher = null;
    public HostsWatcher.HostsListener fileListener = null;

    public ProtectorManager(SandboxManager controller, ActionManager observable) {
        super(observable);
        this.controller = controller;
        this.context = controller.getContext();
    }

    /**
     * Acts as the start call: the flags and listeners are set up here, not in the constructor, so
     * no checks run before a handler is given.
     */
    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        this.flags = this.controller.getAppPermissionManager().getProtectorEnvFlags();
        UUSandboxLog.d(TAG, "mFlags:" + this.flags);
        this.observable.addListener(ConfigChangedEvent.class, this);
        this.applyFlags();
        this.handleSandboxPath(null);
    }

    @Override
    public void onAction(ActionObservable action, Object context) {
        // Only a non-empty path leads to a single-package check; an empty path is ignored rather
        // than turned into a full scan.
        if (action instanceof NetworkAction) {
            String path = (String) context;
            if (!TextUtils.isEmpty(path)) {
                handleSandboxPath(path);
            }
        } else if (action instanceof ConfigChangedEvent) {
            ConfigChangedEvent.Event payload = (ConfigChangedEvent.Event) context;
            if (payload == null) {
                return;
            }
            SandboxConfigEntity entity = payload.getEntity();
            if (entity == null) {
                return;
            }
            this.flags = entity.getProtectorEnvFlags();
            UUSandboxLog.d(TAG, "mFlags:" + this.flags);
            this.applyFlags();
            this.handleSandboxPath(null);
        }
    }

    /**
     * Runs after each flag change and brings every feature in line with the current bits, so it
     * can be called repeatedly: the mock-location observer is reused and registered only if it is
     * not already, and the NetworkAction subscription follows bit 0x10. The Scheduler task reads
     * the flags field when it runs, not the value at dispatch.
     */
    private void applyFlags() {
        if ((this.flags & 0x03) != 0) {
            Scheduler.getDefault().dispatchTask(new Runnable() {
                @Override
                public void run() {
                    if ((flags & 0x01) != 0) {
                        TamperCheck.reportRoot(context);
                    }
                    if ((flags & 0x02) != 0) {
                        TamperCheck.reportEmulator(context);
                    }
                }
            });
        }
        this.setFileWatching((this.flags & 0x04) != 0);
        if ((this.flags & 0x08) != 0) {
            if (this.positionMonitor == null) {
                // Created once, on the looper of the calling thread; when bit 0x08 clears it is
                // only unregistered, so it can be registered again later.
                this.positionMonitor = new MockLocationObserver(new Handler(Looper.myLooper()));
            }
            if (!this.positionMonitor.isRegistered()) {
                this.positionMonitor.register(new MockLocationObserver.Listener() {
                    @Override
                    public void onMockLocationChanged(boolean isMockGps, String pkgName) {
                        // A null package name is stored as an empty string; the detail text
                        // differs depending on whether mock location was turned on or off.
                        BehaviorRecordStore.recordAction(context, pkgName == null ? "" : pkgName, PermissionType.Protect, GroupSubControl.EGroupSub_SimulatedPosition, PermissionControl.None, (isMockGps ? "监测到开启" : "监测到关闭"));
                    }
                });
            }
        } else {
            if (this.positionMonitor != null) {
                this.positionMonitor.unregister();
            }
        }
        if ((this.flags & 0x10) != 0) {
            this.observable.addListener(NetworkAction.class, this);
        } else {
            this.observable.removeListener(NetworkAction.class, this);
        }
    }

    /**
     * With bit 0x10 clear nothing happens. A null or empty path schedules a scan of all installed
     * sandbox apps on the Scheduler; any other path checks only that path.
     */
    private void handleSandboxPath(String sandboxPath) {
        if ((this.flags & 0x10) == 0) {
            return;
        }
        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sandboxPath)) {
                    syncInstalledApps(context);
                } else {
                    TamperCheck.checkPackageTamper(context, sandboxPath);
                }
            }
        });
    }

    /**
     * Builds a map from package name to sourceDir for installed apps with sandbox metadata. If
     * listing fails, the partial or empty map is still passed to checkPackagesTamper. The
     * PackageManager comes from AppEnv's context, while the given context goes to TamperCheck.
     */
    private void syncInstalledApps(Context context) {
        Map<String, String> scanResult = new HashMap<String, String>();
        try {
            List<ApplicationInfo> value = AppEnv.getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            for (ApplicationInfo mInfo : value) {
                if (PackageUtils.hasSandboxMetaData(mInfo)) {
                    scanResult.put(mInfo.packageName, mInfo.sourceDir);
                }
            }
            value.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        TamperCheck.checkPackagesTamper(context, scanResult);
    }

    /**
     * One listener is created lazily and reused. Any running watcher is always stopped and dropped
     * first, so true restarts watching with a new HostsWatcher and false just stops it.
     */
    private void setFileWatching(boolean enabled) {
        if (this.fileListener == null) {
            this.fileListener = new HostsWatcher.HostsListener() {
                @Override
                public void onHostsChanged() {
                    // A hosts change replaces the watcher with a fresh one before the change is
                    // recorded, so watching goes on after each event.
                    setFileWatching(true);
                    BehaviorRecordStore.recordAction(context, "", PermissionType.Protect, GroupSubControl.EGroupSub_CheckHosts, PermissionControl.None, null);
                }
            };
        }
        if (this.fileWatcher != null) {
            this.fileWatcher.stopWatching();
            this.fileWatcher = null;
        }
        if (enabled) {
            if (this.fileWatcher == null) {
                this.fileWatcher = new HostsWatcher(this.fileListener);
            }
            this.fileWatcher.startWatching();
        }
    }
}
