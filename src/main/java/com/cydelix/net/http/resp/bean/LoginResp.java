/*
 * Carries the login response: account identity, contact details, feature switches, site and
 * customer settings and a nested client-version object, all as public fields that Gson sets by
 * name in parseJsonString. Gson writes the fields directly and never calls the setters, so logic
 * placed in a setter does not run while parsing. Int switches and counters read as 0 when their
 * key is absent, while strings and the nested object read as null. Because the class is
 * Serializable, every field type added here must also be Serializable.
 */
package com.cydelix.net.http.resp.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class LoginResp implements Serializable {
    /**
     * JSON keys are matched to these names exactly and case-sensitively, so keys such as msg_token
     * and icon_url keep their underscore. An int field given a non-numeric JSON value makes
     * parsing throw JsonSyntaxException. A missing key leaves 0, which cannot be told apart from a
     * sent 0.
     */
    public int identity;
    /**
     * String fields stay null when their key is absent, and the getters return that null as is, so
     * callers need null checks before using them.
     */
    public String billingCode;
    public String summit;
    public String selfName;
    public String email;
    public String mobile;
    public int listConf;
    public int pwdType;
    public String msg_token;
    public int bindMobile;
    public int bindMail;
    public int usedAPP;
    /**
     * Filled by Gson from a nested JSON object. It is null when clientVersion is absent, so
     * getClientVersion().getVersion() needs a null check first.
     */
    public ClientVersionBean clientVersion;
    /**
     * Plain strings copied from the JSON keys of the same names; nothing in this class transforms
     * them.
     */
    public String us;
    public String up;
    public String password;
    public String updatePasswdUrl;
    public String customerCode;
    public String siteId;
    public String conferencePass;
    public int daysLeft;
    public String mailTemplateLanguage;
    public String pcode2;
    public String pcode1;
    public String siteUrl;
    public int loginPass;
    public int deployment;
    public int isSyncBook;
    public int allowHostCall;
    public int showContacts;
    public int confscalePC;
    public int expireday;
    public String customerName;
    public String organizationId;
    /**
     * These two version values are Strings here, unlike the int fields of the same names in
     * ContactsListData, so comparing the two needs a conversion and a null check first.
     */
    public String contactsVersion;
    public String groupVersion;
    /**
     * A String, unlike most flag-style fields here, so a JSON number arrives as its text form: 1
     * becomes "1". A missing key gives null.
     */
    public String isApply;

    public int userStatus;
    public int userId;      // 企业用户
    public String userName;   // 企业用户
    public String icon_url; // 企业用户头像
    public int productType; // 企业用户类型
    public int updatePasswdTip;
    public String wxUnionid;
    public String wxNickName;
    public int confscalePSTN;
    public int box;
    public int balanceEnough;
    public int summary;
    public int space;
    public int accessNumber;
    public int multiCall;
    // 复制链接入会
    public String attendeeJoinUrl;

    /**
     * The accessors below each read or write one field and are not used by Gson. They let callers
     * build or change a LoginResp by hand, for example before serializing it.
     */
    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getMailTemplateLanguage() {
        return mailTemplateLanguage;
    }

    public void setMailTemplateLanguage(String mailTemplateLanguage) {
        this.mailTemplateLanguage = mailTemplateLanguage;
    }

    public String getPcode1() {
        return pcode1;
    }

    public void setPcode1(String pcode1) {
        this.pcode1 = pcode1;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }

    public String getSummit() {
        return summit;
    }

    public void setSummit(String summit) {
        this.summit = summit;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getListConf() {
        return listConf;
    }

    public void setListConf(int listConf) {
        this.listConf = listConf;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getMsg_token() {
        return msg_token;
    }

    public void setMsg_token(String msg_token) {
        this.msg_token = msg_token;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(int bindMobile) {
        this.bindMobile = bindMobile;
    }

    public int getBindMail() {
        return bindMail;
    }

    public void setBindMail(int bindMail) {
        this.bindMail = bindMail;
    }

    public int getDeployment() {
        return deployment;
    }

    public void setDeployment(int deployment) {
        this.deployment = deployment;
    }

    public int getUsedAPP() {
        return usedAPP;
    }

    public void setUsedAPP(int usedAPP) {
        this.usedAPP = usedAPP;
    }

    public int getIsSyncBook() {
        return isSyncBook;
    }

    public void setIsSyncBook(int isSyncBook) {
        this.isSyncBook = isSyncBook;
    }

    public int getAllowHostCall() {
        return allowHostCall;
    }

    public void setAllowHostCall(int allowHostCall) {
        this.allowHostCall = allowHostCall;
    }

    public int getConfscalePC() {
        return confscalePC;
    }

    public void setConfscalePC(int confscalePC) {
        this.confscalePC = confscalePC;
    }

    public int getExpireday() {
        return expireday;
    }

    public void setExpireday(int expireday) {
        this.expireday = expireday;
    }

    public int getPwdType() {
        return pwdType;
    }

    public void setPwdType(int pwdType) {
        this.pwdType = pwdType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getContactsVersion() {
        return contactsVersion;
    }

    public void setContactsVersion(String contactsVersion) {
        this.contactsVersion = contactsVersion;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public int getLoginPass() {
        return loginPass;
    }

    public void setLoginPass(int loginPass) {
        this.loginPass = loginPass;
    }

    public int getShowContacts() {
        return showContacts;
    }

    public void setShowContacts(int showContacts) {
        this.showContacts = showContacts;
    }

    public ClientVersionBean getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(ClientVersionBean clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public int getUpdatePasswdTip() {
        return updatePasswdTip;
    }

    public void setUpdatePasswdTip(int updatePasswdTip) {
        this.updatePasswdTip = updatePasswdTip;
    }

    public String getUpdatePasswdUrl() {
        return updatePasswdUrl;
    }

    public void setUpdatePasswdUrl(String updatePasswdUrl) {
        this.updatePasswdUrl = updatePasswdUrl;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getConferencePass() {
        return conferencePass;
    }

    public void setConferencePass(String conferencePass) {
        this.conferencePass = conferencePass;
    }

    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }


    /**
     * Nested object read from the clientVersion key. Its field Version starts with a capital
     * letter, so the JSON key must be Version, not version. The accessors use the conventional
     * getVersion and setVersion names, which Gson ignores. It implements Serializable so that
     * LoginResp stays serializable while this field is set.
     */
    public static class ClientVersionBean implements Serializable {
        public String Version;
        public String mv;

        public String getVersion() {
            return Version;
        }

        public void setVersion(String version) {
            this.Version = version;
        }

        public String getMv() {
            return mv;
        }

        public void setMv(String mv) {
            this.mv = mv;
        }
    }

    /**
     * Its four String fields stay null for absent keys. Unlike ClientVersionBean it does not
     * implement Serializable, so it cannot be stored in a field of the serializable LoginResp
     * without that changing.
     */
    public static class ConfListBean {
        public String hostName;
        public String pcode2;
        public String email;
        public String selfName;

        public String getHostName() {
            return hostName;
        }

        public void setHostName(String hostName) {
            this.hostName = hostName;
        }

        public String getPcode2() {
            return pcode2;
        }

        public void setPcode2(String pcode2) {
            this.pcode2 = pcode2;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSelfName() {
            return selfName;
        }

        public void setSelfName(String selfName) {
            this.selfName = selfName;
        }
    }


    /**
     * 把json字符串转换为实体对象
     */
    public static LoginResp parseJsonString(String json) {
        // Creates a new Gson per call, deserializes into LoginResp, then runs decodeUnicode on the
        // result. The input must hold a JSON object: for empty input Gson returns null and
        // resp.decodeUnicode() throws NullPointerException, and malformed JSON throws
        // JsonSyntaxException out of this method.
        Gson gson = new Gson();
        LoginResp resp = gson.fromJson(json, LoginResp.class);
        resp.decodeUnicode();
        return resp;
    }


    /**
     * Called once by parseJsonString after every field is set. Its body is empty, so the returned
     * object holds exactly what Gson read. This is the one step that runs after parsing, since the
     * setters are bypassed.
     */
    public void decodeUnicode() {
    }

    /**
     * The accessors from here on belong to fields declared at the top of the class. Their position
     * after parseJsonString has no effect, because Gson binds fields, not methods.
     */
    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public int getConfscalePSTN() {
        return confscalePSTN;
    }

    public void setConfscalePSTN(int confscalePSTN) {
        this.confscalePSTN = confscalePSTN;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public int getBalanceEnough() {
        return balanceEnough;
    }

    public void setBalanceEnough(int balanceEnough) {
        this.balanceEnough = balanceEnough;
    }

    public int getSummary() {
        return summary;
    }

    public void setSummary(int summary) {
        this.summary = summary;
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(int accessNumber) {
        this.accessNumber = accessNumber;
    }

    public int getMultiCall() {
        return multiCall;
    }

    public void setMultiCall(int multiCall) {
        this.multiCall = multiCall;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }
}
