package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * A trial user's request for an account.
 */
@Data
public class ApplyAccountReq {
    public String userId;
    public String clientPV;
    public String port;
}
