package com.cydelix.http.biz.resp;

import java.util.List;

import lombok.Data;

/**
 * Address-book names of the given mobile numbers.
 */
@Data
public class ContactsByMoileResp {
    public List<ContactBean> contactsList;

    @Data
    public static class ContactBean {
        public String mobile;
        public String contactName;
    }
}
