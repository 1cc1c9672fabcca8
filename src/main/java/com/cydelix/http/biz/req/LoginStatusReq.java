/*
 * Mutable holder for one long user id, which is zero until set.
 */
package com.cydelix.http.biz.req;

public class LoginStatusReq {
    public long userId;	// 用户id

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
