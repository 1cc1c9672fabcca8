/*
 * Mutable holder for a conference password and conference id, exposed both as public fields and
 * through accessors.
 */
package com.cydelix.http.biz.req;

public class ClusterStatusReq {
    public String pcode; // 会议密码
    public String conferenceId; // 会议ID
    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }



    /**
     * This is the only constructor, so both values must be supplied at creation, though either may
     * still be null.
     */
    public ClusterStatusReq(String pcode, String conferenceId) {
        super();
        this.pcode = pcode;
        this.conferenceId = conferenceId;
    }

}
