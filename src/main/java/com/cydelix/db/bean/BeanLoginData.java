/*
 * Keeps the logged-in account's data as a single ORMLite row in login_data so it can be read back
 * locally. The LoginResp constructor copies each server property into a column, and toLoginData
 * rebuilds a fresh LoginResp from those columns, so the bean mirrors LoginResp in both directions
 * with only the local id added. Both methods list the same 33 properties. A property added on one
 * side has to appear in the field list, the constructor and toLoginData, or it does not survive
 * the round trip.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.net.http.resp.bean.LoginResp;

@DatabaseTable(tableName = "login_data")
public class BeanLoginData {
    /**
     * Local key generated by ORMLite on insert. It has no counterpart in LoginResp, so neither the
     * copying constructor nor toLoginData reads or writes it, and a bean built from a response has
     * id 0 until it is saved.
     */
    @DatabaseField(canBeNull = false, columnName = "id", generatedId = true)
    public int id;
    /**
     * The int columns are Java primitives, so the fields themselves can never be null, and a bean
     * not filled from a response holds 0 in each of them.
     */
    @DatabaseField(canBeNull = true, columnName = "userStatus")
    public int userStatus;
    /**
     * userId is an int here, while the contact_server table stores userId as a String, so
     * comparing the two needs a conversion.
     */
    @DatabaseField(canBeNull = true, columnName = "userId")
    public int userId;
    @DatabaseField(canBeNull = true, columnName = "userName")
    public String userName;
    @DatabaseField(canBeNull = true, columnName = "icon_url")
    public String icon_url;
    @DatabaseField(canBeNull = true, columnName = "productType")
    public int productType;
    @DatabaseField(canBeNull = true, columnName = "mailTemplateLanguage")
    public String mailTemplateLanguage;
    @DatabaseField(canBeNull = true, columnName = "pcode1")
    public String pcode1;
    @DatabaseField(canBeNull = true, columnName = "pcode2")
    public String pcode2;
    @DatabaseField(canBeNull = true, columnName = "identity")
    public int identity;
    @DatabaseField(canBeNull = true, columnName = "siteUrl")
    public String siteUrl;
    @DatabaseField(canBeNull = true, columnName = "selfName")
    public String selfName;
    @DatabaseField(canBeNull = true, columnName = "email")
    public String email;
    @DatabaseField(canBeNull = true, columnName = "mobile")
    public String mobile;
    @DatabaseField(canBeNull = true, columnName = "listConf")
    public int listConf;
    @DatabaseField(canBeNull = true, columnName = "billingCode")
    public String billingCode;
    @DatabaseField(canBeNull = true, columnName = "msg_token")
    public String msg_token;
    @DatabaseField(canBeNull = true, columnName = "bindMobile")
    public int bindMobile;
    @DatabaseField(canBeNull = true, columnName = "deployment")
    public int deployment;
    @DatabaseField(canBeNull = true, columnName = "usedAPP")
    public int usedAPP;
    @DatabaseField(canBeNull = true, columnName = "isSyncBook")
    public int isSyncBook;
    @DatabaseField(canBeNull = true, columnName = "allowHostCall")
    public int allowHostCall;
    @DatabaseField(canBeNull = true, columnName = "confscalePC")
    public int confscalePC;
    /**
     * expireday is copied as is; nothing in this class compares it with the current date.
     */
    @DatabaseField(canBeNull = true, columnName = "expireday")
    public int expireday;
    @DatabaseField(canBeNull = true, columnName = "pwdType")
    public int pwdType;
    @DatabaseField(canBeNull = true, columnName = "customerName")
    public String customerName;
    @DatabaseField(canBeNull = true, columnName = "organizationId")
    public String organizationId;
    /**
     * contactsVersion and groupVersion are kept as Strings exactly as the response gives them;
     * this class neither parses nor compares them.
     */
    @DatabaseField(canBeNull = true, columnName = "contactsVersion")
    public String contactsVersion;
    @DatabaseField(canBeNull = true, columnName = "groupVersion")
    public String groupVersion;
    @DatabaseField(canBeNull = true, columnName = "loginPass")
    public int loginPass;
    @DatabaseField(canBeNull = true, columnName = "showContacts")
    public int showContacts;
    @DatabaseField(canBeNull = true, columnName = "bindMail")
    public int bindMail;
    /**
     * password is copied in both directions like every other non-id column, so this column holds
     * whatever LoginResp.getPassword returned.
     */
    @DatabaseField(canBeNull = true, columnName = "password")
    public String password;
    @DatabaseField(canBeNull = true, columnName = "box")
    public int box;

    /**
     * No-argument constructor that ORMLite uses to instantiate rows when it reads them; every
     * field starts at null or 0.
     */
    public BeanLoginData() {
    }

    /**
     * Builds an unsaved row from a login response by copying each of the 33 properties through its
     * setter. id is left at 0, so ORMLite generates it when the bean is created in the table.
     */
    public BeanLoginData(LoginResp loginResp) {
        // The setters are plain assignments, so values pass through unchanged: a null String from
        // the response is stored as null, and an int keeps whatever value the response holds.
        setUserStatus(loginResp.getUserStatus());
        setUserId(loginResp.getUserId());
        setUserName(loginResp.getUserName());
        setPassword(loginResp.getPassword());
        setIcon_url(loginResp.getIcon_url());
        setProductType(loginResp.getProductType());
        setMailTemplateLanguage(loginResp.getMailTemplateLanguage());
        setPcode1(loginResp.getPcode1());
        setPcode2(loginResp.getPcode2());
        setIdentity(loginResp.getIdentity());
        setSiteUrl(loginResp.getSiteUrl());
        setSelfName(loginResp.getSelfName());
        setEmail(loginResp.getEmail());
        setMobile(loginResp.getMobile());
        setListConf(loginResp.getListConf());
        setBillingCode(loginResp.getBillingCode());
        setMsg_token(loginResp.getMsg_token());
        setBindMobile(loginResp.getBindMobile());
        // bindMail is set right after bindMobile, out of field order. This has no effect, because
        // each setter touches only its own field.
        setBindMail(loginResp.getBindMail());
        setDeployment(loginResp.getDeployment());
        setUsedAPP(loginResp.getUsedAPP());
        setIsSyncBook(loginResp.getIsSyncBook());
        setAllowHostCall(loginResp.getAllowHostCall());
        setConfscalePC(loginResp.getConfscalePC());
        setExpireday(loginResp.getExpireday());
        setPwdType(loginResp.getPwdType());
        setCustomerName(loginResp.getCustomerName());
        setOrganizationId(loginResp.getOrganizationId());
        setContactsVersion(loginResp.getContactsVersion());
        setGroupVersion(loginResp.getGroupVersion());
        setLoginPass(loginResp.getLoginPass());
        setShowContacts(loginResp.getShowContacts());
        setBox(loginResp.getBox());

    }

    /**
     * Returns the generated key once the row has been created or read back from the table. It is 0
     * on a bean that was only built from a LoginResp.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    /**
     * Rebuilds a new LoginResp from the stored columns, the inverse of the copying constructor.
     * The same 33 properties are copied back and id is dropped. Any LoginResp property not set
     * here keeps whatever value new LoginResp() gives it. Each call returns a separate object, so
     * changes to it do not reach this bean or its row.
     */
    public LoginResp toLoginData(){
        LoginResp loginResp = new LoginResp();
        // The setter calls follow the constructor's order, so a missing or mismatched pair shows
        // up when the two lists are compared side by side.
        loginResp.setUserStatus(getUserStatus());
        loginResp.setUserId(getUserId());
        loginResp.setUserName(getUserName());
        loginResp.setPassword(getPassword());
        loginResp.setIcon_url(getIcon_url());
        loginResp.setProductType(getProductType());
        loginResp.setMailTemplateLanguage(getMailTemplateLanguage());
        loginResp.setPcode1(getPcode1());
        loginResp.setPcode2(getPcode2());
        loginResp.setIdentity(getIdentity());
        loginResp.setSiteUrl(getSiteUrl());
        loginResp.setSelfName(getSelfName());
        loginResp.setEmail(getEmail());
        loginResp.setMobile(getMobile());
        loginResp.setListConf(getListConf());
        loginResp.setBillingCode(getBillingCode());
        loginResp.setMsg_token(getMsg_token());
        loginResp.setBindMobile(getBindMobile());
        loginResp.setBindMail(getBindMail());
        loginResp.setDeployment(getDeployment());
        loginResp.setUsedAPP(getUsedAPP());
        loginResp.setIsSyncBook(getIsSyncBook());
        loginResp.setAllowHostCall(getAllowHostCall());
        loginResp.setConfscalePC(getConfscalePC());
        loginResp.setExpireday(getExpireday());
        loginResp.setPwdType(getPwdType());
        loginResp.setCustomerName(getCustomerName());
        loginResp.setOrganizationId(getOrganizationId());
        loginResp.setContactsVersion(getContactsVersion());
        loginResp.setGroupVersion(getGroupVersion());
        loginResp.setLoginPass(getLoginPass());
        loginResp.setShowContacts(getShowContacts());
        loginResp.setBox(getBox());
        // Round trip example: a response with userId 1001 and userName "demo" yields a bean
        // holding 1001 and "demo", and this method returns a LoginResp holding those same two
        // values.
        return loginResp;
    }


}
