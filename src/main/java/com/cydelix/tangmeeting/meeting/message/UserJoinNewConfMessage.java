/*
 * Gson target for the join-new-conference payload; the defaults of reason -1 and an empty title
 * stay when those keys are absent. The manager forwards only reason 4, passing conferenceTitle,
 * and does not read tempUserId.
 */
package com.cydelix.tangmeeting.meeting.message;

public class UserJoinNewConfMessage {

    public int reason = -1;
    public String tempUserId;
    public String conferenceTitle = "";

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getConferenceTitle() {
        return conferenceTitle;
    }

    public void setConferenceTitle(String conferenceTitle) {
        this.conferenceTitle = conferenceTitle;
    }
}
