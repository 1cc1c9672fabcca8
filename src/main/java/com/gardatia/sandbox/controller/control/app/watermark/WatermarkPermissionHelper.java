/*
 * Pushes watermark permissions to sandboxed apps through ActionSender. For one package, it wraps
 * only that package's watermark permission in a new SandboxPermission and sends it. With a null
 * package, it loads every stored watermark permission that is actively forbidden and sends each
 * one to its own package the same way. Any failure is printed and swallowed, so callers see no
 * exception, and a failure in the loop skips the remaining packages.
 */
package com.gardatia.sandbox.controller.control.app.watermark;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionWatermark;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.StrategyStore;

import java.util.EnumMap;
import java.util.Map;

public class WatermarkPermissionHelper {
    /**
     * Sends the watermark permission of the given package, or, when pkg is null,
     * of every package whose watermark is actively forbidden.
     * @param pkg application pkg, may be null
     */
    public static void applyWatermark(final String pkg)
    {
        try {
            if (pkg != null) {
                SandboxManager sm = SandboxManager.getInstance();
                SandboxPermission sp = sm.getSandboxPermission(pkg);
                PermissionWatermark pw = (PermissionWatermark)sp.getPermission(PermissionType.Watermark);
                if (pw != null) {
                    // Only the watermark entry is sent, so the receiver gets a permission set
                    // holding just that one type.
                    EnumMap permissions = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permissions.put(PermissionType.Watermark, pw);
                    ActionSender.sendPermission(pkg, new SandboxPermission(pkg, permissions));
                }

            } else {
                // Keeps only entries whose watermark is actively forbidden; loadPermissionMap is
                // asked for the Watermark type, and each entry it passes is cast to
                // PermissionWatermark.
                PermissionBase.IPredicate watermarkIPredicate = new PermissionBase.IPredicate() {
                    @Override
                    public boolean apply(PermissionBase permissionBase) {
                        return isForbidden((PermissionWatermark)permissionBase);
                    }

                    public boolean isForbidden(PermissionWatermark permissionWatermark) {
                        return permissionWatermark.isActiveForbidden();
                    }


                };
                Map<String, ? extends PermissionBase> permissionMap = StrategyStore.loadPermissionMap(PermissionType.Watermark, watermarkIPredicate);

                // Each entry's key is the package name that its permission is sent to.
                for (Map.Entry<String, ? extends PermissionBase> perm : permissionMap.entrySet()) {
                    EnumMap permissions = new EnumMap<PermissionType, PermissionBase>(PermissionType.class);
                    permissions.put(PermissionType.Watermark, perm.getValue());

                    SandboxPermission permission = new SandboxPermission(perm.getKey(), permissions);
                    ActionSender.sendPermission(perm.getKey(), permission);
                }
            }

        }catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
