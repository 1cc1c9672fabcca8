/*
 * Keeps one CustomConfigHolder per manager, built lazily from the custom-config row with id 1 that
 * a SandboxAppCustomConfigDao loads, and writes changes back to that row as JSON. getCustomConfig
 * is the entry point: on first use it runs migrateOldConfig, which fills an empty row from the
 * legacy CustomConfig stores, then passes the row's text to CustomConfigHolder.applyConfig.
 * saveConfig, resetCustoms and persistConfig later rewrite the row from the live state. Each
 * method that takes the DAO from SandboxManager calls releaseReference on it in a finally block.
 */
package com.gardatia.sandbox.controller.control.config;

import android.app.security.framework.custom.CustomManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.dao.SandboxAppCustomConfigDao;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppCustomConfigEntity;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.CustomConfigHolder;
import com.gardatia.sandbox.controller.control.storage.CustomConfig;
import com.gardatia.sandbox.controller.model.ModuleConfig;

public class CustomConfigManager {
    /**
     * Assigned once, when first initialization ends, even if loading threw; volatile so the
     * unlocked check in getCustomConfig sees the finished holder.
     */
    public volatile CustomConfigHolder cachedConfig = null;

    // Holder under construction; only the initializing thread can see it, since it holds the lock.
    private CustomConfigHolder pendingConfig = null;

    public CustomConfigManager(Context context) {
    }

    /**
     * Returns the row with id 1, creating it if absent: a miss is retried under the lock, and only
     * if the second load also misses is a fresh entity inserted, so callers get a non-null entity
     * unless the DAO throws.
     */
    private SandboxAppCustomConfigEntity loadEntity(SandboxAppCustomConfigDao sandboxAppCustomConfigDao) {
        Long id = 1L;
        SandboxAppCustomConfigEntity configEntity = sandboxAppCustomConfigDao.load(id);
        if (configEntity == null) {
            synchronized (this) {
                if (configEntity == null) {
                    configEntity = sandboxAppCustomConfigDao.load(id);
                    if (configEntity == null) {
                        configEntity = new SandboxAppCustomConfigEntity();
                        sandboxAppCustomConfigDao.insert(configEntity);
                    }
                }
            }
        }
        return configEntity;
    }

    /**
     * Returns null when there is no DAO or no row; otherwise returns the row, after filling it
     * from legacy storage if it was empty. Failures during migration are printed, not thrown, and
     * the entity loaded so far is still returned.
     */
    private SandboxAppCustomConfigEntity migrateOldConfig() {
        SandboxAppCustomConfigDao sandboxAppCustomConfigDao = SandboxManager.getInstance().getSandboxAppCustomConfigDao();
        if (sandboxAppCustomConfigDao == null) {
            return null;
        }
        SandboxAppCustomConfigEntity configEntity = null;
        try {
            configEntity = this.loadEntity(sandboxAppCustomConfigDao);
            if (configEntity == null) {
                return null;
            }
            // Only an empty row triggers migration, so the legacy stores are read once; after the
            // update below the row is no longer empty.
            if (configEntity.isEmpty()) {
                UUSandboxLog.e("SandboxAppCustomConfigManager", "load old custom config");
                CustomConfigHolder.clearLegacy();
                CustomConfig.restoreWxAccount();
                CustomConfig.restoreFriendLimit();
                CustomConfig.importSwitchV2();
                CustomConfig.syncCustomFlags(false, true);
                // Runs while getCustomConfig on this same thread holds the class lock and has set
                // pendingConfig, so the reentrant call returns that pending holder instead of
                // starting initialization again.
                configEntity.config = getCustomConfig().toJson();
                sandboxAppCustomConfigDao.update(configEntity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            sandboxAppCustomConfigDao.releaseReference();
        }
        return configEntity;
    }

    /**
     * Double-checked lazy init under the class lock. The loop of calls is getCustomConfig →
     * migrateOldConfig → getCustomConfig, which is why the pending holder is handed out during the
     * inner call. Never returns null from the shown paths: either the cached or the pending holder
     * comes back.
     */
    public CustomConfigHolder getCustomConfig() {
        if (this.cachedConfig == null) {
            synchronized (CustomConfigManager.class) {
                if (this.cachedConfig == null) {
                    // Reached only by the reentrant call from migrateOldConfig; other threads
                    // block on the lock until cachedConfig is set.
                    if (this.pendingConfig != null) {
                        return this.pendingConfig;
                    }
                    CustomConfigHolder holder = new CustomConfigHolder();
                    this.pendingConfig = holder;
                    try {
                        SandboxAppCustomConfigEntity configEntity = this.migrateOldConfig();
                        if (configEntity != null) {
                            CustomConfigHolder.applyConfig(configEntity.config);
                        }
                    } finally {
                        // Set in finally so a failed apply still leaves a holder cached, and later
                        // calls do not retry the migration.
                        this.cachedConfig = holder;
                        this.pendingConfig = null;
                    }
                }
            }
        }
        return this.cachedConfig;
    }

    public void sendCustomEvent(String event, Bundle bundle) {
        this.getCustomConfig().sendEvent(event, bundle);
    }

    /**
     * Returns true without work when the stored text equals the new text (two nulls count as
     * equal). Text that applyConfig rejects returns false and leaves the row unchanged; on success
     * the row gets CustomManager's re-serialized JSON, not the raw input.
     */
    public boolean saveConfig(String config) {
        SandboxAppCustomConfigDao sandboxAppCustomConfigDao = SandboxManager.getInstance().getSandboxAppCustomConfigDao();
        if (sandboxAppCustomConfigDao == null) {
            return false;
        }
        try {
            SandboxAppCustomConfigEntity configEntity = this.loadEntity(sandboxAppCustomConfigDao);
            if (TextUtils.equals(configEntity.config, config)) {
                return true;
            }
            if (!CustomConfigHolder.applyConfig(config)) {
                return false;
            }
            configEntity.config = CustomManager.toJsonString();
            sandboxAppCustomConfigDao.update(configEntity);
            // clear last value
            if (!CustomManager.getWX().isEnableAuditText()) {
                ModuleConfig.pushSharedValue("wx_last_audit_flag", "0");
            }
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppCustomConfigManager", e);
            return false;
        } finally {
            sandboxAppCustomConfigDao.releaseReference();
        }
        return true;
    }

    /**
     * Initializes the config if needed; null means serialization or initialization threw.
     */
    public String getConfigJson() {
        try {
            return this.getCustomConfig().toJson();
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppCustomConfigManager", e);
            return null;
        }
    }

    /**
     * getCustomConfig runs first so that the holder exists before CustomManager resets it; the
     * reset state is then written to the row.
     */
    public void resetCustoms() {
        try {
            if (this.getCustomConfig() != null) {
                CustomManager.resetCustoms();
                persistConfig();
            }
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppCustomConfigManager", e);
        }
    }

    /**
     * Overwrites the row with the holder's current JSON; a missing DAO is a silent no-op and
     * errors are only printed.
     */
    public void persistConfig() {
        SandboxAppCustomConfigDao sandboxAppCustomConfigDao = SandboxManager.getInstance().getSandboxAppCustomConfigDao();
        if (sandboxAppCustomConfigDao == null) {
            return;
        }
        try {
            SandboxAppCustomConfigEntity configEntity = this.loadEntity(sandboxAppCustomConfigDao);
            configEntity.config = getCustomConfig().toJson();
            sandboxAppCustomConfigDao.update(configEntity);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            sandboxAppCustomConfigDao.releaseReference();
        }
    }
}
