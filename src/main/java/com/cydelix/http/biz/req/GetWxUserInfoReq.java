package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Request for a WeChat user's profile; the caller fills no field of it in this SDK.
 */
@Data
public class GetWxUserInfoReq {
}
