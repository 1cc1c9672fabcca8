package com.cydelix.http.biz.resp;

import java.util.List;

import lombok.Data;

/**
 * Members of an enterprise department.
 */
@Data
public class GetAllContactsResp {
    public List<Contacts> contacts;

    @Data
    public static class Contacts {
        public String id;
        public String name;
        public String phone;
        public String email;
        public String avatar;
        public String organization;
        public String position;
        public int from;
    }
}
