package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * The WeChat OAuth token exchange: app id and secret, the code, and the grant type.
 */
@Data
public class WxLoginReq {
    public String appid;
    public String secret;
    public String code;
    public String grant_type;
}
