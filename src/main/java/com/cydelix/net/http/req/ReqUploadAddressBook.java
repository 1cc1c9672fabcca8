package com.cydelix.net.http.req;

import java.util.List;

import lombok.Data;

/**
 * Import of phone contacts into the contacts service.
 */
@Data
public class ReqUploadAddressBook {
    public String userId;
    public List<Contact> contacts;

    @Data
    public static class Contact {
        public String id;
        public String name;
        public String nameAbb;
        public String company;
        public String avatar;
        public String letters;
        public String szm;
        public List<AddressBookPhone> phone;
        public List<AddressBookEmail> email;
    }

    @Data
    public static class AddressBookPhone {
        public String phoneType;
        public String phoneNumber;
    }

    @Data
    public static class AddressBookEmail {
        public String emailType;
        public String emailAddress;
    }
}
