package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Client version information; no field of it is read in this SDK.
 */
@Data
public class VersionResp {
}
