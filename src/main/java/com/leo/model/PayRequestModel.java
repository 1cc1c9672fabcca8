/*
 * Gathers the fields of a payment request: account, user, meeting code, order number, amount,
 * price, cycle, room number, platform, service type and contact details.
 */
package com.leo.model;

import lombok.Data;

@Data
public class PayRequestModel {
    public String ssAccountId ;
    public int ssCycle ;
    public String ssMeetingCode ;
    public int ssOrderAmount ;
    public String ssOrderComment ;
    public String ssOrderNo ;
    public String ssPrice ;
    public int ssRoomNumber ;
    public String ssUserId ;
    public int fromPlatform ;
    public int ssServiceType ;
    public String ssPhone;
    public String ssEmail;

    public boolean canEqual(Object o) {
        return o instanceof PayRequestModel;
    }
}
