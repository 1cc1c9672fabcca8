/*
 * Supplies overridable hooks through which a host adjusts sandbox settings such as user names, VPN
 * and UPN credentials, watermark text, component classes, database paths and protection flags.
 * Most hooks return the default passed in, or null when none is passed, so a subclass overrides
 * only what it customizes and must provide getContext. Gateway values come from the
 * GlobalPermission set through setGlobalPermission. The app data directory is looked up once and
 * cached in a static field.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.GlobalPermission;

public abstract class IPermissionAdapter {
    public abstract Context getContext();
    /**
     * Public, and also exposed through the getter and setter below; both paths reach the same
     * field.
     */
    public GlobalPermission globalPermission = null;
    //  UID
    public String getUserName(String defUsr) {
        return defUsr;
    }

    public String getVpnUserName(String usr) {
        return usr;
    }

    public String getVpnPassword(String pwd) {
        return pwd;
    }

    public String getUpnUserName(String usr) {
        return usr;
    }

    public String getUpnPassword(String pwd) {
        return pwd;
    }

    public String getWaterMarkTextPre(String defText) {
        return defText;
    }

    public String getWaterMarkInfoName(String strName) {
        return strName;
    }

    public String getWaterMarkInfoUserGroup(String strGroupName) {
        return strGroupName;
    }

    public String getWaterMarkInfoPhoneNumber(String strPhone) {
        return strPhone;
    }

    /**
     * 获取某个权限限制
     *
     * @param permissionType 权限类型
     * @return 默认返回NULL
     */
    public PermissionBase getPermission(String uri, PermissionType permissionType) {
        return null;
    }

    public String getOpenDocClass(String strPackage) {
        return strPackage;
    }

    public String getOpenDocAction(String strAction) {
        return strAction;
    }

    public String getShareClass(String strPackage) {
        return strPackage;
    }

    public String getShareAction(String strAction) {
        return strAction;
    }

    public void log(String tag, String log) {

    }

    public byte[] getEncryptKeySeeds() {
        return null;
    }

    public FileEncryptType getEncryptMode(FileEncryptType defaultType) {
        return defaultType;
    }

    public boolean isNetCtrl(boolean defVal) {
        return defVal;
    }

    /**
     * 快速模式下文件管理所属文件UUFile数据区
     */
    public String getAppUUFilesDir() {
        return null;
    }

    public String getUserToken() {
        return null;
    }

    public String getInputKeywordToken(String defToken) {
        return defToken;
    }

    public String getInputKeywordDbPath(String dbPath) {
        return dbPath;
    }

    public int getProtectActionFlags(int defaultFlags) {
        return defaultFlags;
    }

    public int getProtectLoggerFlags(int defaultFlags) {
        return defaultFlags;
    }

    public int getProtectEnvFlags(int defaultFlags) {
        return defaultFlags;
    }

    /**
     * By default ignores json and returns id unchanged.
     */
    public String getConfigUri(String json,String id) {
        return id;
    }

    /**
     * 单点登录db path
     */
    public String getSsoDbPath(String strFile) {
        return strFile;
    }

    /**
     * 文档快捷方式
     */
    public String getShortCutClass(String strPackage) {
        return strPackage;
    }

    public String getShortCutAction(String strAction) {
        return strAction;
    }

    public String getBookmarkDbPath(String strDbName) {
        return strDbName;
    }

    public boolean isUrlCtrl(boolean isUrlCtrl) {
        return isUrlCtrl;
    }


    /**
     * 剪切板截断字段长度
     */
    public int getClipboardLimitSize(int length) {
        return length;
    }

    /**
     * Static, so the directory found through the first adapter's context is shared by every
     * instance.
     */
    public static String sSelfDataDir;

    /**
     * Looks the directory up lazily; if the lookup fails, the field stays null and the lookup is
     * retried on the next call.
     */
    public String getAppDataDir() {
        if(sSelfDataDir == null) {
            getAppInfo();
        }

        return sSelfDataDir;
    }

    /**
     * Calls getContext twice, so it needs a non-null context. Any Throwable, such as a missing
     * package, is printed and swallowed, and sSelfDataDir is left unchanged.
     */
    private void getAppInfo()  {
        try {
            ApplicationInfo applicationInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), 0);
            if (applicationInfo == null) {
                return;
            }
            sSelfDataDir = applicationInfo.dataDir;
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public GlobalPermission getGlobalPermission() {
        return globalPermission;
    }

    public void setGlobalPermission(GlobalPermission globalPermission) {
        this.globalPermission = globalPermission;
    }

    /**
     * Reads through getGlobalPermission, so a subclass that overrides that getter changes the
     * source; a null or empty code falls back to defaultString.
     */
    public String getGatewayCode(String defaultString) {
        return getGlobalPermission() != null && !TextUtils.isEmpty(getGlobalPermission().getCode())?
                getGlobalPermission().getCode() : defaultString;
    }

    /**
     * Only a positive type is used: for example, type 0 with defaultVal 2 returns 2.
     */
    public int getGatewayType(int defaultVal) {
        return getGlobalPermission() != null && getGlobalPermission().getType() > 0?
                getGlobalPermission().getType() : defaultVal;
    }

}
