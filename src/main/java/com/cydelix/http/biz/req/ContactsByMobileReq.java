package com.cydelix.http.biz.req;

import java.util.List;

import lombok.Data;

/**
 * Asks for the address-book names of some mobile numbers.
 */
@Data
public class ContactsByMobileReq {
    public long userId;
    public String customerCode;
    public List<String> mobileList;
    public String conferenceId;
    public Integer eventSource;
}
