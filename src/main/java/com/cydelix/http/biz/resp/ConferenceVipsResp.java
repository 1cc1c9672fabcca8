package com.cydelix.http.biz.resp;

import java.util.List;

import lombok.Data;

/**
 * User ids of the customer's VIP attendees.
 */
@Data
public class ConferenceVipsResp {
    public List<Long> vips;
}
