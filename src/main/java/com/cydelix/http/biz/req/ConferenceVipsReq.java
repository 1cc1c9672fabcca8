package com.cydelix.http.biz.req;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Asks for the VIP attendees of the host's customer.
 */
@Data
@AllArgsConstructor
public class ConferenceVipsReq {
    public int hostUserId;
    public String customerCode;
}
