package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Change of the user's profile; the caller fills no field of it in this SDK.
 */
@Data
public class ModifyUserReq {
}
