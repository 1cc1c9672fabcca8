package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Account sign-in: login name and password.
 */
@Data
public class LoginReq {
    public String loginName;
    public String password;
}
