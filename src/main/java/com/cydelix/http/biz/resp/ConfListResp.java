/*
 * Response entity for calendar conference list info. It holds four public Strings with accessors,
 * and any value that is not filled in stays null.
 */
package com.cydelix.http.biz.resp;

/**
 * 描述：
 * 日历会议列表信息响应实体类
 */

public class ConfListResp {
    public String hostName;
    /**
     * This has the same name as the pcode2 field in ConferenceBaseInfoResp, but this class has no
     * pcode1 beside it.
     */
    public String pcode2;
    public String email;
    public String selfName;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }
}
