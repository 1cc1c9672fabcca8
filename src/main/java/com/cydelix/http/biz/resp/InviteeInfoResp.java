package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Invitees of a conference; no field of it is read in this SDK.
 */
@Data
public class InviteeInfoResp {
}
