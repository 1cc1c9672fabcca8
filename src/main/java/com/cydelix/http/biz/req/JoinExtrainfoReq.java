package com.cydelix.http.biz.req;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Asks for a conference's join properties (e.g. whether joining needs a login) by its pcode.
 */
@Data
@AllArgsConstructor
public class JoinExtrainfoReq {
    public String pcode;
}
