/*
 * Answers IQSConfig from fixed values: the two paths given to the constructor, android as the
 * platform, and empty strings for the installation config and log paths.
 */
package com.tang.meetingsdk.config;

import com.tang.meetingsdk.AppPlatformType;
import com.tang.meetingsdk.IQSConfig;

//存放配置的类
public class QSRoomConfig extends IQSConfig {
    private String appDataPath ;

    private String configFilePath ;

    public QSRoomConfig(String appDataPath,String configFilePath){
        this.appDataPath = appDataPath;
        this.configFilePath = configFilePath;
    }

    @Override
    public String GetAppDataPath() {
        return appDataPath;
    }

    @Override
    public String GetConfigFilePath() {
        return configFilePath;
    }

    @Override
    public AppPlatformType GetAppPlatformType() {
        return AppPlatformType.android;
    }

    @Override
    public String GetInstallationConfigPath() {
        // Returns an empty string rather than null, the same as GetLogPath.
        return "";
    }

    @Override
    public String GetLogPath() {
        return "";
    }
}
