/*
 * Request holder for a numeric user id plus fixed client fields, all preset on creation.
 */
package com.cydelix.http.biz.req;

import com.cydelix.tangmeeting.util.SystemUtils;

public class GetUserInfoReq {

    public int userId;
    public String port = "phone";
    public String clientOsFrom = "android";
    /**
     * Evaluated once per instance at construction. There is no setter, so change it through the
     * public field.
     */
    public String clientCurrentVersion = SystemUtils.getAppVersion();
    public String ccvf = "3.3"; // 校验值 0 or null 不校验

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getCcvf() {
        return ccvf;
    }

    public void setCcvf(String ccvf) {
        this.ccvf = ccvf;
    }
}
