package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Asks for the departments and contacts under an enterprise node.
 */
@Data
public class GetNodeInfoReq {
    public long user_id;
    public long nodeId;
    public String conferenceId;
}
