package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Answer to a log upload; no field of it is read in this SDK.
 */
@Data
public class UploadlogResp {
}
