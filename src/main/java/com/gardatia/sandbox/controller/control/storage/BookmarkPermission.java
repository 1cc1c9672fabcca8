package com.gardatia.sandbox.controller.control.storage;

import android.content.Context;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBookmark;

public class BookmarkPermission extends PermissionDatabase {
    public BookmarkPermission() {
        super(
                "bookmark.db",
                PermissionType.Bookmark,
                new PermissionBase.IPredicate() {
                    public boolean isActive(PermissionBookmark argument) {
                        return argument.isActiveList();
                    }

                    @Override
                    public boolean apply(PermissionBase base) {
                        return isActive((PermissionBookmark) base);
                    }
                }
        );
    }

    public static final class Holder {
        public static PermissionDatabase instance = new BookmarkPermission();
    }

    public static boolean installBookmarks(Context context, String src) {
        return Holder.instance.installFrom(context, src);
    }

    public static boolean revokeBookmarks() {
        return Holder.instance.revoke();
    }

    public static String getBookmarkPath() {
        return Holder.instance.getDatabasePath();
    }
}
