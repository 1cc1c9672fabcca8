package com.cydelix.net.http.req;

import lombok.Data;

/**
 * New password set through a reset code; the caller fills no field of it in this SDK.
 */
@Data
public class ReqResetPwdNoUserId {
}
