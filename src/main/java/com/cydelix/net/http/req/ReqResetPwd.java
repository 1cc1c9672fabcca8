package com.cydelix.net.http.req;

import lombok.Data;

/**
 * New password of a signed-in user; the caller fills no field of it in this SDK.
 */
@Data
public class ReqResetPwd {
}
