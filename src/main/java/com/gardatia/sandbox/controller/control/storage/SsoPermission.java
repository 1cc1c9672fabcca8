package com.gardatia.sandbox.controller.control.storage;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/**
 * The single-sign-on database handed to the sandbox's apps (like the bookmarks): revoking it tells the
 * apps whose sso permission is active.
 */
public class SsoPermission extends PermissionDatabase {
    public SsoPermission() {
        super("sso.db", PermissionType.Sso, new PermissionBase.IPredicate() {
            @Override
            public boolean apply(PermissionBase base) {
                return base.isActive();
            }
        });
    }

    public static final class Holder {
        public static PermissionDatabase instance = new SsoPermission();
    }

    public static boolean isEnabled() {
        return Holder.instance.revoke();
    }

    public static String getDbName() {
        return Holder.instance.getDatabasePath();
    }
}
