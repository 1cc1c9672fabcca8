package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Answer to a WeChat binding; no field of it is read in this SDK.
 */
@Data
public class WxBindingResp {
}
