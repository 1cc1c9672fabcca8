/*
 * Static entry points that pass each call straight to a FilePermissions method and return its
 * result unchanged; nothing is stored here.
 */
package com.gardatia.sandboxsdk.publish;

import com.gardatia.sandbox.app.impl.FilePermissions;

import java.io.File;
import java.util.Set;

/**
 * 沙箱VPN设置
 */

public class UUVpnSetting
{
    /**
     * Returns FilePermissions.isFileAllowed for the given file.
     */
    public static boolean setBlockRule(File file)
    {
        return FilePermissions.isFileAllowed(file);
    }

    public static boolean clearBlockRule()
    {
        return FilePermissions.isPolicyEnabled();
    }

    public static boolean setUrlBlockable(boolean clientBlock)
    {
        return FilePermissions.setDenyMode(clientBlock);
    }

    public static boolean setUrlLoggable(boolean clientLog)
    {
        return FilePermissions.setAllowMode(clientLog);
    }

    /**
     * Hands both the file and the listener to FilePermissions.cacheFile; this method returns
     * nothing itself.
     */
    public static void setUrlList(File file, UUSandboxSdk.Listener<Void> uuSdkListener)
    {
        FilePermissions.cacheFile(file, uuSdkListener);
    }

    public static boolean setCategory(Set<String> category)
    {
        return FilePermissions.setRules(category);
    }

    public static boolean resetCategory()
    {
        return FilePermissions.grantAll();
    }
}
