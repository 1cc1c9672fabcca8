/*
 * Turns JSON permission configuration into SandboxPermission and GlobalPermission objects and
 * writes them back to JSON. It also marshals a parsed permission, together with an encryption key,
 * into bytes through a Parcel. Parsing streams through android.util.JsonReader: the top-level
 * "content" member carries version, package, default mode and permissions. A "global" member,
 * inside "content" or at top level, goes to parseGlobalPermission, which stores it on the adapter
 * shared through PermissionBase. parseLocalPermission installs a temporary adapter for its own
 * parse and puts the previous one back afterwards; most failures are printed and reported as null.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.GlobalPermission;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxGlobal;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONObject;

/**
 * Parcelable的管理封装类
 */
public class ProtocolManager {
    /**
     * 携带密钥传的
     */
    public static byte[] parseLocalPermission(String json, String jsonConfig, final byte[] key) {
        // The permission parse restores the previous adapter when done. The config parse
        // afterwards only stores the global permission when that adapter has none yet. Its result
        // is not returned.
        byte[] result = parseLocalPermission(json, key);
        // A null jsonConfig makes the StringReader throw inside createFromJson4Config, which
        // prints the error and returns null, so the bytes are still returned.
        createFromJson4Config(jsonConfig);
        return result;
    }

    public static void setAdapter(IPermissionAdapter adapter) {
        PermissionBase.setAdapter(adapter);
    }

    public static IPermissionAdapter getAdapter() {
        return PermissionBase.getAdapter();
    }

    /**
     * 解释本地权限数据
     */
    public static byte[] parseLocalPermission(String json, final byte[] key) {
        // The local adapter serves this parse alone; the previous one is restored in finally.
        IPermissionAdapter previous = getAdapter();
        /** 本地解析用的 IAdapter，用户名和密码取自全局配置 */
        setAdapter(new IPermissionAdapter() {
            // Prefers the name from this adapter's own global permission, which a "global" member
            // inside "content" can set during the parse below. An empty name falls back to the
            // base behaviour.
            @Override
            public String getUpnUserName(String pkg) {
                if (getGlobalPermission() != null && !TextUtils.isEmpty(getGlobalPermission().getName())) {
                    return getGlobalPermission().getName();
                }
                return super.getUpnUserName(pkg);
            }

            @Override
            public String getUpnPassword(String pkg) {
                if (getGlobalPermission() != null && !TextUtils.isEmpty(getGlobalPermission().getPwd())) {
                    return getGlobalPermission().getPwd();
                }
                return super.getUpnPassword(pkg);
            }

            @Override
            public Context getContext() {
                // No context is available during the local parse, so nothing reached from it may
                // use the adapter's context, as the senders do.
                return null;
            }
        });

        Parcel pcl = null;
        try {
            SandboxPermission permission = createFromJson(json);
            // The anonymous SandboxGlobal hands the caller's key to writeToParcel through
            // getEncryptKey; the array is captured, not copied.
            SandboxGlobal global = new SandboxGlobal(SandboxGlobal.SANDBOX_CONFIG_SINGLE) {
                @Override
                public byte[] getEncryptKey() {
                    return key;
                }
            };
            pcl = Parcel.obtain();
            ProtocolWrapper.writeToParcel(global, permission, pcl);
            // marshall returns a new array, so the result stays valid after the Parcel is recycled
            // in finally.
            return pcl.marshall();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (pcl != null) {
                pcl.recycle();
                pcl = null;
            }
            // Without this the context-less adapter would stay installed, and later sends through
            // PermissionBase.getAdapter().getContext() would fail.
            setAdapter(previous);
        }
        return null;
    }

    /**
     * 从JSON中解析配置
     */
    public static SandboxPermission createFromJson(String json) {
        JsonReader reader = null;
        try {
            if (TextUtils.isEmpty(json)) return null;
            reader = new JsonReader(new StringReader(json));
            return createFromJson(reader);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                }
                reader = null;
            }
        }
        return null;
    }

    /**
     * Expects one top-level object. Without a "content" member the result is null, and if several
     * appear the last one wins. Malformed input is printed and yields null.
     */
    public static SandboxPermission createFromJson(JsonReader reader) {
        try {
            SandboxPermission ret = null;
            reader.beginObject();
            while (reader.hasNext()) {
                // The "content" member is read; other members are skipped.
                if ("content".equals(reader.nextName())) {
                    ret = readJsonContent(reader);
                    continue;
                }
                reader.skipValue();
            }
            reader.endObject();
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same shape readJsonContent accepts: {"content": {"ver", "desc": "app-permission",
     * "app": {"pkg"}, "permission"}}. A null version leaves "ver" out, since JSONObject.put
     * removes a key given null.
     */
    public static JSONObject formatToJson(Integer version, SandboxPermission permission) {
        JSONObject json = new JSONObject();
        try {
            json.put("ver", version);
            json.put("desc", "app-permission");
            json.put("app", writeJsonForApp(permission.getPkgName()));
            json.put("permission", permission.writeJson());
            JSONObject ret = new JSONObject();
            ret.put("content", json);
            return ret;
        } catch (Throwable e) {
            // Any failure, such as a null permission, becomes an IllegalStateException with
            // neither message nor cause.
            throw new IllegalStateException();
        }
    }

    /**
     * Members may come in any order, and unknown ones are skipped. The object is returned only if
     * isValid() accepts it, otherwise null.
     */
    public static SandboxPermission readJsonContent(JsonReader reader) throws IOException {
        SandboxPermission ret = new SandboxPermission();
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            if ("ver".equals(nextName)) {
                ret.setVersion(reader.nextInt());
            } else if ("desc".equals(nextName)) {
                String desc = reader.nextString();
                if (!"app-permission".equals(desc)) {
                    // Any other "desc" rejects the whole content, with the text found as the
                    // message.
                    throw new IOException(desc);
                }
            } else if ("app".equals(nextName)) {
                ret.setPkgName(readJsonForApp(reader));
            } else if ("def-mode".equals(nextName)) {
                ret.setDefaultMode(reader.nextInt());
            } else if ("permission".equals(nextName)) {
                ret.readJson(reader);
            } else if ("global".equals(nextName)) {
                parseGlobalPermission(reader);//解析全局的配置
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return ret.isValid() ? ret : null;
    }

    /**
     * A null pkgName produces an empty object, since JSONObject.put removes the key, and
     * readJsonForApp then reads null.
     */
    public static JSONObject writeJsonForApp(String pkgName) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("pkg", pkgName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String readJsonForApp(JsonReader reader) throws IOException {
        String ret = null;
        reader.beginObject();
        while (reader.hasNext()) {
            // Reads "pkg"; other members are skipped before endObject.
            if ("pkg".equals(reader.nextName())) {
                ret = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return ret;
    }

    /**
     * 设定权限数据值
     *
     * @param iUUParcelable 被设定的权限数据或者Action
     * @return 是否成功
     */
    public static boolean setPermissions(IUUParcelable iUUParcelable, String sdkChanel) {
        // Needs an adapter whose getContext is non-null.
        return ProtocolSender.sendToActive(getAdapter().getContext().getPackageName(), sdkChanel, iUUParcelable);
    }

    /**
     * 从JSON中解析配置 只获取全局配置
     */
    public static GlobalPermission createFromJson4Config(JsonReader reader) throws IOException {
        GlobalPermission result = null;
        reader.beginObject();
        // If the adapter already holds a global permission, parseGlobalPermission skips the value
        // and returns null, so result can be null even when "global" was present. A repeated
        // member overwrites result.
        while (reader.hasNext()) {
            // Reads the top-level "global" member, not one nested inside "content".
            if ("global".equals(reader.nextName())) {
                result = ProtocolManager.parseGlobalPermission(reader);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return result;
    }

    /**
     * 从JSON中解析配置 只获取全局配置
     */
    public static GlobalPermission createFromJson4Config(String json) {
        GlobalPermission ret = null;
        JsonReader reader = null;
        try {
            // A null json makes the StringReader constructor throw; the catch prints the error and
            // null is returned.
            reader = new JsonReader(new StringReader(json));
            ret = createFromJson4Config(reader);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                }
                reader = null;
            }
        }
        return ret;
    }

    /**
     * 解析globalconfig
     */
    public static GlobalPermission parseGlobalPermission(JsonReader reader) {
        // Parses only when an adapter exists and has no global permission yet, so the first one
        // stored is kept. Otherwise the value is skipped so that the caller's loop can read the
        // next name, and null is returned.
        GlobalPermission ret = null;
        if (getAdapter() != null && getAdapter().getGlobalPermission() == null) {
            try {
                ret = new GlobalPermission();
                ret.readJson(reader);
                // Stored only after readJson succeeds. A parse error is rethrown as
                // IllegalStateException and ends the caller's read, which the string-based entry
                // points catch.
                getAdapter().setGlobalPermission(ret);
            } catch (Throwable e) {
                throw new IllegalStateException(e);
            }
        } else {
            try {
                reader.skipValue();
            } catch (Throwable e) {
            }
        }
        return ret;
    }
}
