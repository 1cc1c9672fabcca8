package com.gardatia.sandbox.controller.control.app.permission;

import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.mode.ZAssetsExportor;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches permission data exported from the assets, keyed by package name.
 */

public class LocalPermissionManager {
    /**
     * Plain HashMaps, filled under the class lock by the accessor methods below.
     */
    public static Map<String, String> permitJsonCache = new HashMap<>();
    public static Map<String, SandboxPermission> permissionCache = new HashMap<>();

    /**
     * get the compatible permit json
     * @param pkg application pkg
     * @return the json, or null on failure
     */
    public static synchronized String getPermitJson(String pkg) {
        try {
            // A cached null still counts as present, so a failed export is not retried for that
            // package.
            if(permitJsonCache.containsKey(pkg))
                return permitJsonCache.get(pkg);
            else {
                // An exception thrown here leaves no entry, so the next call tries the export
                // again.
                permitJsonCache.put(pkg, new ZAssetsExportor().getJsonUdbCompatiblePermit(pkg));
                return permitJsonCache.get(pkg);
            }
        }
        catch (Throwable t) {
            UUSandboxLog.e("LocalPermissionManager", t);
        }

        return null;
    }


    /**
     * get SandboxPermission object
     * @param pkg application pkg
     * @return the permission, or null on failure
     */
    public static synchronized SandboxPermission getPermission(String pkg) {
        try {
            if(permissionCache.containsKey(pkg))
                return permissionCache.get(pkg);
            else {
                String json = new ZAssetsExportor().getJsonUdbPermit(pkg);
                // The parsed object is cached even when the JSON was null, so later calls return
                // the same result without re-reading the assets.
                permissionCache.put(pkg, ProtocolManager.createFromJson(json));
                return permissionCache.get(pkg);
            }
        }
        catch (Throwable t) {
            UUSandboxLog.e("LocalPermissionManager", t);
        }

        return null;
    }
}
