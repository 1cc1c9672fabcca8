package com.cydelix.net.http.req;

import lombok.Data;

/**
 * Check of a phone activation code; the caller fills no field of it in this SDK.
 */
@Data
public class ReqVerfyResetPhoneCode {
}
