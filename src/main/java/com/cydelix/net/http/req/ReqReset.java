package com.cydelix.net.http.req;

import lombok.Data;

/**
 * Request for a password-reset code; the caller fills no field of it in this SDK.
 */
@Data
public class ReqReset {
}
