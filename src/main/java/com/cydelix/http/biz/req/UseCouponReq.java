/*
 * Pairs a user id with a temporary conference id for a coupon-use request. The single constructor
 * requires both, and the int userId cannot hold values outside the int range.
 */
package com.cydelix.http.biz.req;

public class UseCouponReq {
    public int userId;
    public String tempConferenceId;

    public UseCouponReq(int userId, String tempConferenceId) {
        this.userId = userId;
        this.tempConferenceId = tempConferenceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTempConferenceId() {
        return tempConferenceId;
    }

    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }
}
