package com.cydelix.http.biz.req;

import com.cydelix.sdk.MeetingData;

import java.io.File;

import lombok.Data;

/**
 * A log upload with feedback: who sends it, the zipped logs and the meeting they are about.
 */
@Data
public class LogSubmitReq {
    public String userId;
    public String name;
    public String email;
    public String phone;
    public String deviceType;
    public String productVersion;
    public transient File zipFile;
    public MeetingData data;

    public LogSubmitReq(String userId, String name, String email, String phone) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }
}
