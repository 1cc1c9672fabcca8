package com.cydelix.net.http.req;

import lombok.Data;

/**
 * TODO-P9
 */
@Data
public class ReqResetPwdNoUserId {
}
