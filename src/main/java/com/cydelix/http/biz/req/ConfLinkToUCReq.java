package com.cydelix.http.biz.req;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Links a conference to the user's UC account: login name, pcode, conference id and user id.
 */
@Data
@AllArgsConstructor
public class ConfLinkToUCReq {
    public String loginName;
    public String pcode;
    public String conferenceId;
    public String userId;
}
