/*
 * Caches a GlobalConfig parsed from the global-config row with id 1 and serves typed
 * BaseGlobalConfig sections from it. saveConfig parses new text into the cache, then pushes
 * clipboard permissions to the sandbox through ActionSender for each configured type, and only
 * then stores the re-serialized text. getConfig returns an enabled cached section directly; any
 * other request re-reads and reparses the row, replacing the cache. resetConfig clears both row
 * and cache, and getClipboardMode reads the clipboard section with 0 as its fallback. Every DAO
 * taken from SandboxManager is released in a finally block.
 */
package com.gardatia.sandbox.controller.control.config;

import android.content.Context;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionClipBoard;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.dao.SandboxAppGlobalConfigDao;
import com.gardatia.emm.uunetprotocol.entity.SandboxAppGlobalConfigEntity;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.control.app.config.BaseGlobalConfig;
import com.gardatia.sandbox.controller.control.app.config.GlobalConfig;
import com.gardatia.sandbox.controller.control.app.config.GlobalConfigType;
import com.gardatia.sandbox.controller.control.app.config.impl.ClipboardConfig;

import java.util.EnumMap;
import java.util.Map;

public class GlobalConfigManager {
    public final Context context;
    /**
     * Null until the first successful parse, and set back to null after a failed reload or a
     * reset, which forces getConfig to go to the database.
     */
    public GlobalConfig globalConfig = null;

    public GlobalConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Same load-or-create step as in CustomConfigManager: a miss is retried under this object's
     * lock and a new entity is inserted only if the retry misses too.
     */
    private SandboxAppGlobalConfigEntity loadEntity(SandboxAppGlobalConfigDao sandboxAppGlobalConfigDao) {
        Long id = 1L;
        SandboxAppGlobalConfigEntity configEntity = sandboxAppGlobalConfigDao.load(id);
        if (configEntity == null) {
            synchronized (this) {
                if (configEntity == null) {
                    configEntity = sandboxAppGlobalConfigDao.load(id);
                    if (configEntity == null) {
                        configEntity = new SandboxAppGlobalConfigEntity();
                        sandboxAppGlobalConfigDao.insert(configEntity);
                    }
                }
            }
        }
        return configEntity;
    }

    /**
     * Does nothing unless the type's _res matches the clipboard type's. For a match it loads the
     * stored clipboard permissions filtered by the predicate, then sends each map key its own
     * SandboxPermission that holds only that key's clipboard entry. Errors are logged, so one
     * type's failure does not stop the loop in loadGlobalConfig.
     */
    private void applyClipboardRules(GlobalConfigType type) {
        try {
            // Keeps only entries whose clipboard permission reports isActiveForbidden; the cast
            // assumes the clipboard map yields PermissionClipBoard values.
            PermissionBase.IPredicate predicate = new PermissionBase.IPredicate() {
                @Override
                public boolean apply(PermissionBase o) {
                    return isClipboardForbidden((PermissionClipBoard) o);
                }

                public boolean isClipboardForbidden(PermissionClipBoard clipBoard) {
                    return clipBoard.isActiveForbidden();
                }
            };
            if (type._res.equals(PermissionType.Clipboard._res)) {
                Map<?, ?> clipboardMap = StrategyStore.loadPermissionMap(PermissionType.Clipboard, predicate);
                for (Map.Entry<?, ?> entry : clipboardMap.entrySet()) {
                    EnumMap permissionMap = new EnumMap<>(PermissionType.class);
                    permissionMap.put(PermissionType.Clipboard, entry.getValue());
                    SandboxPermission permission = new SandboxPermission((String) entry.getKey(), permissionMap);
                    ActionSender.sendPermission((String) entry.getKey(), permission);
                }
            }
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppGlobalConfigManager", e);
        }
    }

    /**
     * Parses into a new GlobalConfig the first time and reloads the existing one in place after
     * that, then calls applyClipboardRules once per configured type. Returns false on any throw,
     * in which case the cache is dropped.
     */
    private boolean loadGlobalConfig(String content) {
        try {
            if (this.globalConfig == null) {
                this.globalConfig = GlobalConfig.parse(content);
            } else {
                this.globalConfig.reload(content);
            }
            for (Map.Entry<GlobalConfigType, BaseGlobalConfig> entry : this.globalConfig.getConfigs().entrySet()) {
                this.applyClipboardRules(entry.getKey());
            }
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppGlobalConfigManager", e);
            // A failed parse may have cleared the cache in part; the next getConfig reparses the row.
            this.globalConfig = null;
            return false;
        }
        return true;
    }

    /**
     * Null when nothing is cached, so saveConfig can then write a null column.
     */
    private String serializeConfig() {
        if (this.globalConfig == null) {
            return null;
        }
        return this.globalConfig.toString();
    }

    /**
     * Fast path only for a cached section that exists and is enabled. A disabled or missing
     * section makes each call reparse the stored row and replace the cache, and the section from
     * that fresh parse is returned even if it is disabled. Returns null when the DAO is missing,
     * the parse gives null or anything throws.
     */
    public BaseGlobalConfig getConfig(GlobalConfigType type) {
        if (this.globalConfig != null) {
            BaseGlobalConfig baseGlobalConfig = this.globalConfig.getConfig(type);
            if (baseGlobalConfig != null && baseGlobalConfig.isEnabled()) {
                return baseGlobalConfig;
            }
        }
        SandboxAppGlobalConfigDao sandboxAppGlobalConfigDao = SandboxManager.getInstance().getSandboxAppGlobalConfigDao();
        if (sandboxAppGlobalConfigDao == null) {
            return null;
        }
        try {
            SandboxAppGlobalConfigEntity configEntity = this.loadEntity(sandboxAppGlobalConfigDao);
            this.globalConfig = GlobalConfig.parse(configEntity.config);
            if (this.globalConfig == null) {
                return null;
            }
            return this.globalConfig.getConfig(type);
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppGlobalConfigManager", e);
            return null;
        } finally {
            sandboxAppGlobalConfigDao.releaseReference();
        }
    }

    /**
     * Returns the stored text as is, without parsing; null when there is no DAO or an error
     * occurs. The inner try releases the DAO while the outer one catches the error.
     */
    public String getRawConfig() {
        try {
            SandboxAppGlobalConfigDao sandboxAppGlobalConfigDao = SandboxManager.getInstance().getSandboxAppGlobalConfigDao();
            if (sandboxAppGlobalConfigDao == null) {
                return null;
            }
            try {
                SandboxAppGlobalConfigEntity configEntity = this.loadEntity(sandboxAppGlobalConfigDao);
                return configEntity.config;
            } finally {
                sandboxAppGlobalConfigDao.releaseReference();
            }
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppGlobalConfigManager", e);
            return null;
        }
    }

    /**
     * Equal text (null equal to null) returns true without reparsing or resending permissions.
     * Parsing runs before the write, so the cache and the sent clipboard permissions are already
     * updated when the row is written.
     */
    public boolean saveConfig(String config) {
        SandboxAppGlobalConfigDao sandboxAppGlobalConfigDao = SandboxManager.getInstance().getSandboxAppGlobalConfigDao();
        if (sandboxAppGlobalConfigDao == null) {
            return false;
        }
        try {
            SandboxAppGlobalConfigEntity configEntity = this.loadEntity(sandboxAppGlobalConfigDao);
            if (TextUtils.equals(configEntity.config, config)) {
                return true;
            }
            // Content that fails to parse is rejected before the database row is touched.
            if (!loadGlobalConfig(config)) {
                return false;
            }
            // The stored value is the re-serialized parsed config.
            configEntity.config = serializeConfig();
            sandboxAppGlobalConfigDao.update(configEntity);
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppGlobalConfigManager", e);
            return false;
        } finally {
            sandboxAppGlobalConfigDao.releaseReference();
        }
        return true;
    }

    /**
     * Clears the stored text and the cache together; the next getConfig reparses the now-null
     * column. A missing DAO or any error leaves both unchanged.
     */
    public void resetConfig () {
        try {
            SandboxAppGlobalConfigDao dao = SandboxManager.getInstance().getSandboxAppGlobalConfigDao();
            if (dao == null) {
                return;
            }
            try {
                SandboxAppGlobalConfigEntity entity = this.loadEntity(dao);
                entity.config = null;
                dao.update(entity);
                globalConfig = null;
            } finally {
                dao.releaseReference();
            }
        } catch (Throwable e) {
            UUSandboxLog.e("SandboxAppGlobalConfigManager", e);
        }
    }

    /**
     * Returns 0 whenever getConfig gives null, for example when the clipboard section is missing,
     * there is no DAO or the parse fails; otherwise the section's own mode.
     */
    public int getClipboardMode() {
        ClipboardConfig clipboardConfig = (ClipboardConfig) this.getConfig(GlobalConfigType.Clipboard);
        if (clipboardConfig == null) {
            return 0;
        }
        return clipboardConfig.getMode();
    }
}
