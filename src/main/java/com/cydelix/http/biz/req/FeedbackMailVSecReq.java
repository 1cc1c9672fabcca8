package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Feedback mail about a meeting, with the address of the uploaded log.
 */
@Data
public class FeedbackMailVSecReq {
    public String userId;
    public String deviceType;
    public String email;
    public String name;
    public String phone;
    public String productVersion;
    public String description;
    public String logUrl;
    public int meetStatus;
    public String conferenceId;
    public String tempConferenceId;
    public String billingCode;
    public String pcode1;
    public String pcode2;
    public String hostUserId;
    public String osVersion;
    public String osLanguage;
    public int formSDK;
    public String platFromVersion;
    public String netWorkConnetType;
    public String confTitle;
}
