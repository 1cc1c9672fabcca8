package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * A short join link; no field of it is read in this SDK.
 */
@Data
public class ShortLinkResp {
}
