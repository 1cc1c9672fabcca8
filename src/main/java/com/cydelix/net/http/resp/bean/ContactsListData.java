/*
 * Holds a contact-list response: two version numbers plus a list of contact entries, filled by
 * Gson from JSON in parseJsonString. Gson binds each JSON key to the field of the same name, so
 * renaming a field changes which key it reads. The getters and setters play no part in parsing.
 * Absent keys leave the versions at 0 and the list null.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.util.List;

public class ContactsListData {

    /**
     * Kept as int, so a JSON value that is not a number makes Gson throw JsonSyntaxException
     * during parsing. LoginResp keeps fields with these two names as String.
     */
    public int contactsVersion;
    public int groupVersion;

    /**
     * Null, not empty, when the JSON has no contactsList key, so callers that iterate must check
     * for null first.
     */
    public List<ContactsListBean> contactsList;

    public int getContactsVersion() {
        return contactsVersion;
    }

    public void setContactsVersion(int contactsVersion) {
        this.contactsVersion = contactsVersion;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }

    public List<ContactsListBean> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<ContactsListBean> contactsList) {
        this.contactsList = contactsList;
    }

    /**
     * One contact entry. Every field is a String and stays null when its key is absent. Keys must
     * match the field names exactly, including the lower-case c in cId.
     */
    public static class ContactsListBean {

        public String cId;
        public String userId;
        public String name;
        public String nameAbb;
        public String letters;
        public String company;
        public String phoneDefault;
        public String emailDefault;
        public String avatar;
        public String szm;

        public String getCId() {
            return cId;
        }

        public void setCId(String cId) {
            this.cId = cId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameAbb() {
            return nameAbb;
        }

        public void setNameAbb(String nameAbb) {
            this.nameAbb = nameAbb;
        }

        public String getLetters() {
            return letters;
        }

        public void setLetters(String letters) {
            this.letters = letters;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPhoneDefault() {
            return phoneDefault;
        }

        public void setPhoneDefault(String phoneDefault) {
            this.phoneDefault = phoneDefault;
        }

        public String getEmailDefault() {
            return emailDefault;
        }

        public void setEmailDefault(String emailDefault) {
            this.emailDefault = emailDefault;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSzm() {
            return szm;
        }

        public void setSzm(String szm) {
            this.szm = szm;
        }
    }

    /**
     * Parses with a new Gson instance, then calls decodeUnicode on the result before returning it.
     * For empty input Gson returns null, and the decodeUnicode call would then throw
     * NullPointerException.
     */
    public static ContactsListData parseJsonString(String json) {
        Gson gson = new Gson();
        ContactsListData resp = gson.fromJson(json, ContactsListData.class);
        resp.decodeUnicode();
        return resp;
    }

    /**
     * Runs once after Gson has set every field; its body is empty, so parsed values come back
     * unchanged.
     */
    public void decodeUnicode() {
    }
}
