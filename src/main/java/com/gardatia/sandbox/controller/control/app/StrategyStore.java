/*
 * Static data access for per-package strategies, built on the permission DAO obtained from
 * SandboxManager. Each method fetches the DAO, treats a null DAO as nothing stored or as a
 * failure, and releases the DAO reference in a finally block after use. loadPermissionMap scans
 * one permission column across every stored package. dispatchPermissions runs that scan on the
 * default scheduler and pushes each matching entry, combined with the bundled config defaults, to
 * its package through ActionSender.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.Context;
import android.database.Cursor;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.PermissionManager;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.dao.AppPermissionDao;
import com.gardatia.emm.uunetprotocol.entity.AppStrategy;
import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.binder.ActionSender;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class StrategyStore {
    public static final String TAG = "r";

    /**
     * Returns null both when the DAO is unavailable and when no row is stored for the package, so
     * callers cannot tell the two cases apart.
     */
    public static AppStrategy loadStrategy(String packageName) {
        AbstractDao permissionDao = SandboxManager.getInstance().getPermissionDao();
        if (null == permissionDao) {
            return null;
        } else {
            try {
                return ((AppStrategy) permissionDao.load(packageName));
            } finally {
                permissionDao.releaseReference();
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Maps each package name to one parsed permission kind for every row, keeping only the entries
     * the predicate accepts. PermissionType.None or a missing DAO yields an empty map. A null
     * column, or a parse that returns null, becomes a default item from createItem, so packages
     * with no stored value can still match. A row that throws while being parsed or tested is
     * skipped, while a failure in the query itself ends the scan and returns whatever was
     * collected so far.
     */
    public static <T extends PermissionBase> Map<String, T> loadPermissionMap(final PermissionType permissionType, PermissionBase.IPredicate predicate) {
        Map<String, T> result = new HashMap<String, T>();
        if (PermissionType.None == permissionType) {
            return result;
        }
        AbstractDao permissionDao = SandboxManager.getInstance().getPermissionDao();
        if (null == permissionDao) {
            return result;
        }
        Cursor cursor = null;
        try {
            String column = AppPermissionDao.getColumnName(permissionType);

            // Column 0 is the package name and column 1 is the raw JSON for this permission type,
            // which matches the reads below.
            cursor = permissionDao.queryRaw("select " + AppPermissionDao.Properties.PackageName.columnName + "," + column + " from data");
            if (null == cursor) return result;
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                String json = cursor.getString(1);
                try {
                    PermissionBase t = json != null ? PermissionManager.parseJson(permissionType, json) : null;
                    if (t == null) t = PermissionManager.createItem(permissionType);
                    if (predicate.apply(t))
                        result.put(packageName, (T) t);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, "getPermissionMap", e);
        } finally {
            IOUtils.closeQuietly(cursor);
            if (null != permissionDao)
                permissionDao.releaseReference();
        }
        return result;
    }

    /**
     * Runs asynchronously and returns at once; context is not used. For each matching package it
     * sends a SandboxPermission that holds only this one permission type. When the config defaults
     * have an entry for the type, the stored entry's wrapDefault result replaces it; if
     * wrapDefault returns null, the stored entry is sent unchanged.
     */
    public static void dispatchPermissions(Context context, final PermissionType permissionType, final PermissionBase.IPredicate predicate) {
        Runnable dispatchTask = new Runnable() {
            @Override
            public void run() {
                Map<String, PermissionBase> result = loadPermissionMap(permissionType, predicate);
                for (Map.Entry<String, PermissionBase> entity : result.entrySet()) {
                    String s = entity.getKey();
                    EnumMap<PermissionType, PermissionBase> permissions = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permissions.put(permissionType, entity.getValue());
                    PermissionBase local = SandboxManager.getInstance().getPermissionStore().loadConfigPermission().getPermission(permissionType);
                    if (null != local) {
                        PermissionBase merged = entity.getValue().wrapDefault(local);
                        if (null != merged) {
                            permissions.put(permissionType, merged);
                        }
                    }
                    SandboxPermission sandboxPermission = new SandboxPermission(s, permissions);
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.d(TAG, "send:" + sandboxPermission);
                    }
                    ActionSender.sendPermission(entity.getKey(), sandboxPermission);
                }
            }
        };
        Scheduler.getDefault().dispatchTask(dispatchTask);
    }

    /**
     * A null id means the strategy has never been stored, so it is inserted and success depends on
     * insert returning a positive value. Otherwise the existing row is updated and success is
     * assumed. Exceptions from the DAO reach the caller after the reference is released.
     */
    public static boolean saveStrategy(Context context, AppStrategy statNew) {
        AbstractDao permissionDao = SandboxManager.getInstance().getPermissionDao();
        if (null == permissionDao) {
            return false;
        } else {
            try {
                if (statNew.getId() == null) {
                    if (permissionDao.insert(statNew) > 0) {
                        return true;
                    }
                    return false;
                } else {
                    permissionDao.update(statNew);
                    return true;
                }
            } finally {
                permissionDao.releaseReference();
            }
        }
    }

    /**
     * Reports true whenever the DAO is available and deleteByKey does not throw, including when no
     * row existed for the package.
     */
    public static boolean deleteStrategy(Context context, String packageName) {
        AbstractDao permissionDao = SandboxManager.getInstance().getPermissionDao();
        if (null == permissionDao) {
            return false;
        } else {
            try {
                permissionDao.deleteByKey(packageName);
                return true;
            } finally {
                permissionDao.releaseReference();
            }
        }
    }

    /**
     * Loads the stored strategy, rebuilds its permission from the current one plus the given
     * entries, and writes it back. Any exception, including the one raised when no row is stored
     * for the package, is logged and reported as false.
     */
    public static boolean updatePermission(String packageName, EnumMap<PermissionType, PermissionBase> permission) {
        AbstractDao permissionDao = SandboxManager.getInstance().getPermissionDao();
        if (null == permissionDao) {
            return false;
        } else {
            try {
                AppStrategy strategy = (AppStrategy) permissionDao.load(packageName);
                strategy.setPermission(new SandboxPermission(strategy.getPermission(), permission));
                permissionDao.update(strategy);
                return true;
            } catch (Exception e) {
                UUSandboxLog.e(TAG, "update", e);
            } finally {
                permissionDao.releaseReference();
            }
            return false;
        }
    }
}
