package com.leo.model;

import lombok.Data;

@Data
public class AppVersion {
    /**
     * 	是否强制更新(0-否,1-是)
     */
    public int isForce;
    /**
     * APP下载地址
     */
    public String url;
    /**
     * 最低版本
     */
    public int version;
    /**
     * 最低版本显示
     */
    public String versionName;
    /**
     * 更新内容
     */
    public String description;
    /**
     * 外置域名(不是必传,外置需要)
     */
    public String zoomHost;
    /**
     * Set by the app (AppVersionService): the answer names a newer version with a download address.
     */
    public boolean newVersion;
}
