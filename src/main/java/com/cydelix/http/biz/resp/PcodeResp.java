package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * The attendee pcode (pcode2) of the conference a pcode belongs to.
 */
@Data
public class PcodeResp {
    public String pcode2;
}
