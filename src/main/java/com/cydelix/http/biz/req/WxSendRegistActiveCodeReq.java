package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Request for a WeChat registration code; the caller fills no field of it in this SDK.
 */
@Data
public class WxSendRegistActiveCodeReq {
}
