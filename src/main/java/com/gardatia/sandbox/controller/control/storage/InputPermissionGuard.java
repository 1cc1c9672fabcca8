package com.gardatia.sandbox.controller.control.storage;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;

/**
 * The input database handed to the sandbox's apps (like the bookmarks): revoking it tells the apps
 * whose input permission is active.
 */
public class InputPermissionGuard extends PermissionDatabase {
    public InputPermissionGuard() {
        super("input.db", PermissionType.Input, new PermissionBase.IPredicate() {
            @Override
            public boolean apply(PermissionBase base) {
                return base.isActive();
            }
        });
    }

    public static final class Holder {
        public static PermissionDatabase instance = new InputPermissionGuard();
    }

    public static boolean isForbiddenActive() {
        return Holder.instance.revoke();
    }

    public static String getForbiddenSummary() {
        return Holder.instance.getDatabasePath();
    }
}
