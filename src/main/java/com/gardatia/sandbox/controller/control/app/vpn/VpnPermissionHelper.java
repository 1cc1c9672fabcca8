/*
 * Schedules a VPN connection for a package through VpnController, using credentials held by the
 * sandbox config manager. It can also check whether the primary credentials exist. Both launch
 * methods read the package's VPN permission and return silently when it has none. They differ only
 * in which stored credential pair they pass to the controller.
 */
package com.gardatia.sandbox.controller.control.app.vpn;

import android.content.Context;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionVpn;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.control.SandboxManager;

public class VpnPermissionHelper {
    /**
     * Schedules a vpn connect for the package with the stored user name and password.
     * @param context
     * @param pkg
     */
    public static void launchVpn(Context context, String pkg, int vpnScheme) {
        SandboxManager sandboxManager = SandboxManager.getInstance();
        SandboxPermission sandboxPermission = sandboxManager.getSandboxPermission(pkg);
        // A package without a Vpn entry gets no connection scheduled.
        PermissionVpn permissionVpn = (PermissionVpn) sandboxPermission.getPermission(PermissionType.Vpn);
        if (permissionVpn == null) {
            return;
        }

        String userName = sandboxManager.getAppPermissionManager() .getUserName();
        String password= sandboxManager.getAppPermissionManager() .getPassword();

        VpnController.getInstance().scheduleVpnConnect(context, pkg, permissionVpn, userName, password, vpnScheme);

    }

    /**
     * True only when both stored values are non-empty; any exception while reading counts as
     * having no config.
     */
    public static boolean hasVpnConfig() {
        try {
            SandboxManager sandboxManager = SandboxManager.getInstance();
            String userName = sandboxManager.getAppPermissionManager() .getUserName();
            String password= sandboxManager.getAppPermissionManager() .getPassword();
            if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password))
                return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public static void launchVpnBackup(Context context, String pkg, int vpnScheme) {
        SandboxManager sandboxManager = SandboxManager.getInstance();
        SandboxPermission sandboxPermission = sandboxManager.getSandboxPermission(pkg);
        PermissionVpn permissionVpn = (PermissionVpn) sandboxPermission.getPermission(PermissionType.Vpn);
        if (permissionVpn == null) {
            return;
        }

        // Passes the Upn credential pair instead of the pair that launchVpn reads.
        String userName = sandboxManager.getAppPermissionManager() .getUpnUserName();
        String password= sandboxManager.getAppPermissionManager() .getUpnPassword();
        VpnController.getInstance().scheduleVpnConnect(context, pkg, permissionVpn, userName, password, vpnScheme);

    }
}
