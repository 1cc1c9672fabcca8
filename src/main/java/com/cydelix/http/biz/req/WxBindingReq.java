package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Binding of a WeChat account; the caller fills no field of it in this SDK.
 */
@Data
public class WxBindingReq {
}
