package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * WeChat OAuth token; no field of it is read in this SDK.
 */
@Data
public class WxLoginResp {
}
