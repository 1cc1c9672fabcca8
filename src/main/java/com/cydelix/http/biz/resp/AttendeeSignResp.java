package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * State of a roll call for this attendee: status "1" is a roll call in progress, isSign whether
 * they signed, currentTime the server's clock now, in seconds as the engine stamps the roll call's start.
 */
@Data
public class AttendeeSignResp {
    public String status;
    public int isSign;
    public long currentTime;
}
