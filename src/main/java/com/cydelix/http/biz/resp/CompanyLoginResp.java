package com.cydelix.http.biz.resp;

import lombok.Data;

/**
 * Where a company's users sign in: its site id and login address.
 */
@Data
public class CompanyLoginResp {
    public String siteId;
    public String loginUrl;
}
