package com.cydelix.net.http.resp.bean;

import java.util.List;

import lombok.Data;

/**
 * Enterprise contacts matching a search.
 */
@Data
public class SearchContactsData {
    public List<ContactsBean> contacts;

    @Data
    public static class ContactsBean {
        public String user_id;
        public String name;
        public String mobile;
        public String email;
        public String avatar;
        public String position;
        public String organization;
    }
}
