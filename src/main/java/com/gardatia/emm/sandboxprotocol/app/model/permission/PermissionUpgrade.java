/*
 * Holds an upgrade permission made of a version code, version name and flag, stored in JSON as
 * vcode, vname and vflag. JSON and equality use the stored values as they are. The parcel instead
 * substitutes the shared static defaults when the code is 0 or the name is null or empty, so a
 * receiver always gets some version.
 */
package com.gardatia.emm.sandboxprotocol.app.model.permission;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 *
 * 升级权限
 *
 */
public class PermissionUpgrade extends PermissionBase {

    /**
     * These are static and public, so one change applies to the parcel output of every instance.
     * The code default is Integer.MAX_VALUE - 1, that is 2147483646.
     */
    public static String sVersionName = "99.99.99";
    public static int sVersionCode = Integer.MAX_VALUE - 1;

    /**
     * null here, and 0 for the code, mean unset; getVersionName() and getVersionCode() replace
     * them on the parcel.
     */
    public String mVersionName = null;
    public int mVersionCode = 0;

    public int mFlag = 0;

    public PermissionUpgrade() {
        super(PermissionType.Upgrade);
    }

    /**
     * No value is checked or clamped; a negative vcode is stored as read.
     */
    @Override
    public void readJson(JsonReader reader) throws IOException {
        String name;
        reader.beginObject();
        while (reader.hasNext()) {
            name = reader.nextName();
            if (readBaseJson(reader, name)) continue;
            if ("vcode".equals(name)) {
                mVersionCode = reader.nextInt();
            } else if ("vname".equals(name)) {
                mVersionName = reader.nextString();
            } else if ("vflag".equals(name)) {
                mFlag = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    @Override
    public boolean equals(Object o) {
        if (equalsBase(PermissionUpgrade.class, o)) {
            PermissionUpgrade other = (PermissionUpgrade) o;
            return strEquals(mVersionName, other.mVersionName)
                    && (mVersionCode == other.mVersionCode)
                    && (mFlag == other.mFlag);
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest) {
        // After the base record come the effective version code, the effective name and the raw
        // flag. For mVersionCode 0 and mVersionName "", the parcel gets 2147483646 and "99.99.99".
        super.writeToParcel(dest);
        // write as int.
        // do not change the value and order
        dest.writeInt(getVersionCode());
        ProtocolWrapper.writeCString(dest, getVersionName());
        dest.writeInt(mFlag);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());

        sb.append("\tvname:").append(mVersionName);
        sb.append("\tvcode:").append(mVersionCode);
        sb.append("\tvflag:").append(mFlag);
        return sb.toString();
    }

    /**
     * The raw fields are written, not the parcel fallbacks, so a round trip through JSON keeps 0
     * and null as unset.
     */
    @Override
    public JSONObject writeJson() {
        JSONObject root = new JSONObject();
        try {
            writeBaseJson(root);
            root.put("vname", mVersionName);
            root.put("vcode", mVersionCode);
            root.put("vflag", mFlag);
            return root;
        } catch (Throwable e) {

        }
        throw new IllegalStateException();
    }

    private int getVersionCode() {
        return mVersionCode == 0 ? sVersionCode : mVersionCode;
    }

    private String getVersionName() {
        return TextUtils.isEmpty(mVersionName) ? sVersionName : mVersionName;
    }

    public void setmFlag(int flag) {
        this.mFlag = flag;
    }

    public void setmVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    public void setmVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    public int getmFlag() {
        return mFlag;
    }

    public int getmVersionCode() {
        return mVersionCode;
    }

    public String getmVersionName() {
        return mVersionName;
    }


}
