package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Request for a phone code; the caller fills no field of it in this SDK.
 */
@Data
public class SendPhoneCodeReq {
}
