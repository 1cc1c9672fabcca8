/*
 * Keeps the sandbox's persisted configuration row and a small in-memory cache in front of some of
 * its string fields. Most public methods get the config DAO from the SandboxManager singleton and
 * return a fallback (false, null, 0 or an empty list) when none is available. They then load the
 * row with id 1 through loadOrCreateEntity, creating it if absent, and release the DAO reference
 * in a finally block. Most setters compare the new value with the stored one and return true
 * without writing when they match; otherwise they update the row and broadcast a
 * ConfigChangedEvent, and some also redispatch permissions through StrategyStore or reapply the
 * watermark. Setters that touch a cached key must keep the cache in step with the row, because the
 * cached getters never read the database on a hit. A separate certificate-MD5 DAO backs the cert
 * list methods.
 */
package com.gardatia.sandbox.controller.control.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;
import android.util.Pair;

import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInput;
import com.gardatia.emm.uunetprotocol.base.AbstractDao;
import com.gardatia.emm.uunetprotocol.base.ClientCfg;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.PathHelper;
import com.gardatia.emm.uunetprotocol.dao.SandboxConfigDao;
import com.gardatia.emm.uunetprotocol.entity.AppCertMD5Entity;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.ConfigChangedEvent;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.control.app.watermark.WatermarkPermissionHelper;
import com.gardatia.sandbox.controller.model.AppListStore;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.util.CmnUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds no DAO between calls: every method acquires a reference and gives it back before
 * returning, so the reference counts stay balanced on both normal and exceptional exits.
 */
public class SandboxConfigManager {

    /**
     * Cache keys; this class writes only these six, so the 10-entry LruCache below does not evict
     * them unless other code puts more entries into the public cache.
     */
    private static final String P_CLIENT_ID = "clientId";
    private static final String P_APPS_USAGE = "appsUsage";
    private static final String P_WATERMARK_NAME = "wmName";
    private static final String P_WATERMARK_USER_GROUP = "wmUserGroup";
    private static final String P_WATERMARK_PHONE_NUMBER = "wmPhoneNumber";
    private static final String P_WATERMARK_TEXT = "watermarkText";

    /**
     * Primary key of the configuration row; every load in loadOrCreateEntity asks for this id.
     */
    private static final int SANDBOX_CONFIG_ID = 1;
    private static final String TAG = "SandboxConfigManager";

    /**
     * Used to open assets, to quit user apps when disabling, and as the context for every
     * StrategyStore.dispatchPermissions call.
     */
    public final Context context;
    /**
     * Holds only non-null values, so a miss always means "read the row"; setters remove a key when
     * they store null.
     */
    public final LruCache<String, Object> cache = new LruCache<String, Object>(10);

    public SandboxConfigManager(Context context, ActionManager actionManager) {
        this.context = context;
    }

    /**
     * Fallback source for the client id when the row has none; returns the id produced from the
     * asset bytes, or the literal string "null" on any failure.
     */
    private String loadClientIdFromAssets() {
        String cid = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("gardatia-cid.udb");
            // A single read into a 128-byte buffer: only the count actually read is passed on, and
            // a read of -1 at end of stream fails the read > 0 check, leaving cid null.
            byte[] buffer = new byte[128];
            int read = is.read(buffer);
            is.close();
            if (read > 0) {
                // The raw bytes and their count go to NativeCall.x, whose string result becomes
                // the id.
                cid = NativeCall.x(buffer, read);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Covers the path where open or read throws before the explicit close runs.
            IOUtils.closeQuietly(is);
        }
        if (!TextUtils.isEmpty(cid)) {
            try {
                // For a non-empty id, creates an empty file named by the id in the root directory
                // and makes it readable by everyone (ownerOnly is false); failures here are
                // swallowed and the id is still returned.
                final File file = new File(PathHelper.getRootDir(AppEnv.getContext()), cid);
                if (!file.exists() && file.createNewFile()) {
                    file.setReadable(true, false);
                }
            } catch (Throwable t) {
            }
            return cid;
        }
        // The string "null", not a null reference; getClientId treats it as non-empty and caches
        // it.
        return "null";
    }

    /**
     * Callers must already hold a DAO reference and release it themselves; a missing row is
     * re-checked under the instance lock before a default entity is inserted, so two threads using
     * this instance do not both insert.
     */
    private SandboxConfigEntity loadOrCreateEntity(final SandboxConfigDao configDao) {
        SandboxConfigEntity entity = configDao.load((long) SANDBOX_CONFIG_ID);
        if (entity == null) {
            synchronized (this) {
                if (entity == null) {
                    // The second load inside the lock picks up a row another thread inserted
                    // between the first load and taking the lock.
                    entity = configDao.load((long) SANDBOX_CONFIG_ID);
                    if (entity == null) {
                        entity = new SandboxConfigEntity();
                        configDao.insert(entity);
                    }
                }
            }
        }
        return entity;
    }

    private void notifyConfigChanged(SandboxConfigEntity entity) {
        // The service registry runs ConfigChangedEvent with the entity, and the returned listener
        // is told about the change synchronously on the caller's thread.
        ConfigChangedEvent.Event listener = (ConfigChangedEvent.Event) SandboxManager.getInstance().getServiceRegistry().execute(ConfigChangedEvent.class, entity);
        listener.onConfigChanged();
    }

    /**
     * Splits a stored token into its first character and the rest: null or "" gives (null, null),
     * "K" gives ("K", null), and "Kold" gives ("K", "old").
     */
    private Pair<String, String> splitTokenWithFirstChar(String token) {
        if (TextUtils.isEmpty(token)) {
            return new Pair<>(null, null);
        } else if (token.length() < 2) {
            return new Pair<>(token.substring(0, 1), null);
        } else {
            return new Pair<>(token.substring(0, 1), token.substring(1));
        }
    }

    /**
     * Turns an incoming token into the parts to overwrite, where null means keep the stored part:
     * null or "" gives (" ", null), "Z" gives ("Z", null), and "Xabc" gives (null, "abc"), so a
     * longer token's first character is dropped.
     */
    private Pair<String, String> splitTokenWithBlankFirst(String token) {
        final String first_char_blank = " ";
        if (TextUtils.isEmpty(token)) {
            return new Pair<>(first_char_blank, null);
        } else if (token.length() < 2) {
            return new Pair<>(token.substring(0, 1), null);
        } else {
            return new Pair<>(null, token.substring(1));
        }
    }

    /**
     * Cache first, then the row; a null field is not cached, so while no name is set every call
     * reads the database again. Returns null when no DAO is available.
     */
    public String getWatermarkName() {
        String name = (String) cache.get(P_WATERMARK_NAME);
        if (name != null) return name;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return name;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            name = entity.watermarkName;
            if (name != null) {
                cache.put(P_WATERMARK_NAME, name);
            }
        } finally {
            configDao.releaseReference();
        }
        return name;
    }

    /**
     * Same cache-then-row lookup as getWatermarkName, under the user-group key.
     */
    public String getWatermarkUserGroup() {
        String userGroupString = (String) cache.get(P_WATERMARK_USER_GROUP);
        if (userGroupString != null) return userGroupString;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return userGroupString;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            userGroupString = entity.watermarkUserGroup;
            if (userGroupString != null) {
                cache.put(P_WATERMARK_USER_GROUP, userGroupString);
            }
        } finally {
            configDao.releaseReference();
        }
        return userGroupString;
    }

    /**
     * Writes and notifies only when the mode differs; the mode is not cached, so nothing else
     * needs updating.
     */
    public boolean setEncryptMode(String encryptMode) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(encryptMode, entity.encryptMode)) {
                return true;
            }
            entity.encryptMode = encryptMode;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Same cache-then-row lookup as getWatermarkName, under the phone-number key.
     */
    public String getWatermarkPhoneNumber() {
        String phoneNumber = (String) cache.get(P_WATERMARK_PHONE_NUMBER);
        if (phoneNumber != null) return phoneNumber;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return phoneNumber;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            phoneNumber = entity.watermarkPhoneNumber;
            if (phoneNumber != null) {
                cache.put(P_WATERMARK_PHONE_NUMBER, phoneNumber);
            }
        } finally {
            configDao.releaseReference();
        }
        return phoneNumber;
    }

    /**
     * Returns the stored list instance itself when present, otherwise an immutable empty list.
     */
    public List<String> getVpnWhiteList() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return Collections.emptyList();
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            return (entity.strVpnWhiteList == null ? Collections.<String>emptyList() : entity.strVpnWhiteList);
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Returns null when there is no DAO, no config data, or the data reports itself invalid;
     * otherwise all entries from getDataAll.
     */
    public String[] getConfigEntries() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return null;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.configData == null || !entity.configData.isValid()) {
                return null;
            }
            return entity.configData.getDataAll();
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Lookup order is cache, then the row's clientId, then the assets; each hit with a non-empty
     * value is cached.
     */
    public String getClientId() {
        String clientId = (String) cache.get(P_CLIENT_ID);
        if (clientId != null) return clientId;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = loadOrCreateEntity(configDao);
                if (entity.clientId != null) {
                    clientId = entity.clientId;
                    cache.put(P_CLIENT_ID, clientId);
                    return clientId;
                }
            } finally {
                // The reference is released before the asset fallback below, so the asset read
                // runs without holding the DAO.
                configDao.releaseReference();
            }
        }
        // Reached when there is no DAO or the row has no client id; the asset value is cached but
        // not written back to the row.
        clientId = loadClientIdFromAssets();
        if (!TextUtils.isEmpty(clientId)) {
            cache.put(P_CLIENT_ID, clientId);
        }
        return clientId;
    }

    /**
     * 设置防护级别。
     *
     * @param protectLevel 防护级别
     * @return true - 配置不变或更改成功
     */
    public boolean setProtector(final int protectLevel) {
        // The level is stored and compared as a decimal string, e.g. 3 becomes "3", so an
        // unchanged level returns before any write.
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            final SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            final String protectLevelString = String.valueOf(protectLevel);
            if (TextUtils.equals(entity.protector, protectLevelString)) {
                return true;
            }
            entity.protector = protectLevelString;
            configDao.update(entity);
            notifyConfigChanged(entity);
            // After listeners are told, every Protect permission is redispatched so the new level
            // takes effect.
            StrategyStore.dispatchPermissions(context, PermissionType.Protect, PermissionBase.predicateAll);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Stored as given; getEncryptKeyBytes later Base64-decodes a non-empty value.
     */
    public boolean setEncryptKey(String encryptKey) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.encryptKey, encryptKey)) {
                return true;
            }
            entity.encryptKey = encryptKey;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Skips the write only when both fields match; otherwise both are overwritten together and one
     * event is sent.
     */
    public boolean setUserCredentials(String userName, String password) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.userName, userName) && TextUtils.equals(entity.password, password)) {
                return true;
            }
            entity.userName = userName;
            entity.password = password;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Unlike most setters, always writes, notifies and reapplies the watermark even when all three
     * values are unchanged; the equality checks only decide which fields get assigned.
     */
    public boolean setWatermarkAll(String name, String userGroup, String phoneNumber) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (!TextUtils.equals(entity.watermarkName, name)) {
                entity.watermarkName = name;
            }
            if (!TextUtils.equals(entity.watermarkUserGroup, userGroup)) {
                entity.watermarkUserGroup = userGroup;
            }
            if (!TextUtils.equals(entity.watermarkPhoneNumber, phoneNumber)) {
                entity.watermarkPhoneNumber = phoneNumber;
            }
            configDao.update(entity);
            // The cache mirrors the arguments; a null argument removes its key so the next getter
            // reads the row field, now also null.
            if (name == null) {
                cache.remove(P_WATERMARK_NAME);
            } else {
                cache.put(P_WATERMARK_NAME, name);
            }
            if (userGroup == null) {
                cache.remove(P_WATERMARK_USER_GROUP);
            } else {
                cache.put(P_WATERMARK_USER_GROUP, userGroup);
            }
            if (phoneNumber == null) {
                cache.remove(P_WATERMARK_PHONE_NUMBER);
            } else {
                cache.put(P_WATERMARK_PHONE_NUMBER, phoneNumber);
            }
            notifyConfigChanged(entity);
            // Runs after listeners are notified, so the reapplied watermark sees the new values.
            WatermarkPermissionHelper.applyWatermark(null);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Adds one row per string in a single transaction without removing existing rows, so replacing
     * the list takes clearAppCertMd5List first; the list must not be null.
     */
    public boolean setAppCertMd5List(ArrayList<String> list) {
        final AbstractDao certMD5Dao = SandboxManager.getInstance().getAppCertMD5Dao();
        if (certMD5Dao == null) return false;
        try {
            final ArrayList<AppCertMD5Entity> md5Entities = new ArrayList<>();
            for (String md5 : list) {
                md5Entities.add(new AppCertMD5Entity(null, md5));
            }
            certMD5Dao.insertInTx(md5Entities);
        } finally {
            certMD5Dao.releaseReference();
        }
        return true;
    }

    /**
     * Writes the row even when the list is equal, and sends no change event.
     */
    public boolean setVpnWhiteList(List<String> strVpnWhiteList) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (!CmnUtils.isListEqual(entity.strVpnWhiteList, strVpnWhiteList)) {
                entity.strVpnWhiteList = strVpnWhiteList;
            }
            configDao.update(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Returns early when the state already matches, so apps are quit at most once per transition.
     */
    public boolean setEnabled(boolean enable) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.isEnabled() == enable) {
                return true;
            }
            // The stored flag is inverted relative to the argument: "0" for enabled, "1" for
            // disabled.
            entity.setConfig(enable ? "0" : "1");
            configDao.update(entity);
            if (!enable) {
                // When disabling, user apps are quit before listeners are notified.
                AppActions.quitUserApps(context);
            }
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * 设置附加数据。
     *
     * @param data 附加数据
     * @return true - configDao 获取成功
     */
    public boolean setConfigData(String[] data) {
        // ClientCfg.setEntry builds the stored value from the array; there is no equality check,
        // so every call writes and notifies.
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            entity.configData = ClientCfg.setEntry(data);
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Clears the text in both the cache and the row, then notifies and reapplies the watermark.
     */
    public boolean clearWatermarkText() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            // Skips only when both cache and row are already empty; a stale cached value alone
            // still forces the write.
            if (cache.get(P_WATERMARK_TEXT) == null && entity.watermarkText == null) return true;
            cache.remove(P_WATERMARK_TEXT);
            entity.watermarkText = null;
            configDao.update(entity);
            notifyConfigChanged(entity);
            WatermarkPermissionHelper.applyWatermark(null);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    public boolean setProtectAction(int protectAction) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            final SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            // Stored as a decimal string like setProtector, e.g. 2 becomes "2", and followed by
            // the same Protect redispatch.
            final String action = String.valueOf(protectAction);
            if (TextUtils.equals(action, entity.protectAction)) {
                return true;
            }
            entity.protectAction = action;
            configDao.update(entity);
            notifyConfigChanged(entity);
            StrategyStore.dispatchPermissions(context, PermissionType.Protect, PermissionBase.predicateAll);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * 设置客户端id。
     *
     * @return true - 配置不变或更改成功
     */
    public boolean setClientId(final String clientId) {
        // Stores the id, keeps the cache in step, and notifies; an unchanged id returns true with
        // no write.
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            final SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.clientId, clientId)) {
                return true;
            }

            entity.clientId = clientId;
            configDao.update(entity);
            // Setting null removes the cached id, so the next getClientId falls back to the assets
            // again.
            if (clientId == null) {
                cache.remove(P_CLIENT_ID);
            } else {
                cache.put(P_CLIENT_ID, clientId);
            }
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Both UPN fields must match to skip; otherwise both are written and one event is sent.
     */
    public boolean setUpnCredentials(String upnUserName, String upnPassword) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.upnUserName, upnUserName) && TextUtils.equals(entity.upnPassword, upnPassword)) {
                return true;
            }
            entity.upnUserName = upnUserName;
            entity.upnPassword = upnPassword;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Same cache-then-row lookup as getWatermarkName, under the watermark-text key.
     */
    public String getWatermarkText() {
        String watermarkText = (String) cache.get(P_WATERMARK_TEXT);
        if (watermarkText != null) return watermarkText;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return watermarkText;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            watermarkText = entity.watermarkText;
            if (watermarkText != null) {
                cache.put(P_WATERMARK_TEXT, watermarkText);
            }
        } finally {
            configDao.releaseReference();
        }
        return watermarkText;
    }

    /**
     * 设置防护日志开关标记。
     *
     * @return true - 配置不变或更改成功
     */
    public boolean setLogFlags(final int flags) {
        // Stored as a decimal string, e.g. 5 becomes "5"; unlike setProtector no
        // ConfigChangedEvent is sent, and the change is pushed only through the Protect permission
        // redispatch.
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            final SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            final String logFlags = String.valueOf(flags);
            if (TextUtils.equals(logFlags, entity.logFlags)) {
                return true;
            }
            entity.logFlags = logFlags;
            configDao.update(entity);

            SandboxManager.getInstance().getPermissionStore();
            StrategyStore.dispatchPermissions(context, PermissionType.Protect, PermissionBase.predicateAll);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Row first, then cache, then listeners, then the watermark is reapplied; null clears the
     * cached text.
     */
    public boolean setWatermarkText(String watermarkText) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.watermarkText, watermarkText)) {
                return true;
            }
            entity.watermarkText = watermarkText;
            configDao.update(entity);
            if (watermarkText == null) {
                cache.remove(P_WATERMARK_TEXT);
            } else {
                cache.put(P_WATERMARK_TEXT, watermarkText);
            }
            notifyConfigChanged(entity);
            WatermarkPermissionHelper.applyWatermark(null);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Checks only the cache, so this is false until getAppsUsage or setAppsUsage has cached a
     * non-null value, even when the row holds one.
     */
    public boolean hasAppsUsage() {
        final String usage = (String) cache.get(P_APPS_USAGE);
        return usage != null;
    }

    public boolean setAppsUsage(String usage) {
        final String cachedUsage = (String) cache.get(P_APPS_USAGE);
        // Cache short-circuit: with nothing cached, a null usage returns true at once without
        // reading the row.
        if (TextUtils.equals(cachedUsage, usage)) return true;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.usage, usage)) {
                return true;
            }
            // Written through entity.setAppsUsage, while the comparison above reads the usage
            // field directly.
            entity.setAppsUsage(usage);
            configDao.update(entity);
            if (usage == null) {
                cache.remove(P_APPS_USAGE);
            } else {
                cache.put(P_APPS_USAGE, usage);
            }
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    public boolean isUsageModeOne() {
        // True only for the exact string "1"; getAppsUsage may read the database on a cache miss.
        return "1".equals(getAppsUsage());
    }

    public boolean isUsageModeTwo() {
        // True only for the exact string "2", read the same way as isUsageModeOne.
        return "2".equals(getAppsUsage());
    }

    /**
     * Writes and notifies only when the user name differs; the password is left as stored.
     */
    public boolean setUserName(String userName) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.userName, userName)) {
                return true;
            }
            entity.userName = userName;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Cache first, then entity.getAppUsage(); a non-null stored value is cached for later calls
     * and hasAppsUsage.
     */
    public String getAppsUsage() {
        String appsUsage = (String) cache.get(P_APPS_USAGE);
        if (appsUsage != null) {
            return appsUsage;
        }
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return appsUsage;
        String storedUsage;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            storedUsage = entity.getAppUsage();
            if (storedUsage != null) {
                cache.put(P_APPS_USAGE, storedUsage);
            }
        } finally {
            configDao.releaseReference();
        }
        return storedUsage;
    }

    /**
     * Writes and notifies only when the password differs; the user name is left as stored.
     */
    public boolean setPassword(String password) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.password, password)) {
                return true;
            }
            entity.password = password;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Not cached: every call loads the row.
     */
    public String getUpnUserName() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return null;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            return entity.upnUserName;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Writes and notifies only when the UPN user name differs.
     */
    public boolean setUpnUserName(String upnUserName) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.upnUserName, upnUserName)) {
                return true;
            }
            entity.upnUserName = upnUserName;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Not cached: every call loads the row.
     */
    public String getUpnPassword() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return null;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            return entity.upnPassword;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Writes and notifies only when the UPN password differs.
     */
    public boolean setUpnPassword(String upnPassword) {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (TextUtils.equals(entity.upnPassword, upnPassword)) {
                return true;
            }
            entity.upnPassword = upnPassword;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Skips only when both fields are null; an empty string counts as set and is cleared.
     */
    public boolean clearUserCredentials() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.userName == null && entity.password == null) {
                return true;
            }
            entity.userName = null;
            entity.password = null;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Merges the token into the stored one by parts, e.g. stored "Kold" with token "Xabc" becomes
     * "Kabc", with "Z" becomes "Zold", and with null becomes " old"; with nothing stored, "Xabc"
     * becomes " abc".
     */
    public boolean setKeyworkToken(final String token) {
        SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            final Pair<String, String> newKeyworkToken = splitTokenWithBlankFirst(token);
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            final Pair<String, String> oldKeyworkToken = splitTokenWithFirstChar(entity.keyworkToken);
            // Pair equality compares both parts, e.g. stored "Z" and token "Z" both give ("Z",
            // null) and skip the write.
            if (!newKeyworkToken.equals(oldKeyworkToken)) {
                // Each part falls back to the stored part, then to " " for the first part or ""
                // for the rest.
                entity.keyworkToken = (newKeyworkToken.first != null ? newKeyworkToken.first : (oldKeyworkToken.first == null ? " " : oldKeyworkToken.first))
                        + (newKeyworkToken.second != null ? newKeyworkToken.second : (oldKeyworkToken.second == null ? "" : oldKeyworkToken.second));
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "keyworkToken:" + entity.keyworkToken);
                }
                configDao.update(entity);
                // released early so the dispatch below runs without holding the dao
                configDao.releaseReference();
                // Nulled so the finally block does not release the same reference a second time.
                configDao = null;
                // Redispatches Input permissions, limited to those whose isActiveForbidden returns
                // true.
                StrategyStore.dispatchPermissions(context, PermissionType.Input, new PermissionBase.IPredicate() {
                    @Override
                    public boolean apply(PermissionBase permissionBase) {
                        return isInputForbidden((PermissionInput) permissionBase);
                    }

                    boolean isInputForbidden(PermissionInput permission) {
                        return permission.isActiveForbidden();
                    }
                });
                // Listeners are told last, after the permission dispatch and while no DAO
                // reference is held.
                notifyConfigChanged(entity);
            }
        } finally {
            if (configDao != null) {
                configDao.releaseReference();
            }
        }
        return true;
    }

    /**
     * Skips only when both UPN fields are null; otherwise both are cleared and one event is sent.
     */
    public boolean clearUpnCredentials() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.upnUserName == null && entity.upnPassword == null) {
                return true;
            }
            entity.upnUserName = null;
            entity.upnPassword = null;
            configDao.update(entity);
            notifyConfigChanged(entity);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * entity.setUrlLoggable reports whether the flags changed, and only then is the row written
     * and listeners told; the result is true whenever a DAO was obtained.
     */
    public boolean setUrlLoggable(final String logFlags) {
        boolean success = true;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.setUrlLoggable(logFlags)) {
                configDao.update(entity);
                notifyConfigChanged(entity);
            } else {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "setUrlLoggable not changed:" + logFlags);
                }
            }
        } finally {
            configDao.releaseReference();
        }
        return success;
    }

    /**
     * Returns true even without a DAO.
     */
    public boolean resetConfig() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return true;
        try {
            // Deletes every row; the next loadOrCreateEntity inserts a fresh default row.
            configDao.deleteAll();
            // Listeners receive a new default entity that was never stored, so they see the reset
            // values.
            notifyConfigChanged(new SandboxConfigEntity());
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /**
     * Same pattern as setUrlLoggable: write and notify only when entity.setUrlBlockable reports a
     * change, true whenever a DAO was obtained.
     */
    public boolean setUrlBlockable(final String logFlags) {
        boolean success = true;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.setUrlBlockable(logFlags)) {
                configDao.update(entity);
                notifyConfigChanged(entity);
            } else {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.d(TAG, "setUrlBlockable not changed:" + logFlags);
                }
            }
        } finally {
            configDao.releaseReference();
        }
        return success;
    }

    /**
     * False only when no cert DAO is available; otherwise every stored MD5 row is deleted.
     */
    public boolean clearAppCertMd5List() {
        boolean success = false;
        AbstractDao certMD5Dao = SandboxManager.getInstance().getAppCertMD5Dao();
        if (certMD5Dao == null) return success;
        try {
            certMD5Dao.deleteAll();
        } finally {
            certMD5Dao.releaseReference();
        }
        return true;
    }

    /**
     * Null when no cert DAO is available; otherwise a new list of the stored MD5 strings in
     * loadAll order, possibly empty.
     */
    public ArrayList<String> getAppCertMd5List() {
        ArrayList<String> list = null;
        AbstractDao certMD5Dao = SandboxManager.getInstance().getAppCertMD5Dao();
        if (certMD5Dao == null) return list;
        try {
            list = new ArrayList<>();
            List<AppCertMD5Entity> entityList = (List<AppCertMD5Entity>) certMD5Dao.loadAll();
            for (AppCertMD5Entity entity : entityList) {
                list.add(entity.md5);
            }
        } finally {
            certMD5Dao.releaseReference();
        }
        return list;
    }

    /**
     * False when no DAO is available, otherwise the row's own isUrlBlockable result.
     */
    public boolean isUrlBlockable() {
        boolean blockable = false;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return blockable;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            blockable = entity.isUrlBlockable();
        } finally {
            configDao.releaseReference();
        }
        return blockable;
    }

    /**
     * False when no DAO is available, otherwise the row's own isUrlLoggable result.
     */
    public boolean isUrlLoggable() {
        boolean loggable = false;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return loggable;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            loggable = entity.isUrlLoggable();
        } finally {
            configDao.releaseReference();
        }
        return loggable;
    }

    /**
     * False when no DAO is available, so callers treat a missing database as disabled.
     */
    public boolean isEnabled() {
        boolean enabled = false;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return enabled;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            enabled = entity.isEnabled();
        } finally {
            configDao.releaseReference();
        }
        return enabled;
    }

    /**
     * Not cached: every call loads the row; null when no DAO or no name is stored.
     */
    public String getUserName() {
        String userName = null;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return userName;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            userName = entity.userName;
        } finally {
            configDao.releaseReference();
        }
        return userName;
    }

    /**
     * Not cached: every call loads the row; null when no DAO or no password is stored.
     */
    public String getPassword() {
        String password = null;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return password;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            password = entity.password;
        } finally {
            configDao.releaseReference();
        }
        return password;
    }

    /**
     * Returns the merged token exactly as setKeyworkToken stored it, first character included.
     */
    public String getKeyworkToken() {
        String keyworkToken = null;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return keyworkToken;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            keyworkToken = entity.keyworkToken;
        } finally {
            configDao.releaseReference();
        }
        return keyworkToken;
    }

    public byte[] getEncryptKeyBytes() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return null;
        byte[] keys = null;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            String encryptKey = entity.encryptKey;
            // An empty or null stored key takes the session-token path; a stored key takes the
            // decode path.
            if (TextUtils.isEmpty(encryptKey)) {
                // Built from the session manager's current token through NativeCall.i.
                keys = NativeCall.i(SandboxManager.getInstance().getSessionManager().getToken());
            } else {
                // The stored key is Base64-decoded with flags 0 (default) and the bytes pass
                // through NativeCall.m and then NativeCall.n.
                keys = NativeCall.n(NativeCall.m(Base64.decode(encryptKey, 0)));
            }
        } catch (Exception e) {
            // Any failure, including a malformed Base64 key, yields null rather than an exception.
            keys = null;
        } finally {
            configDao.releaseReference();
        }
        return keys;
    }

    /**
     * FileEncryptType.None only when no DAO is available; otherwise whatever getType maps the
     * stored mode to, a null mode included.
     */
    public FileEncryptType getEncryptType() {
        FileEncryptType type = FileEncryptType.None;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return type;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            return FileEncryptType.getType(entity.encryptMode);
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * 0 when no DAO is available; otherwise the flags are derived by the entity from its stored
     * protector fields.
     */
    public int getProtectorEnvFlags() {
        int flags = 0;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return flags;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            flags = entity.getProtectorEnvFlags();
        } finally {
            configDao.releaseReference();
        }
        return flags;
    }

    /**
     * 0 when no DAO is available; otherwise computed by the entity's getProtectorActionFlags.
     */
    public int getProtectorActionFlags() {
        int flags = 0;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return flags;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            flags = entity.getProtectorActionFlags();
        } finally {
            configDao.releaseReference();
        }
        return flags;
    }

    /**
     * 0 when no DAO is available; otherwise computed by the entity's getProtectorLoggerFlags.
     */
    public int getProtectorLoggerFlags() {
        int flags = 0;
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return flags;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            flags = entity.getProtectorLoggerFlags();
        } finally {
            configDao.releaseReference();

        }
        return flags;
    }

    /**
     * Always writes, notifies and reapplies the watermark; each field is cleared in both row and
     * cache when either still holds a value.
     */
    public boolean clearWatermark() {
        final SandboxConfigDao configDao = SandboxManager.getInstance().getSandboxConfigDao();
        if (configDao == null) return false;
        try {
            SandboxConfigEntity entity = loadOrCreateEntity(configDao);
            if (entity.watermarkName != null || cache.get(P_WATERMARK_NAME) != null) {
                cache.remove(P_WATERMARK_NAME);
                entity.watermarkName = null;
            }
            if (entity.watermarkUserGroup != null || cache.get(P_WATERMARK_USER_GROUP) != null) {
                cache.remove(P_WATERMARK_USER_GROUP);
                entity.watermarkUserGroup = null;
            }
            if (entity.watermarkPhoneNumber != null || cache.get(P_WATERMARK_PHONE_NUMBER) != null) {
                cache.remove(P_WATERMARK_PHONE_NUMBER);
                entity.watermarkPhoneNumber = null;
            }
            configDao.update(entity);
            notifyConfigChanged(entity);
            WatermarkPermissionHelper.applyWatermark(null);
        } finally {
            configDao.releaseReference();
        }
        return true;
    }

    /** The sandbox's app list as last synced (the VSA apps the SDK asks for). */
    public List<String> getVsaAppList() {
        // Arrays.asList returns a fixed-size view backed by the returned array, so add or remove
        // on it throws UnsupportedOperationException.
        return Arrays.asList(AppListStore.getApps());
    }
}
