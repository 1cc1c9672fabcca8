/*
 * Stores most settings as the raw strings it was given and derives three boolean switches from
 * them. setConfig, setUrlLoggable and setUrlBlockable keep each string and its boolean in step.
 * The protector getters parse their strings to int on demand and fall back to 0. The full
 * constructor also converts the vpnWhiteList string into a list through CmnUtils and the config
 * bytes into a ClientCfg.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.gardatia.emm.uunetprotocol.base.ClientCfg;
import com.gardatia.sandbox.controller.util.CmnUtils;

import java.util.List;

public class SandboxConfigEntity {

    public volatile Long    id;
    public volatile String  encryptKey;
    public volatile String  userName;
    public volatile String  password;
    public volatile String  encryptMode;
    public volatile String  keyworkToken;
    public volatile String  strLogEnable;
    public volatile String  strUrlBlockable;
    public volatile String  config;
    public volatile String  usage;
    public volatile String  protector;
    public volatile String  protectAction;
    public volatile String  logFlags;
    public volatile String  upnUserName;
    public volatile String  upnPassword;
    public volatile String  clientId;
    public volatile String  watermarkText;
    public volatile String  watermarkName;
    public volatile String  watermarkUserGroup;
    public volatile String  watermarkPhoneNumber;
    public volatile List<String> strVpnWhiteList;
    public volatile ClientCfg configData;

    /**
     * These flags are derived by the setters and marked transient, so any mechanism that honours
     * the modifier skips them, and they must be rebuilt through the setters.
     */
    public transient volatile boolean isEnabled;
    public transient volatile boolean isUrlLoggable;
    public transient volatile boolean isUrlBlockable;

    /**
     * With config "0", isEnabled is true. URL logging "1" leaves isUrlLoggable false, and
     * isUrlBlockable stays false because its setter is not called here.
     */
    public SandboxConfigEntity() {
        //默认开启沙盒
        setConfig("0");
        setAppsUsage("0");
        setUrlLoggable("1");
    }

    public SandboxConfigEntity(
            Long id, String usrEnabled, String encryptKey,
            String userName, String password, String encryptMode,
            String keyworkToken, String enableUrlLog, String enableUrlBlock,
            String protector,
            String protectAction,
            String logFlag,

            String upnUserName,

            String upnPassword,

            String clientId,
            String appsUsage,
            String watermarkText,
            String watermarkName,
            String watermarkUserGroup,
            String watermarkPhoneNumber,
            String vpnWhiteList,
            byte[] configData) {

        this.id = id;

        this.encryptKey = encryptKey;

        this.userName = userName;
        this.password = password;
        this.encryptMode = encryptMode;
        this.keyworkToken = keyworkToken;
        setConfig(usrEnabled);
        setUrlLoggable(enableUrlLog);
        setUrlBlockable(enableUrlBlock);
        this.protector = protector;
        this.protectAction = protectAction;
        this.logFlags = logFlag;

        this.upnUserName = upnUserName;
        this.upnPassword = upnPassword;

        this.clientId = clientId;
        setAppsUsage(appsUsage);

        this.watermarkText = watermarkText;
        this.watermarkName = watermarkName;
        this.watermarkUserGroup = watermarkUserGroup;
        this.watermarkPhoneNumber = watermarkPhoneNumber;

        this.strVpnWhiteList = CmnUtils.stringToList(vpnWhiteList);

        this.configData = ClientCfg.getEntry(configData);
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public boolean isUrlLoggable() {
        return isUrlLoggable;
    }

    public boolean isUrlBlockable() {
        return isUrlBlockable;
    }

    /**
     * Only "0" turns blocking on; any other value, including null, turns it off. Returns whether
     * the flag changed: starting from false, "0" returns true, and a second "0" returns false.
     */
    public boolean setUrlBlockable(String enable) {
        strUrlBlockable = enable;
        boolean old = isUrlBlockable;
        isUrlBlockable = "0".equals(enable);
        return isUrlBlockable != old;
    }

    /**
     * The enable flag is true unless config is exactly "1", so null or "" also count as enabled.
     */
    public void setConfig(String config) {
        this.config = config;
        this.isEnabled = !"1".equals(config);
    }

    public void setAppsUsage(String usage) {
        this.usage = usage;
    }

    public String getAppUsage() {
        return this.usage;
    }

    /**
     * Follows the same rule as setUrlBlockable: only "0" sets isUrlLoggable, and the return value
     * reports whether the flag flipped.
     */
    public boolean setUrlLoggable(String enable) {
        strLogEnable = enable;
        boolean old = isUrlLoggable();
        isUrlLoggable = "0".equals(enable);
        return isUrlLoggable != old;
    }

    /**
     * Parses protector as a decimal int, so "5" gives 5. Null gives 0, and a non-numeric value
     * prints a stack trace and gives 0.
     */
    public int getProtectorEnvFlags() {
        if (protector == null) return 0;
        try {
            return Integer.valueOf(protector);
        } catch (Throwable tr) {
            tr.printStackTrace();
            return 0;
        }
    }

    /**
     * Applies the same parsing and fallback to protectAction.
     */
    public int getProtectorActionFlags() {
        if (protectAction == null) return 0;
        try {
            return Integer.valueOf(protectAction);
        } catch (Throwable tr) {
            tr.printStackTrace();
            return 0;
        }
    }

    /**
     * Applies the same parsing and fallback to logFlags.
     */
    public int getProtectorLoggerFlags() {
        if (logFlags == null) return 0;
        try {
            return Integer.valueOf(logFlags);
        } catch (Throwable tr) {
            tr.printStackTrace();
            return 0;
        }
    }

    public String getUpnUserName() {
        return upnUserName;
    }

    public String getUpnPassword() {
        return upnPassword;
    }
}
