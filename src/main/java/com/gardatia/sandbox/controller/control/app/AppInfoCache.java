/*
 * Keeps an in-memory map from package name to its stored sandbox app record, so that host package
 * and label lookups reach the database only on a cache miss. Reads go through loadAppInfo, which
 * borrows the DAO from SandboxManager and releases that reference once it has one. saveAppInfo
 * inserts or updates the stored row and then caches it. Writes for one package are serialized on a
 * per-package lock object from getLock. A package already in the map is served from it as is, and
 * saveAppInfo leaves that entry unchanged.
 */
package com.gardatia.sandbox.controller.control.app;

import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppInfo;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppInfoCache {
    public static final String TAG = "m";
    public static AppInfoCache instance = null;
    public final Map<String, SandboxAppInfo> appInfoMap = new ConcurrentHashMap<String, SandboxAppInfo>();
    public final Map<String, Object> lockObjects = new HashMap<String, Object>();

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AppInfoCache getInstance() {
        if (instance == null) {
            synchronized (AppActions.class) {
                if (instance == null) {
                    instance = new AppInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the DAO is unavailable, when no row exists, or when the load throws (the
     * error is logged). Once a DAO is obtained, its reference is released on every path by the
     * finally block.
     */
    public static SandboxAppInfo loadAppInfo(String pkgName) {
        SandboxAppInfo ret = null;
        AbstractDao<SandboxAppInfo, String> dao = SandboxManager.getInstance().getAppInfoDao();
        if (dao == null) {
            return null;
        }
        try {
            ret = dao.load(pkgName);
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        } finally {
            dao.releaseReference();
        }
        return ret;
    }

    /**
     * Synchronized on the cache, so the plain HashMap is only touched by one thread at a time.
     * Repeated calls for one package return the same Object, which is what lets saveAppInfo
     * serialize its writes per package.
     */
    private synchronized Object getLock(String pkgName) {
        Object lock = lockObjects.get(pkgName);
        if (lock == null) {
            lock = new Object();
        }
        lockObjects.put(pkgName, lock);
        return lock;
    }

    /**
     * A cache hit answers without the database. On a miss a found record is cached, but a missing
     * one is not, so later calls for an unknown package query the database again.
     */
    public String getHostPackage(String pkgName) {
        try {
            if (TextUtils.isEmpty(pkgName)) {
                return null;
            }
            if (appInfoMap.containsKey(pkgName)) {
                return appInfoMap.get(pkgName).mHostPkgName;
            }
            SandboxAppInfo info = loadAppInfo(pkgName);
            if (info == null) {
                return null;
            }
            appInfoMap.put(pkgName, info);
            return info.mHostPkgName;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
        return null;
    }

    public void saveAppInfo(String pkgName, String hostPkgName, String label) {
        AbstractDao<SandboxAppInfo, String> appInfoDao = null;
        try {
            if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(hostPkgName)) {
                UUSandboxLog.e(TAG, "pkgname and hostpkgname not null");
                return;
            }
            // A package already cached counts as saved, so a later call with a different host or
            // label returns here without touching the stored row.
            if (appInfoMap.containsKey(pkgName)) {
                return;
            }
            appInfoDao = SandboxManager.getInstance().getAppInfoDao();
            if (appInfoDao == null) {
                return;
            }
            SandboxAppInfo info = appInfoDao.load(pkgName);
            // The insert-or-update decision and the cache write happen under the per-package lock.
            synchronized (getLock(pkgName)) {
                if (info == null) {
                    info = new SandboxAppInfo(pkgName, hostPkgName, label);
                    long ret = appInfoDao.insert(info);
                    // A negative insert result is treated as failure, and the record is then left
                    // out of the cache.
                    if (ret < 0) {
                        return;
                    }
                } else {
                    // The host name is known to be non-empty here, so plain equals is used; the
                    // label may be null, hence TextUtils.equals. The row is written only when one
                    // of the two changed.
                    if (!(hostPkgName.equals(info.mHostPkgName)) || !TextUtils.equals(label, info.mAppLabel)) {
                        info.mHostPkgName = hostPkgName;
                        info.mAppLabel = label;
                        appInfoDao.update(info);
                    }
                }
                appInfoMap.put(pkgName, info);
            }
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        } finally {
            if (appInfoDao != null) {
                appInfoDao.releaseReference();
            }
        }
    }

    /**
     * Follows the same lookup and caching path as getHostPackage, but returns the label field.
     */
    public String getAppLabel(String pkgName) {
        try {
            if (TextUtils.isEmpty(pkgName)) {
                return null;
            }
            if (appInfoMap.containsKey(pkgName)) {
                return appInfoMap.get(pkgName).mAppLabel;
            }
            SandboxAppInfo info = loadAppInfo(pkgName);
            if (info == null) {
                return null;
            }
            appInfoMap.put(pkgName, info);
            return info.mAppLabel;
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        }
        return null;
    }
}
