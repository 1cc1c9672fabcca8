package com.cydelix.http.biz.resp;

import java.util.List;

import lombok.Data;

/**
 * The user's server address book.
 */
@Data
public class ContactListResp {
    public String address_book_name;
    public List<DataBean> data;

    @Data
    public static class DataBean {
        public long contact_id;
        public long user_id;
        public String display_name;
        public String mobile;
        public String email;
        public String company_name;
        public String org_name;
        public String position;
    }
}
