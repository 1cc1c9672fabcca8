/*
 * Keeps each sandboxed package's permission strategy consistent across the persistent store, an
 * in-memory LRU cache and the rest of the sandbox. Reads go through getSandboxPermission, which
 * syncs a package the first time it is seen and then serves from the cache, or loads from
 * StrategyStore and wraps the stored permission with the bundled asset defaults from
 * loadConfigPermission. Writes (setStrategy, removePackage, and diffs found during a sync) run
 * under a per-package lock. They persist first, then refresh the cache, notify the permission
 * handler and fire a ClearCacheAction event. setHandler must be called to start the initial full
 * sync and to subscribe to network and login actions.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.JsonReader;
import android.util.LruCache;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionFile;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionStolenPrivacy;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWindow;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.usercase.AppControlList;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.ClearCacheAction;
import com.gardatia.sandbox.controller.control.action.LoginAction;
import com.gardatia.sandbox.controller.control.action.NetworkAction;
import com.gardatia.sandbox.controller.control.app.permission.LocalPermissionManager;
import com.gardatia.sandbox.controller.control.observer.ActionObservable;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUAppConfig;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * app管理类
 */
public class StrategyManager extends ActionObserver {

    private static final String TAG = "StrategyManager";

    public final ActionManager eventBus;
    public final Context context;

    //策略缓存
    public final LruCache<String, SandboxPermission> permissionCache = new LruCache<String, SandboxPermission>(10);

    /**
     * Receives permission changes and diffs after successful writes; its handler is set together
     * with this observer's own handler in setHandler.
     */
    public final AppPermissionHandler permissionNotifier;

    /**
     * Changed only by setStrategy, and only when the strategy being set belongs to this app's own
     * package: true when no stored strategy existed before that call, false otherwise.
     */
    public boolean selfMissingStrategy = false;

    public StrategyManager(Context context, ActionManager eventBus) {
        super(eventBus);
        this.context = context;
        this.eventBus = eventBus;
        permissionNotifier = new AppPermissionHandler(context, eventBus);
    }

    /**
     * Lazily filled by loadConfigPermission; every path there assigns it, so after the first call
     * it is returned as is and the asset is not read again.
     */
    public SandboxPermission defaultPermission;

    /**
     * Packages that syncStrategy has already visited; getSandboxPermission uses it so a package is
     * synced only on first lookup. A package is added before its sync finishes, so a concurrent
     * lookup can skip the sync and read whatever is stored at that moment.
     */
    public final Set<String> checkedPackages = Collections.synchronizedSet(new HashSet<String>());

    /**
     * One monitor object per package, created on demand; this plain HashMap is read and written
     * only inside the synchronized getPackageLock.
     */
    public final Map<String, Object> packageLocks = new HashMap<String, Object>();

    /**
     * A package name syncs just that package; null syncs every user app returned by AppActions.
     * For each package, the stored permission's update() reports the entries that changed, and
     * only a non-empty diff is written through applyPermission. Packages with no stored strategy
     * are only marked as checked. loadConfigPermission runs first so the defaults are already in
     * place when applyPermission wraps them.
     */
    private void syncStrategy(String packageName) {
        List<String> packageNames;
        if (null != packageName) {
            packageNames = Collections.singletonList(packageName);
        } else {
            packageNames = AppActions.getUserAppPackages();
        }
        loadConfigPermission();
        for (String pkg : packageNames) {
            checkedPackages.add(pkg);
            synchronized (getPackageLock(pkg)) {
                UUSandboxLog.d(TAG, pkg + ":sync");
                AppStrategy strategy = StrategyStore.loadStrategy(pkg);
                if (null != strategy) {
                    EnumMap<PermissionType, PermissionBase> diff = strategy.getPermission().update();
                    if (!diff.isEmpty()) {
                        applyPermission(pkg, diff);
                    }
                }
            }
        }
    }

    /**
     * Merges the diff into the stored strategy through StrategyStore.updatePermission. On success
     * it reloads the stored strategy, wraps it with the config defaults and replaces the cache
     * entry. It then notifies listeners with only the changed entries and posts the full cached
     * permission for cache clearing. When the store update fails, the cache is left as it was, no
     * notification is sent, and the method returns false.
     */
    private boolean applyPermission(String packageName, EnumMap<PermissionType, PermissionBase> permission) {
        boolean result = StrategyStore.updatePermission(packageName, permission);
        if (result) {
            SandboxPermission cached = StrategyStore.loadStrategy(packageName).getPermission().wrap(loadConfigPermission());
            permissionCache.put(packageName, cached);// 同步缓存
            SandboxPermission sandboxPermission = new SandboxPermission(packageName, permission);
            permissionNotifier.onPermissionChanged(sandboxPermission);
            ((ClearCacheAction.Event) eventBus.execute(ClearCacheAction.class, cached)).invoke();
        }
        return result;
    }

    /**
     * Returns the existing lock or creates one; because the method is synchronized, two threads
     * asking for a new package at once get the same object. Locks are never removed from the map.
     */
    private synchronized Object getPackageLock(String packageName) {
        Object lock = packageLocks.get(packageName);
        if (null == lock) {
            lock = new Object();
        }
        packageLocks.put(packageName, lock);
        return lock;
    }

    /**
     * Returns null when no sandbox permission is available for the package; otherwise returns
     * whatever that permission holds for permType.
     */
    public <T extends PermissionBase> T getPermission(String packageName, final PermissionType permType) {
        SandboxPermission strategy = getSandboxPermission(packageName);
        if (null != strategy) {
            return strategy.getPermission(permType);
        }
        return null;
    }

    public AppPermissionHandler getPermissionNotifier() {
        return permissionNotifier;
    }

    /**
     * Besides setting the handler, this starts a background sync of all user apps on the default
     * scheduler and subscribes to NetworkAction and LoginAction, so onAction is reached only after
     * this call.
     */
    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        permissionNotifier.setHandler(handler);

        Scheduler.getDefault().dispatchTask(new Runnable() {
            @Override
            public void run() {
                syncStrategy(null);
            }
        });
        eventBus.addListener(NetworkAction.class, this);
        eventBus.addListener(LoginAction.class, this);
    }

    /**
     * A NetworkAction triggers a background sync of the package carried as its value, or of all
     * user apps when the value is null. Login parameters drop every cached permission so the next
     * lookup reloads from the store; any other action is ignored.
     */
    @Override
    public void onAction(ActionObservable observable, final Object value) {
        if (observable instanceof NetworkAction) {
            Scheduler.getDefault().dispatchTask(new Runnable() {
                @Override
                public void run() {
                    syncStrategy((String) value);
                }
            });
        } else if (value instanceof LoginAction.LoginParams) {
            permissionCache.evictAll();
        }
    }

    // 更新
    public boolean setStrategy(AppStrategy strategy) {
        // Rejects strategies for apps outside AppControlList. Otherwise it combines the stored and
        // incoming permissions, combines the local permission from LocalPermissionManager with
        // that result, applies any update() diff, and saves only when the result differs from what
        // is stored. Returns true both for an unchanged strategy and for a successful save.
        String packageName = strategy.getPackageName();
        //判断更新的包名
        if (!AppControlList.containsApp(packageName)) {
            UUSandboxLog.e(TAG, packageName + "is not ctrl app.");
            return false;
        }
        UUSandboxLog.d(TAG, "set strategy " + strategy.getPermission().toString());
        int ver = strategy.getPermVer();
        AppStrategy stat = StrategyStore.loadStrategy(packageName);
        // For this app's own package, records whether a stored strategy existed before this call.
        if (AppEnv.getPackageName().equals(packageName)) {
            if (null == stat) {
                selfMissingStrategy = true;
            } else {
                selfMissingStrategy = false;
            }
        }

        // A missing stored strategy counts as version 0. Equal versions short-circuit only when
        // both are non-zero: stored 5 and incoming 5 returns true without merging, while stored 0
        // and incoming 0 still go through the merge.
        int oldVer = stat == null ? 0 : stat.getPermVer();
        UUSandboxLog.e(TAG, "psetStrategy:" + ver + ":" + oldVer);
        //新旧策略版本相同
        if (oldVer != 0 && ver != 0 && oldVer == ver) {
            return true;
        }
        SandboxPermission oldPermission = PermissionManager.mergePermmits(strategy.getPackageName(), null == stat ? null : stat.getPermission(),
                strategy.getPermission());
        SandboxPermission newPermission = PermissionManager.mergePermmits(packageName, LocalPermissionManager.getPermission(packageName), oldPermission);
        // Keeps the stored row id so saveStrategy updates the existing row; a null id, meaning
        // nothing was stored, makes it insert a new row.
        AppStrategy statNew = new AppStrategy(stat != null ? stat.getId() : null, strategy.getVersion(), newPermission, ver);
        // When update() reports changed entries, the permission is rebuilt from itself plus that
        // diff before it is compared and saved.
        EnumMap<PermissionType, PermissionBase> diff = statNew.getPermission().update();
        if (!diff.isEmpty()) {
            statNew.setPermission(new SandboxPermission(statNew.getPermission(), diff));
        }
        UUSandboxLog.d(TAG, "set statNew " + statNew.getPermission().toString());
        // Comparing with the stored strategy skips the save, the cache refresh and the
        // notifications when the merge produced nothing new.
        if (statNew.equals(stat)) {
            UUSandboxLog.e(TAG, "permission not changed!");
            return true;
        }
        // Save, cache refresh and notification run under the package lock, so they cannot
        // interleave with the locked parts of syncStrategy, removePackage or getSandboxPermission
        // for the same package.
        synchronized (getPackageLock(packageName)) {
            // 同步数据
            SandboxPermission oldSP = stat == null ? null : stat.getPermission();
            SandboxPermission newPP = statNew.getPermission();
            boolean result = StrategyStore.saveStrategy(context, statNew);
            UUSandboxLog.d(TAG, "perm saved " + result);
            if (result) {
                SandboxPermission cached = statNew.getPermission().wrap(loadConfigPermission());
                permissionCache.put(packageName, cached);// 同步缓存
                // The diff notification and cache clearing are skipped only for a first strategy
                // (no previous one) in self-control mode without self DLP; the cache is still
                // refreshed in that case.
                if (AppEnv.isSelfDlp() || !AppEnv.isModeSelfControl() || null != oldSP) {
                    permissionNotifier.onPermissionDiff(packageName, oldSP, newPP);
                    ((ClearCacheAction.Event) eventBus.execute(ClearCacheAction.class, cached)).invoke();
                }
            }
            return result;
        }
    }

    // 删除策略
    public boolean removePackage(String packageName) {
        // Deletes the stored strategy, then caches an empty SandboxPermission for the package
        // instead of evicting it, so lookups return that empty permission while it stays cached.
        // Listeners receive a diff with null old and new permissions.
        synchronized (getPackageLock(packageName)) {
            boolean result = StrategyStore.deleteStrategy(context, packageName);
            if (result) {
                SandboxPermission cached = new SandboxPermission(packageName);
                permissionCache.put(packageName, cached);// 同步缓存
                permissionNotifier.onPermissionDiff(packageName, null, null);
                ((ClearCacheAction.Event) eventBus.execute(ClearCacheAction.class, cached)).invoke();
            }
            return result;
        }
    }

    // 获取策略信息
    public SandboxPermission getSandboxPermission(String packageName) {
        // Syncs a package the first time it is seen, then returns the cached permission if one is
        // present. On a cache miss it loads under the package lock. A package with no stored
        // strategy gets an empty SandboxPermission, which is cached like any other result, so the
        // store is not queried again until the entry leaves the 10-entry LRU or a login clears it.
        if (!checkedPackages.contains(packageName)) {
            syncStrategy(packageName);
        }
        SandboxPermission cached = permissionCache.get(packageName);
        if (null != cached) {
            return cached;
        }
        synchronized (getPackageLock(packageName)) {
            AppStrategy strategy = StrategyStore.loadStrategy(packageName);

            if (null == strategy) {
                cached = new SandboxPermission(packageName);
                permissionCache.put(packageName, cached);
                return cached;
            } else {
                cached = strategy.getPermission().wrap(loadConfigPermission());
                permissionCache.put(packageName, cached);
                return cached;
            }
        }
    }

    public boolean isAllPackagesReady() {
        boolean result = true;
        for (String packageName : AppActions.getUserAppPackages()) {
            if (!AppEnv.getContext().getPackageName().equals(packageName) && !removePackage(packageName)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads config_perm.json from the app assets once and keeps the result in defaultPermission. A
     * missing asset, a null result from createS, or any thrown error falls back to an empty
     * SandboxPermission for this app's package, and that fallback is kept too, so the asset is
     * never retried. The method is synchronized, so concurrent first calls read the asset only
     * once.
     */
    public synchronized SandboxPermission loadConfigPermission() {
        if (null != defaultPermission) {
            return defaultPermission;
        }
        InputStream inputStream = null;
        JsonReader reader = null;
        AssetManager assetManager = context.getAssets();
        try {
            // Lists the asset root to check for the file before opening it, so a missing file
            // takes the fallback path without an exception.
            String[] list = assetManager.list("");
            boolean has = false;
            for (int i = 0; i < list.length; i++) {
                if ("config_perm.json".equals(list[i])) {
                    has = true;
                    break;
                }
            }
            if (has) {
                inputStream = assetManager.open("config_perm.json");
                reader = new JsonReader(new InputStreamReader(inputStream));
                AppStrategy strategy = AppStrategy.createS(reader);
                if (null != strategy) {
                    UUSandboxLog.d(TAG, strategy.getPermission().toString());
                    return defaultPermission = strategy.getPermission();
                } else {
                    return defaultPermission = new SandboxPermission(AppEnv.getPackageName());
                }
            } else {
                return defaultPermission = new SandboxPermission(AppEnv.getPackageName());
            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, "configPerm", e);
        } finally {
            // Closing the JsonReader also closes the InputStreamReader and the asset stream it
            // wraps.
            IOUtils.closeQuietly(reader);
        }
        return defaultPermission = new SandboxPermission(AppEnv.getPackageName());
    }


    /**
     * Flattens the package's permissions into the booleans UUAppConfig takes, and each flag is
     * false when its permission entry is absent. The IM flag is true if IM is actively forbidden
     * or if any of its moments, favorite or login-out controls is Forbidden. The launch flag comes
     * from SandboxAppHandler rather than from the stored permissions.
     */
    public UUAppConfig toAppConfig(String packageName) {
        SandboxPermission permission = getSandboxPermission(packageName);
        PermissionVpn vpn = permission.getPermission(PermissionType.Vpn);
        PermissionIM im = permission.getPermission(PermissionType.IM);
        PermissionFile file = permission.getPermission(PermissionType.File);
        PermissionWindow window = permission.getPermission(PermissionType.Window);
        PermissionStolenPrivacy privacy = permission.getPermission(PermissionType.Privacy);
        return UUAppConfig.create(packageName,
                null != im && (im.isActiveForbidden()
                        || im.getControlMoments() == PermissionControl.Forbidden
                        || im.getControlFavorite() == PermissionControl.Forbidden
                        || im.getControlLoginOut() == PermissionControl.Forbidden),
                null != vpn && vpn.isActiveForbidden(),
                null != file && file.isActiveForbidden(),
                null != window && window.disableScreenShotAndRecord(),
                SandboxAppHandler.isLaunchAllowed(packageName),
                null != privacy && privacy.isActiveForbidden());
    }

    public boolean isSelfMissingStrategy() {
        return selfMissingStrategy;
    }

    /** Apps going to the background are killed after a delay when the bundled config permission holds an active background-running entry. */
    public boolean isDelayKillEnabled() {
        PermissionBase bg = loadConfigPermission().getPermission(PermissionType.Bg_Running);
        return bg != null && bg.isActive();
    }
}
