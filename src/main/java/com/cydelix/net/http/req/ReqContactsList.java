/*
 * Request body carrying a user ID, a country code and version strings for contacts and groups.
 * ReqBase.toJsonString serializes the public fields with their names as keys, for example
 * {"userId":"u1","contactsVersion":"3",...}; Gson leaves null fields out by default. The accessors
 * only read and write those same fields.
 */
package com.cydelix.net.http.req;

public class ReqContactsList extends ReqBase{

    public ReqContactsList(String userId,String contactsVersion,
                           String countryCode,String groupVersion){
        this.userId = userId;
        this.contactsVersion = contactsVersion;
        this.countryCode = countryCode;
        this.groupVersion = groupVersion;
    }

    /**
     * Field names double as JSON keys, so renaming one changes what the request sends.
     */
    public String userId;
    public String contactsVersion;
    public String countryCode;
    public String groupVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContactsVersion() {
        return contactsVersion;
    }

    public void setContactsVersion(String contactsVersion) {
        this.contactsVersion = contactsVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }
}
