package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Asks for the VIP attendees of the host's customer.
 */
@Data
public class ConferenceVipsReq {
    public int hostUserId;
    public String customerCode;

    public ConferenceVipsReq(int hostUserId, String customerCode) {
        this.hostUserId = hostUserId;
        this.customerCode = customerCode;
    }
}
