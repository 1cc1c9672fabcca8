package com.cydelix.net.http.resp.bean;

import lombok.Data;

/**
 * Answer to a valid registration activation code.
 */
@Data
public class RegisterVerifyResp {
    public String userId;
    public String token;
}
