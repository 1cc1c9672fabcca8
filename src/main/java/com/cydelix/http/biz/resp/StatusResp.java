package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * A status answer; no field of it is read in this SDK.
 */
@Data
public class StatusResp {
}
