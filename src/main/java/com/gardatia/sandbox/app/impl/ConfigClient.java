package com.gardatia.sandbox.app.impl;

import android.content.ContentResolver;
import android.os.Bundle;
import android.util.Log;

import com.gardatia.sandbox.controller.util.ZParcelUtil;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ParcelableMap;
import com.gardatia.sandboxsdk.publish.LogException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Each call goes to the client provider with a numeric method id: 95 to 98 pull values and 99 to
 * 102 push them. Every call returns null or false when the reply is missing or lacks "r_t", or
 * when an exception is thrown.
 */
public class ConfigClient {

    public static String pullGlobal(String key) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            // For a single global pull the key is passed as the call's arg string, not inside the
            // extras bundle.
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(95), key, null);
            if (reply == null || !reply.containsKey("r_t")) {
                return null;
            }
            return reply.getString("r_t");
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pullGlobal", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return null;
        }
    }

    /**
     * Pushing a key with a null value uses the same path as a normal push.
     */
    public static boolean pushGlobalKey(String key) {
        return pushGlobalValue(key, null);
    }

    public static boolean pushGlobalValue(String key, String value) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            arg.putString("c_k", key);
            arg.putString("c_v", value);
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(99), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return false;
            }
            return reply.getBoolean("r_t");
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pushGlobal", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return false;
        }
    }

    public static Map<String, String> pullGlobalValues(Collection<String> keys) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            // A null key collection throws, and the exception is caught, logged and returned as
            // null.
            arg.putStringArray("c_ks", keys.toArray(new String[keys.size()]));
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(96), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return null;
            }
            // The map comes back as parcel bytes in "r_t" and is decoded into a ParcelableMap.
            byte[] data = reply.getByteArray("r_t");
            ParcelableMap parcelableMap = ZParcelUtil.createFromByte(data, ParcelableMap.CREATOR);
            return parcelableMap == null ? null : parcelableMap.getMap();
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pullGlobal", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return null;
        }
    }

    /**
     * Every key is mapped to null, and duplicate keys collapse into one map entry.
     */
    public static boolean pushGlobalKeys(Collection<String> keys) {
        Map<String, String> map = new HashMap<>();
        for (String k : keys) {
            map.put(k, null);
        }
        return pushGlobalMap(map);
    }

    public static boolean pushGlobalMap(Map<String, String> map) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            // The whole map is sent as parcel bytes under "c_m".
            arg.putByteArray("c_m", ZParcelUtil.getParcelBytes(new ParcelableMap(map)));
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(100), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return false;
            }
            return reply.getBoolean("r_t");
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pushGlobal", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return false;
        }
    }

    public static String pullAppValue(String appId, String key) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            arg.putString("c_p", appId);
            arg.putString("c_k", key);
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(97), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return null;
            }
            return reply.getString("r_t");
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pullApp", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return null;
        }
    }

    public static boolean pushAppKeyValue(String appId, String key) {
        return pushAppValue(appId, key, null);
    }

    public static boolean pushAppValue(String appId, String key, String value) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            arg.putString("c_p", appId);
            arg.putString("c_k", key);
            arg.putString("c_v", value);
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(101), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return false;
            }
            return reply.getBoolean("r_t");
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pushApp", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return false;
        }
    }

    public static Map<String, String> pullAppValues(String appId, Collection<String> keys) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            arg.putString("c_p", appId);
            arg.putStringArray("c_ks", keys.toArray(new String[keys.size()]));
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(98), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return null;
            }
            byte[] data = reply.getByteArray("r_t");
            ParcelableMap parcelableMap = ZParcelUtil.createFromByte(data, ParcelableMap.CREATOR);
            return parcelableMap == null ? null : parcelableMap.getMap();
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pullApp", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return null;
        }
    }

    /**
     * This is the per-app version of pushGlobalKeys: all values are null and the map is sent under
     * the given app id.
     */
    public static boolean pushAppKeys(String appId, Collection<String> keys) {
        Map<String, String> map = new HashMap<>();
        for (String k : keys) {
            map.put(k, null);
        }
        return pushAppMap(appId, map);
    }

    public static boolean pushAppMap(String appId, Map<String, String> map) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle arg = new Bundle();
            arg.putString("c_p", appId);
            arg.putByteArray("c_m", ZParcelUtil.getParcelBytes(new ParcelableMap(map)));
            Bundle reply = resolver.call(AppEnv.getClientUri(), String.valueOf(102), null, arg);
            if (reply == null || !reply.containsKey("r_t")) {
                return false;
            }
            return reply.getBoolean("r_t");
        } catch (Throwable t) {
            Log.e("ConfigImpl", "pushApp", t);
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, t.getClass().getName());
            return false;
        }
    }
}
