/*
 * Applies VPN policy across sandboxed apps, using StrategyStore's VPN permission map filtered to
 * entries whose isActiveForbidden is true. closeForbiddenVpnApps asynchronously quits each such
 * app except the host package. syncVpnPermission sends VPN permissions through ActionSender,
 * either for one named package or for every forbidden one. Both methods print any failure and
 * swallow it.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.Context;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.EnumMap;
import java.util.Map;

public class VpnPermissions {
    public static void closeForbiddenVpnApps(Context context) {
        try {
            // The predicate keeps only permissions reporting isActiveForbidden; the cast relies on
            // the Vpn map holding PermissionVpn values.
            final Map<String, PermissionVpn> vpnAppMap = StrategyStore.loadPermissionMap(PermissionType.Vpn, new PermissionBase.IPredicate() {
                @Override
                public boolean apply(PermissionBase p) {
                    return isForbidden((PermissionVpn) p);
                }

                public boolean isForbidden(PermissionVpn vpn) {
                    return vpn.isActiveForbidden();
                }
            });
            for (Map.Entry<String, PermissionVpn> entry : vpnAppMap.entrySet()) {
                String pkgName = entry.getKey();
                // Skips the host package so that it never quits itself.
                if (TextUtils.equals(pkgName, AppEnv.getPackageName()))
                    continue;
                AppActions.quitSelfAppAsync(context, pkgName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Given a package, it sends only that package's own VPN permission, and sends nothing when the
     * package has none. Given null, it sends each forbidden package its own entry. Every send is
     * addressed to the package it describes.
     */
    public static void syncVpnPermission(String pkgParm) {
        try {
            if (pkgParm != null) {
                PermissionVpn permissionVpn = (PermissionVpn) SandboxManager.getInstance().getSandboxPermission(pkgParm).getPermission(PermissionType.Vpn);
                if (permissionVpn != null) {
                    // A fresh EnumMap per send, so each SandboxPermission carries only the VPN
                    // entry and no other permission types.
                    EnumMap<PermissionType, PermissionBase> permissionMap = new EnumMap<>(PermissionType.class);
                    permissionMap.put(PermissionType.Vpn, permissionVpn);
                    SandboxPermission sandboxPermission = new SandboxPermission(pkgParm, permissionMap);
                    ActionSender.sendPermission(pkgParm, sandboxPermission);
                }
            } else {
                final Map<String, PermissionVpn> vpnAppMap = StrategyStore.loadPermissionMap(PermissionType.Vpn, new PermissionBase.IPredicate() {
                    @Override
                    public boolean apply(PermissionBase p) {
                        return isForbidden((PermissionVpn) p);
                    }

                    public boolean isForbidden(PermissionVpn vpn) {
                        return vpn.isActiveForbidden();
                    }
                });
                for (Map.Entry<String, PermissionVpn> entry : vpnAppMap.entrySet()) {
                    EnumMap<PermissionType, PermissionBase> permissionMap = new EnumMap<>(PermissionType.class);
                    permissionMap.put(PermissionType.Vpn, entry.getValue());
                    SandboxPermission sandboxPermission = new SandboxPermission(entry.getKey(), permissionMap);
                    ActionSender.sendPermission(entry.getKey(), sandboxPermission);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
