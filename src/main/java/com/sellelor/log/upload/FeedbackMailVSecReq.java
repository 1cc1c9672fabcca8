package com.sellelor.log.upload;

import lombok.Data;

/** The feedback mail the log server sends on: the sender, the text, the log's address and the meeting state. */
@Data
public class FeedbackMailVSecReq {
    private String logUrl;
    private String userId;
    private String deviceType;
    private String email;
    private String name;
    private String phone;
    private String productVersion;
    private String description;
    private int meetStatus;
    private String conferenceId;
    private String tempConferenceId;
    private String billingCode;
    private String pcode1;
    private String pcode2;
    private String hostUserId;
    private String osVersion;
    private String osLanguage;
    private String formSDK;
    private String platFromVersion;
    private String netWorkConnetType;
    private String confTitle;
}
