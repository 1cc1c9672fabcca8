/*
 * Wraps a SandboxPermission together with a row id, a version and a separate permission version.
 * createS parses JSON through ProtocolManager, takes the version from the parsed permission and
 * leaves id null for the caller to assign. writeJson goes back through the same manager. Most
 * accessors lock on the instance, but mPermVer's accessors and writeJson do not.
 */
package com.gardatia.emm.uunetprotocol.entity;

import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;

import org.json.JSONObject;

public class AppStrategy {
    public static final String TAG = "AppStrategy";
    public Long id;
    public Integer version;
    public SandboxPermission permission;

    public AppStrategy(Long id, Integer version, SandboxPermission permission) {
        this.id = id;
        this.version = version;
        this.permission = permission;
    }

    public AppStrategy(Long id, Integer version, SandboxPermission permission, int permVer) {
        this.id = id;
        this.version = version;
        this.permission = permission;
        this.mPermVer = permVer;
    }

    public JSONObject writeJson() {
        return ProtocolManager.formatToJson(version, this.permission);
    }

    /**
     * Equality compares only the permissions, so two strategies with different ids or versions but
     * equal permissions count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AppStrategy)) {
            return false;
        }
        AppStrategy oth = (AppStrategy) other;
        return this.permission.equals(oth.getPermission());
    }

    /**
     * Returns null when ProtocolManager cannot build a permission from the input; the reader
     * overload below follows the same rule.
     */
    public static AppStrategy createS(String jsonStr) {
        SandboxPermission permission = ProtocolManager.createFromJson(jsonStr);
        if (permission != null) {
            return new AppStrategy(null, permission.getVersion(), permission);
        }
        return null;
    }

    public static AppStrategy createS(JsonReader reader) {
        SandboxPermission permission = ProtocolManager.createFromJson(reader);
        if (permission != null) {
            return new AppStrategy(null, permission.getVersion(), permission);
        }
        return null;
    }

    public synchronized Long getId() {
        return this.id;
    }

    public synchronized void setId(Long id) {
        this.id = id;
    }

    public synchronized void setVersion(Integer version) {
        this.version = version;
    }

    public synchronized void setPermission(SandboxPermission permission) {
        this.permission = permission;
    }

    /**
     * Empty content or a missing permission makes this a no-op. Any failure, such as malformed
     * JSON, is printed and swallowed.
     */
    public synchronized void updateCompatible(String content) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (permission == null) {
                return;
            }
            permission.updateCompatible(new JSONObject(content));
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public synchronized Integer getVersion() {
        return this.version;
    }

    public synchronized SandboxPermission getPermission() {
        return this.permission;
    }

    public synchronized String getPackageName() {
        return this.permission.getPkgName();
    }

    /**
     * Stays 0 unless the four-argument constructor or setPermVer sets it.
     */
    public int mPermVer;

    public void setPermVer(int ver) {
        mPermVer = ver;
    }

    public int getPermVer() {
        return mPermVer;
    }
}
