/*
 * Carries what a stop-conference request needs: a numeric user id, a temporary conference id and a
 * pcode. There is no no-argument constructor, so all three are given at construction.
 */
package com.cydelix.http.biz.req;

public class StopConferenceRequest {

    public long userId;
    public String tempConferenceId;
    public String pcode;

    /**
     * Copies the three values as given, with no checks, so a null string stays null.
     */
    public StopConferenceRequest(long userId, String tempConferenceId, String pcode) {
        this.userId = userId;
        this.tempConferenceId = tempConferenceId;
        this.pcode = pcode;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTempConferenceId() {
        return tempConferenceId;
    }

    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
