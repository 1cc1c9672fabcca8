/*
 * Enforces location-controlled range-zone permissions by closing sandboxed apps whose zone check
 * fails at the current position. It keeps a map from package name to zone. The map is rebuilt from
 * stored permissions on login, full network refreshes and handler setup, and patched one package
 * at a time by single-package network or cache-clear events. Whenever the map or the enabled flag
 * changes, updateMonitoring starts the fetcher and listens for file actions while the monitor is
 * enabled and has at least one zone, and stops both otherwise.
 */
package com.gardatia.sandbox.controller.control.location;

import android.content.Context;
import android.os.Handler;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.ClearCacheAction;
import com.gardatia.sandbox.controller.control.action.ConfigChangedEvent;
import com.gardatia.sandbox.controller.control.action.FileAction;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.control.action.NetworkAction;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;
import com.gardatia.sandbox.controller.permission.RangeZoneChecker;
import com.gardatia.sandbox.controller.utility.PackageInstallUtil;

import java.util.HashMap;
import java.util.Map;

public class RangeZoneMonitor extends ActionObserver implements LocationCallback {
    private final Context context;
    private final LocationFetcher locationFetcher;
    private final SandboxManager controller;
    /**
     * Holds only packages that are installed and whose zone has location control turned on.
     */
    private final Map<String, PermissionRangeZone> restrictedZones = new HashMap<>();
    private boolean monitorEnabled;

    /**
     * Filters loaded range-zone permissions down to those with location control. The cast assumes
     * only range-zone entries are passed in.
     */
    private final PermissionBase.IPredicate locControlPredicate = new PermissionBase.IPredicate() {
        public boolean isLocControlZone(PermissionRangeZone zone) {
            return zone.isLocControl();
        }

        @Override
        public boolean apply(PermissionBase base) {
            return isLocControlZone((PermissionRangeZone) base);
        }
    };

    public RangeZoneMonitor(SandboxManager controller, ActionManager controlHub) {
        super(controlHub);
        this.context = controller.getContext();
        this.controller = controller;
        this.locationFetcher = new LocationFetcher(context, this);
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        // Listeners are registered here, and zones loaded right after, so updateMonitoring already
        // has a handler to give the fetcher.
        observable.addListener(LoginAction.class, this);
        observable.addListener(NetworkAction.class, this);
        observable.addListener(ClearCacheAction.class, this);
        observable.addListener(ConfigChangedEvent.class, this);
        reloadZones();
    }

    @Override
    public void onAction(ActionObservable observable, Object params) {
        if (observable instanceof NetworkAction) {
            // A null payload means a full reload. Otherwise the payload is one package name whose
            // permission is re-applied, and a package with an empty permission is left untouched.
            if (params == null) {
                reloadZones();
            } else {
                String packageName = (String) params;
                SandboxPermission sbPermission = controller.getSandboxPermission(packageName);
                if (sbPermission.isEmpty()) {
                    return;
                }
                applyPermission(sbPermission);
            }
        } else if (observable instanceof LoginAction) {
            LoginAction.LoginParams p = (LoginAction.LoginParams) params;
            if (p.isLogin()) {
                reloadZones();
            } else {
                clearZones();
            }
        } else if (observable instanceof ConfigChangedEvent) {
            ConfigChangedEvent.Event p = (ConfigChangedEvent.Event) params;
            setEnabled(p.getConfig().isEnabled());
        } else if (observable instanceof ClearCacheAction) {
            ClearCacheAction.Event p = (ClearCacheAction.Event) params;
            SandboxPermission sbPermission = p.getPermission();
            applyPermission(sbPermission);
        } else if (observable instanceof FileAction) {
            startFetcher();
        }
    }

    private void updateMonitoring() {
        if (this.monitorEnabled && !restrictedZones.isEmpty()) {
            locationFetcher.start(handler);
            observable.addListener(FileAction.class, this);
            // Checks the current position at once instead of waiting for the first two-minute
            // refresh.
            enforceZones(locationFetcher.getLocation());
        } else {
            locationFetcher.reset();
            observable.removeListener(FileAction.class, this);
        }
    }

    public LocationFetcher getLocationFetcher() {
        return locationFetcher;
    }

    private void setEnabled(boolean enabled) {
        // Skipping unchanged values avoids restarting the fetcher and re-checking zones on every
        // repeated config event.
        if (monitorEnabled == enabled) {
            return;
        }
        this.monitorEnabled = enabled;
        updateMonitoring();
    }

    private void reloadZones() {
        restrictedZones.clear();
        // Each reload resets the enabled flag from the controller's readiness, overriding any
        // earlier config event.
        monitorEnabled = this.controller.isReady();
        Map<String, PermissionRangeZone> permissionMap = StrategyStore.loadPermissionMap(
                PermissionType.Range_Zone, locControlPredicate);
        if (permissionMap != null && !permissionMap.isEmpty()) {
            for (Map.Entry<String, PermissionRangeZone> entry : permissionMap.entrySet()) {
                if (!PackageInstallUtil.isPackageInstalled(context, entry.getKey())) {
                    continue;
                }
                restrictedZones.put(entry.getKey(), entry.getValue());
            }
        }
        updateMonitoring();
    }

    private void clearZones() {
        restrictedZones.clear();
        updateMonitoring();
    }

    private void applyPermission(SandboxPermission sbPermission) {
        PermissionRangeZone zone = (PermissionRangeZone) sbPermission.getPermission(PermissionType.Range_Zone);
        // A package loses its entry when its permission no longer has a location-controlled zone
        // or the package is unavailable; otherwise its zone is stored. updateMonitoring is skipped
        // when nothing actually changed.
        if (zone == null || !zone.isLocControl()
                || !PackageInstallUtil.isPackageAvailable(context, sbPermission.getPkgName())) {
            zone = restrictedZones.remove(sbPermission.getPkgName());
            // 本来就没禁止某个地理围栏限制, 就不需要重新启动定位服务了
            if (zone == null) {
                return;
            }
        } else {
            PermissionRangeZone previous = restrictedZones.put(sbPermission.getPkgName(), zone);
            if (zone.equals(previous)) {
                // 之前已经禁止了地理围栏, 并且没有更新, 则不需要重新启动定位服务
                return;
            }
        }
        updateMonitoring();
    }

    @Override
    public void onLocation(GeoLocation geoLocation) {
        // Called from the fetcher's refresh task and from updateLocation, so each new or refreshed
        // fix triggers a full enforcement pass.
        enforceZones(geoLocation);
    }

    private void startFetcher() {
        locationFetcher.start(handler);
    }

    private void enforceZones(GeoLocation location) {
        UUSandboxLog.d("RangeZoneMonitor", "latitude:" + location.latitude
                + "longtitude:" + location.longitude);
        for (Map.Entry<String, PermissionRangeZone> entry : restrictedZones.entrySet()) {
            String packageName = entry.getKey();
            PermissionRangeZone limit = entry.getValue();
            // Each blocked package is quit and a forbidden range-zone action is recorded for it.
            // Unblocked packages are left alone, so the pass can repeat on every fix.
            if (RangeZoneChecker.isBlockedByZone(limit, location)) {
                // blocked by range zone, kill app
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d("RangeZoneMonitor", packageName + "has been killed");
                }
                AppActions.quitApp(context, packageName);
                BehaviorRecordStore.recordForbiddenAction(context, packageName,
                        PermissionType.Range_Zone, GroupSubControl.EGroupSub_RangeZone,
                        PermissionControl.Forbidden);
            }
        }
    }
}
