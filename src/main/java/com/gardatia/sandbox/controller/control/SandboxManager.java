/*
 * Owns the controller's sub-managers and its protocol database as a process-wide singleton that is
 * built on first use. The constructor builds them in dependency order around one ActionManager,
 * registers seven of them as ActionObservers in modules, installs a permission adapter and loads
 * the login session last; initModules later hands those observers a Handler on a chosen Looper.
 * Import, export and database root paths hang off the logged-in user's directory, so the import
 * and export getters return null while LoginManager reports no user directory. Permission lookups
 * and the DAO getters delegate to StrategyManager and to a ProtocolManager that is built on first
 * use.
 */
package com.gardatia.sandbox.controller.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.AppCertMD5Dao;
import com.gardatia.emm.uunetprotocol.dao.AppDaoMaster;
import com.gardatia.emm.uunetprotocol.dao.AppDownloadsDao;
import com.gardatia.emm.uunetprotocol.dao.AppInfoDao;
import com.gardatia.emm.uunetprotocol.dao.AppPermissionDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppCustomConfigDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppGlobalConfigDao;
import com.gardatia.emm.uunetprotocol.dao.SandboxConfigDao;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.app.AppDownloadManager;
import com.gardatia.sandbox.controller.control.app.AppInfoCache;
import com.gardatia.sandbox.controller.control.app.AppLockController;
import com.gardatia.sandbox.controller.control.app.SecureBrowserMonitor;
import com.gardatia.sandbox.controller.control.app.StrategyManager;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;
import com.gardatia.sandbox.controller.control.config.CustomConfigManager;
import com.gardatia.sandbox.controller.control.config.GlobalConfigManager;
import com.gardatia.sandbox.controller.control.config.SandboxConfigManager;
import com.gardatia.sandbox.controller.control.login.LoginManager;
import com.gardatia.sandbox.controller.control.observer.ActionObserver;
import com.gardatia.sandbox.controller.control.protector.ProtectorManager;
import com.gardatia.sandbox.controller.control.rangetime.RangeTimeMonitor;
import com.gardatia.sandbox.controller.control.location.GeoLocation;
import com.gardatia.sandbox.controller.control.location.RangeZoneMonitor;
import com.gardatia.sandbox.controller.control.storage.AppDbPaths;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模块管理类
 */
public class SandboxManager {

    public static final String logTag = "a";

    /**
     * INSTANCE is built when this holder class is first initialized, which the JVM does once and
     * thread-safely, so the constructor runs at most once per class loader.
     */
    public static class InstanceHolder {
        public static final SandboxManager INSTANCE = new SandboxManager();
    }

    public static SandboxManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Built by the first getProtocolManager call; volatile so a thread that sees it non-null sees
     * a fully configured instance.
     */
    public volatile ProtocolManager protocolManager;
    /**
     * The seven observers that initModules hands a Handler; the list cannot be modified.
     */
    public final List<? extends ActionObserver> modules;

    public final Context context;
    public final ActionManager serviceRegistry;
    public final LoginManager sessionManager;
    public final StrategyManager permissionStore;
    public final RangeZoneMonitor eventManager;
    public final ProtectorManager appMonitor;
    public final RangeTimeMonitor rangeTimeManager;
    public final SecureBrowserMonitor appStatusManager;
    public final BackgroundMonitor backgroundManager;
    public final AppDownloadManager appLaunchManager;
    public final AppLockController appInstallManager;
    public final GlobalConfigManager resourceManager;
    public final CustomConfigManager appInfoCache;
    public final SandboxConfigManager appPermissionManager;

    private SandboxManager() {
        // In debug builds, building the manager on the main thread logs the stack trace from
        // UUSandboxLog.getStackTrace() under logTag.
        if (UUSandboxLog.DEBUG) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                Log.e(logTag, UUSandboxLog.getStackTrace());
            }
        }

        // Order matters: context comes first and the ActionManager second because every other
        // manager is built with it; managers given this receive a partly built SandboxManager
        // whose later fields are still null.
        context = AppEnv.getContext();
        serviceRegistry = new ActionManager(context);
        sessionManager = new LoginManager(context, serviceRegistry);
        rangeTimeManager = new RangeTimeMonitor(context, serviceRegistry);
        appPermissionManager = new SandboxConfigManager(context, serviceRegistry);
        permissionStore = new StrategyManager(context, serviceRegistry);
        eventManager = new RangeZoneMonitor(this, serviceRegistry);
        backgroundManager = new BackgroundMonitor(this, serviceRegistry);
        appStatusManager = new SecureBrowserMonitor(this, serviceRegistry);

        appMonitor = new ProtectorManager(this, serviceRegistry);

        appLaunchManager = new AppDownloadManager(this, serviceRegistry);
        appInstallManager = new AppLockController(this, serviceRegistry);

        resourceManager = new GlobalConfigManager(context);
        appInfoCache = new CustomConfigManager(context);

        // Filled by an instance initializer through the static getters, which read the fields
        // assigned above; LoginManager, SandboxConfigManager, AppDownloadManager and the two
        // config managers are not in the list and get no Handler from initModules.
        List<ActionObserver> observers = new ArrayList<ActionObserver>() {{
            add(getRangeTimeManager(SandboxManager.this));
            add(getEventManager(SandboxManager.this));
            add(getBackgroundManager(SandboxManager.this));
            add(getAppStatusManager(SandboxManager.this));
            add(getAppMonitor(SandboxManager.this));
            add(getPermissionStore(SandboxManager.this));
            add(getAppInstallManager(SandboxManager.this));
        }};
        modules = Collections.unmodifiableList(observers);
        // Sets the adapter on the sandboxprotocol ProtocolManager, a different class from the
        // uunetprotocol one held in protocolManager, before the session loads.
        com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager.setAdapter(new com.gardatia.sandbox.controller.permission.SandboxPermissionAdapter());
        // The session is loaded last, after every final field has been assigned.
        sessionManager.load();
    }

    /**
     * These static getters take the manager explicitly and are used by the list initializer above.
     */
    public static BackgroundMonitor getBackgroundManager(SandboxManager manager) {
        return manager.backgroundManager;
    }

    public static RangeZoneMonitor getEventManager(SandboxManager manager) {
        return manager.eventManager;
    }

    public static RangeTimeMonitor getRangeTimeManager(SandboxManager manager) {
        return manager.rangeTimeManager;
    }

    public static AppLockController getAppInstallManager(SandboxManager manager) {
        return manager.appInstallManager;
    }

    public static SecureBrowserMonitor getAppStatusManager(SandboxManager manager) {
        return manager.appStatusManager;
    }

    public static ProtectorManager getAppMonitor(SandboxManager manager) {
        return manager.appMonitor;
    }

    public static StrategyManager getPermissionStore(SandboxManager manager) {
        return manager.permissionStore;
    }

    /**
     * Holds the path built by the first getDataPath call.
     */
    public static String dataPath;

    /**
     * Builds the .vsa folder under the app's external files dir, adding the package name as a
     * subfolder when it is non-empty, e.g. .../.vsa/com.example.app; the string from the first
     * call is stored in dataPath and returned on every later call.
     */
    public static String getDataPath(String packageName) {
        if (dataPath == null) {
            StringBuilder builder = new StringBuilder();
            builder.append(getInstance().getContext().getExternalFilesDir(".vsa").getAbsolutePath());
            if (!TextUtils.isEmpty(packageName)) {
                builder.append(File.separator).append(packageName);
            }
            dataPath = builder.toString();
        }

        return dataPath;
    }

    /**
     * Fetches the app's SandboxPermission from StrategyManager and picks the entry for type; the
     * store must return a non-null set here.
     */
    public PermissionBase getPermission(String packageName, PermissionType type) {
        SandboxPermission permissions = getSandboxPermission(packageName);
        return permissions.getPermission(type);
    }

    public SandboxPermission getSandboxPermission(String packageName) {
        return permissionStore.getSandboxPermission(packageName);
    }

    /**
     * Creates one Handler on looper and gives that same instance to every observer in modules.
     */
    public void initModules(Looper looper) {
        Handler handler = new Handler(looper);
        for (ActionObserver module : modules) {
            module.setHandler(handler);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Resolves import/fileName under the user's root dir without creating anything on disk; null
     * when there is no root dir.
     */
    public File getImportFile(String fileName) {
        File rootDir = getRootDir();
        if (rootDir == null) {
            return null;
        } else {
            return new File(new File(rootDir, "import"), fileName);
        }
    }

    /**
     * The outer check skips the lock once the manager is built, and the inner one stops a second
     * build by a thread that waited for the lock. The instance is fully configured in a local
     * before it is published, and its root path is fixed to the getRootDir() value at that moment.
     */
    public ProtocolManager getProtocolManager() {
        if (protocolManager == null) {
            synchronized (this) {
                if (protocolManager == null) {
                    ProtocolManager manager = new ProtocolManager(context);
                    manager.setRootPath(getRootDir());

                    ProtocolType[] types = ProtocolType.values();
                    // Every ProtocolType gets its database path from AppDbPaths.
                    for (ProtocolType type : types) {
                        manager.setPath(type, AppDbPaths.getProtocolDbPath(type));
                    }
                    protocolManager = manager;
                }
            }
        }
        return protocolManager;
    }

    /**
     * Each DAO getter casts the App-type DAO master to AppDaoMaster and may build the
     * ProtocolManager on its first use.
     */
    public SandboxConfigDao getSandboxConfigDao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getSandboxConfigDao();
    }

    public AppPermissionDao getPermissionDao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getPermissionDao();
    }

    public AppDownloadsDao getAppDownloadsDao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getAppDownloadsDao();
    }

    public AppCertMD5Dao getAppCertMD5Dao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getAppCertMD5Dao();
    }

    public AppInfoDao getAppInfoDao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getAppInfoDao();
    }

    public SandboxAppGlobalConfigDao getSandboxAppGlobalConfigDao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getSandboxAppGlobalConfigDao();
    }

    public SandboxAppCustomConfigDao getSandboxAppCustomConfigDao() {
        return ((AppDaoMaster) getProtocolManager().getDao(ProtocolType.App)).getSandboxAppCustomConfigDao();
    }

    /**
     * Readiness comes only from SandboxConfigManager.isEnabled; while it is false,
     * resolvePermission blocks every app with M_Forbid_No_Perm.
     */
    public boolean isReady() {
        return appPermissionManager.isEnabled();
    }

    /**
     * Current location from RangeZoneMonitor's location fetcher, used by the zone check in
     * applyPermissionRules.
     */
    public GeoLocation getSettingsStore() {
        return eventManager.getLocationFetcher().getLocation();
    }

    /**
     * The logged-in user's directory; the import and export getters return null when it is null.
     */
    public File getRootDir() {
        return sessionManager.getUserDir();
    }

    public StrategyManager getPermissionStore() {
        return permissionStore;
    }

    public SandboxConfigManager getAppPermissionManager() {
        return appPermissionManager;
    }

    public GlobalConfigManager getResourceManager() {
        return resourceManager;
    }

    public CustomConfigManager getAppInfoCache() {
        return appInfoCache;
    }

    public ActionManager getServiceRegistry() {
        return serviceRegistry;
    }

    public LoginManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Returns the AppInfoCache singleton, not a field of this manager.
     */
    public AppInfoCache getAppManager() {
        return AppInfoCache.getInstance();
    }

    public BackgroundMonitor getBackgroundManager() {
        return backgroundManager;
    }

    public RangeZoneMonitor getEventManager() {
        return eventManager;
    }

    /**
     * Marks export writable for all users (ownerOnly false) without creating it; setWritable has
     * no effect and returns false while the folder does not exist.
     */
    public File getExportDir() {
        File rootDir = getRootDir();
        if (rootDir == null) {
            return null;
        } else {
            File dir = new File(rootDir, "export");
            dir.setWritable(true, false);
            return dir;
        }
    }

    public File getImportDir() {
        File rootDir = getRootDir();
        if (rootDir == null) {
            return null;
        } else {
            return new File(rootDir, "import");
        }
    }
}
