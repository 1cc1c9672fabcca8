package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Answer to an address-book upload; no field of it is read in this SDK.
 */
@Data
public class ContactUploadResp {
}
