package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Asks for the members of an enterprise department, up to limitCount.
 */
@Data
public class GetAllContactsReq {
    public long userId;
    public long orgId;
    public int limitCount;
}
