/*
 * Response bean that adds a single AppInfo record, app, to BaseResponseBean; the field stays null
 * until it is set.
 */
package com.gardatia.portal.network.bean;

public class AppDetailBean extends BaseResponseBean {

    public AppInfo app;

    public AppInfo getApp() {
        return app;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

}
