package com.gardatia.sandbox.controller.control.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.uunetprotocol.base.SqlUtils;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.StrategyStore;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public abstract class PermissionDatabase {
    public String fileName;
    public PermissionBase.IPredicate predicate;
    public PermissionType permissionType;

    public PermissionDatabase(String fileName, PermissionType type, PermissionBase.IPredicate predicate) {
        this.fileName = fileName;
        this.permissionType = type;
        this.predicate = predicate;
    }

    public static boolean isDeviceSupported() {
        try {
            boolean x = InputPermissionGuard.isForbiddenActive();
            boolean y = BookmarkPermission.revokeBookmarks() && x;
            return SsoPermission.isEnabled() && y;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean revoke() {
        String dbPath = getDatabasePath();
        if (dbPath == null) {
            return false;
        }
        File dbFile = new File(dbPath);
        if (!dbFile.isFile()) {
            return true;
        }
        if (!SqlUtils.deleteDatabase(dbFile)) {
            return false;
        }
        StrategyStore.dispatchPermissions(AppEnv.getContext(), permissionType, predicate);
        return true;
    }

    @SuppressLint("SetWorldReadable")
    public boolean installFrom(Context context, String src) {
        File srcFile = new File(src);
        if (!srcFile.isFile()) {
            return false;
        }

        String clearText = getDatabasePath();
        if (TextUtils.isEmpty(clearText)) {
            return false;
        }

        File destFile = new File(clearText);
        File destDir = destFile.getParentFile();
        if (!destDir.isDirectory()) {
            if (!destDir.mkdirs()) {
                return false;
            }
        }
        if (!destDir.setExecutable(true, false)) {
            return false;
        }
        if (!destDir.setReadable(true, false)) {
            return false;
        }

        if (destFile.isFile()) {
            if (!SqlUtils.deleteDatabase(destFile)) {
                return false;
            }
        }
        if (!SqlUtils.moveDatabase(srcFile, destFile)) {
            return false;
        }

        for (String whiteList : whitelistedFingerprints) {
            if (whiteList.equals(Build.FINGERPRINT)) {
                //向白名单指纹设备强制授予写权限
                destFile.setWritable(true, false);
                destFile.getParentFile().setWritable(true, false);

            }
        }
        SandboxManager.getInstance().getPermissionStore();
        StrategyStore.dispatchPermissions(context, permissionType, predicate);
        return true;
    }

    public String getDatabasePath() {
        File rootDir = SandboxManager.getInstance().getExportDir();
        if (rootDir == null) {
            return null;
        }
        return new File(rootDir, fileName).getAbsolutePath();
    }

    public static final String[] whitelistedFingerprints = new String[]{
            "Coolpad/7269/7269:4.2.1/JOP40D/4.2.041.P3.140507.7269:user/release-keys",
    };
}
