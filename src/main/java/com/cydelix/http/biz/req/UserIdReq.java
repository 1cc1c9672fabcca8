package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * A request about one user.
 */
@Data
public class UserIdReq {
    public int userId;
}
