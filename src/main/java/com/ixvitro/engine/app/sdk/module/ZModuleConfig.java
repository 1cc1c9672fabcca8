/*
 * Reads and writes string settings kept by the host. The scope is the host package, or no scope at
 * all for the FromGlobal variants. Each key travels as a bundle entry named with the key prefix
 * plus the key. A pull sends null placeholders with action 1 and reads back the prefixed entries.
 * A push sends values with action 2, and removing a key is a push of null. A reply counts as
 * successful only when its return code is 0.
 */
package com.ixvitro.engine.app.sdk.module;

import android.os.Bundle;

import com.ixvitro.engine.app.sdk.common.ContextHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ZModuleConfig extends ZModule {

    /**
     * Changes the caller's bundle in place. A null scope leaves out the package key, which is what
     * makes a request global.
     */
    private Bundle sendConfigRequest(int type, String scope, Bundle data) {
        data.putInt(sEngineAppSdk_Action, type);
        if (scope != null) {
            data.putString(sEngineAppSdk_Package, scope);
        }
        return sendRequest(data);
    }

    private String pullValue(String scope, String key) {
        try {
            Bundle data = new Bundle();
            data.putString(sEngineAppSdk_KeyPre + key, null);
            // action 1: pull
            Bundle result = sendConfigRequest(1, scope, data);
            if (result == null) {
                return null;
            }

            if (result.getInt(sEngineAppSdk_Return, -1) != 0) {
                return null;
            }

            // Returns the value of the first entry with the key prefix in the bundle's key
            // iteration order. A reply with no prefixed entry gives null.
            Set<String> keys = result.keySet();
            for (String k : keys) {
                if (!k.startsWith(sEngineAppSdk_KeyPre)) {
                    continue;
                }

                return result.getString(k);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null collection throws inside the try and gives null. An empty collection still sends a
     * request carrying only the action and scope.
     */
    private Map<String, String> pullValues(String scope, Collection<String> keys) {
        try {
            Bundle data = new Bundle();
            for (String k : keys) {
                data.putString(sEngineAppSdk_KeyPre + k, null);
            }
            // action 1: pull
            Bundle result = sendConfigRequest(1, scope, data);
            if (result == null) {
                return null;
            }
            if (result.getInt(sEngineAppSdk_Return, -1) != 0) {
                return null;
            }

            Map<String, String> values = new HashMap<String, String>();
            for (String k : result.keySet()) {
                if (!k.startsWith(sEngineAppSdk_KeyPre)) {
                    continue;
                }

                // Strips the prefix, so an entry "zzy-eas-key-theme" is stored under "theme".
                values.put(k.substring(sEngineAppSdk_KeyPre.length()), result.getString(k));
            }

            return values;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public TModuleType getType() {
        return TModuleType.Config;
    }

    public String pull(String key) {
        // The scope is read from ContextHolder on every call, not cached.
        String scope = ContextHolder.getHostPackage();
        return pullValue(scope, key);
    }

    public Map<String, String> pull(Collection<String> keys) {
        String scope = ContextHolder.getHostPackage();
        return pullValues(scope, keys);
    }

    public String pullFromGlobal(String key) {
        return pullValue(null, key);
    }

    public Map<String, String> pullFromGlobal(Collection<String> keys) {
        return pullValues(null, keys);
    }

    /**
     * A null value is sent unchanged; remove depends on this to delete a key.
     */
    public boolean push(String key, String value) {
        try {
            Bundle data = new Bundle();
            data.putString(sEngineAppSdk_KeyPre + key, value);
            // action 2: push
            Bundle result = sendConfigRequest(2, ContextHolder.getHostPackage(), data);
            if (result == null) {
                return false;
            }
            return result.getInt(sEngineAppSdk_Return, -1) == 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null map throws and gives false. Entries with null values act as removals within the same
     * request.
     */
    public boolean push(Map<String, String> values) {
        try {
            Bundle data = new Bundle();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                data.putString(sEngineAppSdk_KeyPre + entry.getKey(), entry.getValue());
            }

            // action 2: push
            Bundle result = sendConfigRequest(2, ContextHolder.getHostPackage(), data);
            if (result == null) {
                return false;
            }
            return result.getInt(sEngineAppSdk_Return, -1) == 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean remove(String key) {
        return push(key, null);
    }

    /**
     * Builds a single push, so all the keys are removed in one request.
     */
    public boolean remove(Collection<String> keys) {
        Map<String, String> values = new HashMap<>();
        for (String k : keys) {
            values.put(k, null);
        }
        return push(values);
    }
}
