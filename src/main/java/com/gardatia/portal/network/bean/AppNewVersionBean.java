package com.gardatia.portal.network.bean;

import java.util.List;

/**
 * Response listing newer versions as full AppInfo records, directly at the top level.
 */
public class AppNewVersionBean extends BaseResponseBean {

    /**
     * Null if the response omits the list.
     */
    public List<AppInfo> appNewVersion;

    public List<AppInfo> getAppNewVersion() {
        return appNewVersion;
    }

    public void setAppNewVersion(List<AppInfo> appListBeen) {
        this.appNewVersion = appListBeen;
    }
}
