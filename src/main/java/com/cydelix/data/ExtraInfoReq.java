/*
 * Carries a pcode and an optional jointid for an extra-info request; the one-argument constructor
 * leaves jointid null, and setters can replace either value after construction.
 */
package com.cydelix.data;

public class ExtraInfoReq {

    private String pcode;
    private String jointid;

    public ExtraInfoReq(String pcode) {
        this.pcode = pcode;
    }

    public ExtraInfoReq(String pcode, String jointid) {
        this.pcode = pcode;
        this.jointid = jointid;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getJointid() {
        return jointid;
    }

    public void setJointid(String jointid) {
        this.jointid = jointid;
    }
}
