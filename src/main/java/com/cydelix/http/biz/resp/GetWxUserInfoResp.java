package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * A WeChat user's profile; no field of it is read in this SDK.
 */
@Data
public class GetWxUserInfoResp {
}
