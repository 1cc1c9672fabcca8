package com.cydelix.http.biz.req;

import lombok.Data;

/**
 * Asks the update server for a newer client: application, site, version, client type and language.
 */
@Data
public class GetUpdateVersionRequest {
    public int a;
    public int s;
    public String v;
    public int ct;
    public int siteId;
    public String lang;
}
