/*
 * Answers the sandbox protocol's permission queries for this app. It reads live state from
 * SandboxManager's permission, session and resource managers, from AppEnv and from the storage
 * helpers, or returns fixed class names and intent actions. Many overrides ignore their key
 * argument. Others treat key as the default to return when the managed value cannot be read or is
 * overridden by the autotest or netcar flavor. Stored credentials go through
 * DigestUtil.decryptFromBase64 on each call.
 */
package com.gardatia.sandbox.controller.permission;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.base.IPermissionAdapter;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.component.SandboxCoreReceiver;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.storage.BookmarkPermission;
import com.gardatia.sandbox.controller.control.storage.InputPermissionGuard;
import com.gardatia.sandbox.controller.control.storage.SsoPermission;
import com.gardatia.sandbox.controller.pvd.blocking.ImPvd;
import com.gardatia.sandbox.controller.security.EncryptKeyManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.DigestUtil;
import com.gardatia.sandbox.controller.view.ShareActivity;
import com.gardatia.sandbox.controller.view.WPSOpenFileActivity;

public class SandboxPermissionAdapter extends IPermissionAdapter {

    @Override
    public Context getContext() {
        return AppEnv.getContext();
    }


    @Override
    public String getWaterMarkTextPre(String key) {
        // The key is not consulted; the text comes from the permission manager.
        return SandboxManager.getInstance().getAppPermissionManager().getWatermarkText();
    }

    @Override
    public String getVpnUserName(String key) {
        // key is the fallback: if reading or decrypting throws, the stack trace is printed and key
        // is returned. A null result from decryption is returned as is.
        String name = key;
        try {
            String encrypt = SandboxManager.getInstance().getAppPermissionManager().getUserName();
            name = DigestUtil.decryptFromBase64(encrypt);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return name;
    }

    @Override
    public String getVpnPassword(String key) {
        String password = key;
        try {
            String encrypt = SandboxManager.getInstance().getAppPermissionManager().getPassword();
            password = DigestUtil.decryptFromBase64(encrypt);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return password;
    }

    @Override
    public boolean isNetCtrl(boolean key) {
        // Network control and URL control both answer from the same isUrlBlockable flag.
        return SandboxManager.getInstance().getAppPermissionManager().isUrlBlockable();
    }

    @Override
    public boolean isUrlCtrl(boolean key) {
        return SandboxManager.getInstance().getAppPermissionManager().isUrlBlockable();
    }

    @Override
    public String getUserName(String key) {
        // This is the session's user name, not the decrypted VPN or UPN one.
        return SandboxManager.getInstance().getSessionManager().getUsername();
    }

    @Override
    public String getUserToken() {
        return SandboxManager.getInstance().getSessionManager().getToken();
    }

    @Override
    public int getClipboardLimitSize(int key) {
        // The limit comes from the resource manager's clipboard mode value.
        return SandboxManager.getInstance().getResourceManager().getClipboardMode();
    }

    @Override
    public String getShareClass(String key) {
        return ShareActivity.class.getName();
    }

    @Override
    public String getShareAction(String key) {
        // This action is paired with ShareActivity from getShareClass; both values are fixed
        // regardless of key.
        return "com.gardatia.sandbox.action.SHARE";
    }

    @Override
    public String getOpenDocClass(String key) {
        return WPSOpenFileActivity.class.getName();
    }

    @Override
    public String getOpenDocAction(String key) {
        return "com.gardatia.sandbox.action.DOCUMENT";
    }

    @Override
    public int getProtectActionFlags(int key) {
        // In the autotest and netcar flavors the caller's key is returned unchanged instead of the
        // managed flags. The env and logger flags below follow the same rule.
        if (!UUSandboxLog.isAutoPermission()) {
            return SandboxManager.getInstance().getAppPermissionManager().getProtectorActionFlags();
        }
        return key;
    }

    @Override
    public int getProtectEnvFlags(int key) {
        if (!UUSandboxLog.isAutoPermission()) {
            return SandboxManager.getInstance().getAppPermissionManager().getProtectorEnvFlags();
        }
        return key;
    }

    @Override
    public int getProtectLoggerFlags(int key) {
        if (!UUSandboxLog.isAutoPermission()) {
            return SandboxManager.getInstance().getAppPermissionManager().getProtectorLoggerFlags();
        }
        return key;
    }

    @Override
    public String getUpnUserName(String key) {
        String name = key;
        try {
            String encrypt = SandboxManager.getInstance().getAppPermissionManager().getUpnUserName();
            name = DigestUtil.decryptFromBase64(encrypt);
            // In self-control mode, an empty or null decrypted name falls back to the user held by
            // VpnController; the password below does the same. An exception before decryption
            // completes leaves key as the result.
            if (AppEnv.isModeSelfControl() && TextUtils.isEmpty(name)) {
                name = VpnController.getUpnUser();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return name;
    }

    @Override
    public String getUpnPassword(String key) {
        String password = key;
        try {
            String encrypt = SandboxManager.getInstance().getAppPermissionManager().getUpnPassword();
            password = DigestUtil.decryptFromBase64(encrypt);
            if (AppEnv.isModeSelfControl() && TextUtils.isEmpty(password)) {
                password = VpnController.getUpnPassword();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return password;
    }

    @Override
    public String getSsoDbPath(String key) {
        return SsoPermission.getDbName();
    }

    @Override
    public String getBookmarkDbPath(String key) {
        return BookmarkPermission.getBookmarkPath();
    }

    @Override
    public String getInputKeywordDbPath(String key) {
        return InputPermissionGuard.getForbiddenSummary();
    }

    @Override
    public String getInputKeywordToken(String key) {
        return SandboxManager.getInstance().getAppPermissionManager().getKeyworkToken();
    }

    @Override
    public String getConfigUri(String key, String tableName) {
        // tableName is unused. The key is URI-encoded first, so reserved characters such as / and
        // ? are escaped before ImPvd builds the URI.
        return ImPvd.buildBaseUri(Uri.encode(key));
    }

    @Override
    public PermissionBase getPermission(String key, PermissionType type) {
        SandboxPermission sp = SandboxManager.getInstance().getSandboxPermission(key);
        // Returns null when no SandboxPermission exists for key; otherwise returns whatever that
        // permission holds for the type.
        if (sp != null) {
            return sp.getPermission(type);
        }
        return null;
    }

    /**
     * 获取应用私有目录
     */
    @Override
    public String getAppDataDir() {
        return AppEnv.getDataDir();
    }

    @Override
    public String getAppUUFilesDir() {
        return AppEnv.getUUFilesDir();
    }

    @Override
    public void log(String tag, String msg) {
        // The outer check skips the call when debug logging is off; UUSandboxLog.d applies the
        // same check itself.
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(tag, msg);
        }
    }

    @Override
    public byte[] getEncryptKeySeeds() {
        return EncryptKeyManager.getInstance().getKeyConfig().getEncryptKey();
    }

    @Override
    public FileEncryptType getEncryptMode(FileEncryptType key) {
        if (!UUSandboxLog.isAutoPermission()) {
            FileEncryptType encryptType = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();
            // The managed type replaces the caller's key only when it is non-null and its value is
            // positive. A value of 0 or below, or the autotest and netcar flavors, keep key.
            if (encryptType != null && encryptType.value > 0) {
                key = encryptType;
            }
        }

        return key;
    }

    @Override
    public String getWaterMarkInfoUserGroup(String key) {
        return SandboxManager.getInstance().getAppPermissionManager().getWatermarkUserGroup();
    }

    @Override
    public String getWaterMarkInfoPhoneNumber(String key) {
        return SandboxManager.getInstance().getAppPermissionManager().getWatermarkPhoneNumber();
    }

    @Override
    public String getWaterMarkInfoName(String key) {
        return SandboxManager.getInstance().getAppPermissionManager().getWatermarkName();
    }

    @Override
    public String getShortCutAction(String key) {
        // Shortcut requests use this action aimed at SandboxCoreReceiver, unlike the share and
        // document actions above, which target activities.
        return "com.gardatia.sandbox.action.SHORTCUT";
    }

    @Override
    public String getShortCutClass(String key) {
        return SandboxCoreReceiver.class.getName();
    }
}
