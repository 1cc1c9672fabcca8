package com.gardatia.sandbox.controller.model;

import android.os.Bundle;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigBundleHandler {

    public static int dispatch(int callingUid, String callername, Bundle data, Bundle reply) {
        if (!AppEnv.checkPackage(callingUid, callername)) {
            return -14;
        }
        int eid = data.getInt("zzy-eas-typ", -1);
        if (2 == eid) {
            return handleActionRequest(callername, data, reply);
        }
        if (3 == eid) {
            return handleUnsupportedAction(callername, data, reply);
        }
        return -1;
    }

    public static int handleActionRequest(String callername, Bundle data, Bundle reply) {
        int eid = data.getInt("zzy-eas-act");

        if (1 == eid) {
            // Pull configuration
            Map<String, String> configs = new HashMap<>();

            Set<String> keys = data.keySet();
            for (String key : keys) {
                if (key.startsWith("zzy-eas-key-")) {
                    configs.put(key.substring("zzy-eas-key-".length()), null);
                }
            }

            if (data.get("zzy-eas-pkg") == null) {
                if (!ModuleConfig.pullSharedValues(configs)) {
                    return -15;
                }
            } else {
                if (!ModuleConfig.pullLocalValues(callername, configs)) {
                    return -16;
                }
            }

            for (Map.Entry<String, String> entry : configs.entrySet()) {
                reply.putString("zzy-eas-key-" + entry.getKey(), entry.getValue());
            }

        } else if (2 == eid) {
            // Push configuration; only a package-local push is stored
            Map<String, String> configs = new HashMap<>();

            Set<String> keys = data.keySet();
            for (String key : keys) {
                if (key.startsWith("zzy-eas-key-")) {
                    configs.put(key.substring("zzy-eas-key-".length()), data.getString(key));
                }
            }

            if (data.get("zzy-eas-pkg") != null) {
                if (!ModuleConfig.pushLocalValues(callername, configs)) {
                    return -17;
                }
            }

        } else {
            reply.putInt("zzy-eas-ret", -10);
            return 0;
        }

        reply.putInt("zzy-eas-ret", 0);
        return 0;
    }

    public static int handleUnsupportedAction(String callername, Bundle data, Bundle reply) {

        int eid = data.getInt("zzy-eas-act");

        return 0;
    }
}
