/*
 * Holds an install permission record: the shared base fields plus one integer flag. It converts
 * the record to and from a JSON object with the key "flag", a JsonReader stream, a Parcel and a
 * tab-separated string. Every path handles the base part first, through writeBaseJson,
 * readBaseJson or super.writeToParcel, and the flag comes after it. equals checks the base with
 * equalsBase and then compares only the flag.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

import java.io.IOException;

import org.json.JSONObject;

/**
 * App赋权信息
 *
 */
public class PermissionInstall extends PermissionBase {
    /**
     * The three constants are the values installFlags is meant to hold. Nothing here checks a
     * value read from JSON against them, so any int is stored as given.
     */
    public static final int sFlag_InstallNone = 0;      // 禁止安装
    public static final int sFlag_InstallSelf = 1;      // 允许安装自身
    public static final int sFlag_InstallOthers = 2;    // 允许安装其他app
    public int installFlags;    // 所有赋权中是否禁止应用安装:sFlag_InstallNone 禁止应用安装,sFlag_InstallSelf 允许安装自身

    public PermissionInstall() {
        super(PermissionType.Install);
    }

    @Override
    public JSONObject writeJson() {
        JSONObject json = new JSONObject();
        try {
            writeBaseJson(json);
            json.put("flag", installFlags);
        } catch (Throwable t) {
            throw new IllegalStateException();
        }
        return json;
    }

    @Override
    public String toString() {
        return super.toString()
                + "\tflag:" + installFlags;
    }

    @Override
    public void readJson(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            final String tagName = reader.nextName();
            // readBaseJson sees each key first; when it returns true it has already consumed the
            // value, so this loop must not read that value again.
            if (readBaseJson(reader, tagName)) {
                // handled by readBaseJson
            } else if ("flag".equals(tagName)) {
                installFlags = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public void writeToParcel(Parcel dst, String packageName) {
        super.writeToParcel(dst);
        // The flag follows the base fields, so whatever reads this parcel must take it after them.
        dst.writeInt(installFlags);
    }

    @Override
    public boolean equals(Object another) {
        if (!equalsBase(PermissionInstall.class, another)) {
            return false;
        }
        PermissionInstall right = (PermissionInstall) another;
        return installFlags == right.installFlags;
    }

    public int getInstallFlags() {
        return installFlags;
    }

    public void setInstallFlags(int flags) {
        this.installFlags = flags;
    }
}
