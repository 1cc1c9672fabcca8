package com.cydelix.http.biz.req;

import java.util.List;

import lombok.Data;

/**
 * Upload of the user's phone contacts to their server address book.
 */
@Data
public class ContactUploadReqNew {
    public int user_id;
    public List<DataBean> data;

    @Data
    public static class DataBean {
        public String display_name;
        public String mobile;
        public String email;
        public String name_pinyin;
    }
}
