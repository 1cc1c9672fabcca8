package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * A roll call in a conference: its start, or an attendee signing in.
 */
@Data
public class RollCallReq {
    public String userId;
    public String conferenceId;
    public String tempConferenceId;
    public String openRollcallTime;
    public String attendeeUserId;
    public String email;
    public String mobile;

    public void setAttendeeSign(String attendeeUserId, String email, String mobile) {
        this.attendeeUserId = attendeeUserId;
        this.email = email;
        this.mobile = mobile;
    }
}
