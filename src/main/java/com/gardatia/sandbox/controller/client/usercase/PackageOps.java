/*
 * Serves strategy, permission and app-lock requests, mostly by delegating to objects reached
 * through SandboxManager.getInstance(). The resource manager holds the global config, the app info
 * cache holds the custom config, and session.appManager applies per-app strategies. setStrategy is
 * the main path: it parses JSON, stores the "global" and "custom" parts, and builds, versions and
 * applies an AppStrategy unless the body lacks "permission". setStrategy and enableApp refuse when
 * the session is logged out, while the global and custom config setters do not check login.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionAppLock;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.permission.LocalPermissionManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.LogException;
import com.gardatia.sandboxsdk.publish.UUAppConfig;

import org.json.JSONObject;

public class PackageOps {

    private static final String TAG_PKG_OPERATION = "AppPermUC";

    public static String getGlobalStrategy() {
        return SandboxManager.getInstance().getResourceManager().getRawConfig();
    }

    /**
     * 根据key获取应用锁相应的字段；
     */
    public static String getAppLockTarget(Bundle context) {
        // Any key other than "cls" or "act", a missing key or a thrown error all lead to null.
        String key = null;
        try {
            key = context.getString("key");
            if ("cls".equals(key)) {
                return PermissionAppLock.getAppLockClass();
            } else if ("act".equals(key)) {
                return PermissionAppLock.getAppLockAction();
            }
        } catch (Throwable throwable) {
            UUSandboxLog.e(TAG_PKG_OPERATION, throwable);
        }
        return null;
    }

    /**
     * 查询指定进程的指定权限是否被授权；
     */
    public static void checkPermissionEnabled(Bundle call, Bundle result) {
        // A null request leaves result untouched, so the caller sees no "call_key_ret_pmt_enable"
        // entry.
        if (call == null) {
            return ;
        }

        try {
            int pid = call.getInt("call_key_check_pmt_pid");
            int pmtCode = call.getInt("call_key_check_pmt_type");

            // The pid is mapped to a package name. When no name is found but the pid belongs to
            // one of this app's own processes, it is still treated as the host.
            String processPkg = SandboxBridge.findServiceName(pid);
            if (AppEnv.getPackageName().equals(processPkg)
                    || (TextUtils.isEmpty(processPkg) && AppEnv.isSelfProcess(pid))) {
                // Reason: Allow all permissions from host process.
                result.putBoolean("call_key_ret_pmt_enable", true);
                return ;
            }

            // PermissionType.valueOf receives the raw code. Any exception from this lookup is
            // caught below and also leaves result without the flag.
            PermissionBase permissionBase = SandboxManager.getInstance().getPermission(processPkg,
                    PermissionType.valueOf(pmtCode));
            // With no permission record for the package, no flag is written, and the caller has to
            // treat the absent key with its own default.
            if (permissionBase == null) {
                return ;
            }
            result.putBoolean("call_key_ret_pmt_enable", permissionBase.isActive());
        } catch (Throwable t) {
            UUSandboxLog.e(TAG_PKG_OPERATION, t);
        }
    }

    /**
     * Builds a strategy from the locally stored permission for the package. It gives up when there
     * is none, when it is empty, or when default loading is disabled and self-control mode is off;
     * in self-control mode that flag is ignored.
     */
    public static boolean loadDefaultStrategy(ClientSession session, String packageName) {
        SandboxPermission sandboxPermission = LocalPermissionManager.getPermission(packageName);
        if (sandboxPermission == null || sandboxPermission.isEmpty() || (!sandboxPermission.isEnableLoadDefault() && !AppEnv.isModeSelfControl())) {
            return false;
        }
        AppStrategy strategy = new AppStrategy(null, sandboxPermission.getVersion(), sandboxPermission);
        return session.appManager.applyStrategy(strategy);
    }

    public static boolean setStrategy(ClientSession session, String content, Bundle context) {
        if (!session.isLoggedIn()) {
            return false;
        }
        UUSandboxLog.d(TAG_PKG_OPERATION, "setStrategy string " + content);
        // 更新全局策略
        try {
            // A parse error here is only logged, and control falls through to the full strategy
            // parse below, which then decides success or failure.
            JSONObject object = new JSONObject(content);
            JSONObject body = object.getJSONObject("content");
            // The whole content string is saved as global config, whereas only the "custom" object
            // itself is saved as custom config.
            if (body.has("global")) {
                SandboxManager.getInstance().getResourceManager().saveConfig(content);
            }
            if (body.has("custom")) {
                SandboxManager.getInstance().getAppInfoCache().saveConfig(body.getJSONObject("custom").toString());
            }
            // For example, a body that has "global" but no "permission" stops here with true after
            // the global config has been saved.
            if (!body.has("permission")) { // if unuseful content
                return true;
            }
        } catch (Throwable throwable) {
            UUSandboxLog.e(TAG_PKG_OPERATION, throwable);
        }

        AppStrategy strategy = AppStrategy.createS(content);
        if (strategy == null) {
            LogException.logException(LogException.ErrorType.ILLEGAL_ARGUMENT, "strategy can not be parsed:" + content);
            return false;
        }
        if (context != null) {
            // A non-zero "v" overrides the parsed permission version; 0 or a missing key keeps the
            // version from the content.
            int userVersion = context.getInt("v", 0);
            if (userVersion != 0) {
                strategy.setPermVer(userVersion);
            }
        }
        // Merges in the locally stored permit JSON for the same package before the strategy is
        // applied.
        strategy.updateCompatible(LocalPermissionManager.getPermitJson(strategy.getPackageName()));
        return session.appManager.applyStrategy(strategy);
    }

    /**
     * 更新下发的全局策略；
     */
    public static boolean applyGlobalStrategy(String applyName) {
        return SandboxManager.getInstance().getResourceManager().saveConfig(applyName);
    }

    /**
     * 设置应用锁相应字段；
     */
    public static String setAppLock(Bundle content) {
        // The two fields are set one after the other, so if the first setter throws, the second is
        // skipped. The method returns null on every path.
        try {
            PermissionAppLock.setAppLockClass(content.getString("cls"));
            PermissionAppLock.setAppLockAction(content.getString("act"));
        } catch (Throwable throwable) {
            UUSandboxLog.e(TAG_PKG_OPERATION, throwable);
        }
        return null;
    }

    /**
     * 清除下发的全局策略；
     */
    public static void resetGlobalStrategy() {
        SandboxManager.getInstance().getResourceManager().resetConfig();
    }

    /**
     * 启用安装行为；
     */
    public static boolean enableApp(ClientSession session, String packageName) {
        // Requires a login and a non-empty package name, and the package must be on AppControlList
        // before appManager is asked.
        if (!session.isLoggedIn() || !session.checkNotEmpty(packageName)) {
            return false;
        }
        if(!AppControlList.containsApp(packageName)){
            return false;
        }
        boolean success = session.appManager.enableApp(packageName);
        return success;
    }

    /**
     * 设置自定义策略数据；
     */
    public static boolean setCustomStrategy(String content) {
        // Returns true without checking what saveConfig did or whether any session is logged in.
        SandboxManager.getInstance().getAppInfoCache().saveConfig(content);
        return true;
    }

    /**
     * 返回自定义策略数据；
     */
    public static String getCustomStrategy() {
        return SandboxManager.getInstance().getAppInfoCache().getConfigJson();
    }

    /**
     * 清除自定义策略数据；
     */
    public static void clearCustomStrategy() {
        SandboxManager.getInstance().getAppInfoCache().resetCustoms();
    }

    /**
     * When logged out or given an empty name, it returns a config with all six flags false instead
     * of performing a lookup.
     */
    public static UUAppConfig getAppConfig(ClientSession session, String packageName) {
        if (!session.isLoggedIn() || !session.checkNotEmpty(packageName)) {
            return UUAppConfig.create(packageName, false, false, false, false, false, false);
        }
        return session.appManager.getAppConfig(packageName);
    }

}
