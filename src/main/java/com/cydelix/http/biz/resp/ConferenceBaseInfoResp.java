/*
 * Response entity that gathers conference details into one flat object, together with a large set
 * of user account fields. The conference details are title, times, pcodes, join URLs, access
 * numbers and invitees. Every field is public and also has a getter and setter, and the two nested
 * classes each hold one access-number entry or one invitee. Nothing in the class fills, checks or
 * links its fields: reference fields start null, numeric ones 0 and booleans false until something
 * sets them. Many fields are typed Object or List<?>, so a reader must test the runtime type
 * before using such a value.
 */
package com.cydelix.http.biz.resp;

import java.util.List;

public class ConferenceBaseInfoResp {

    /**
     * The user id is a String here, while id further down is an int, and the class keeps no link
     * between the two.
     */
    public String userId;
    public String conferenceTitle;
    /**
     * Start, end, current and real start times are all Strings and nothing here parses them.
     * Comparing or subtracting them needs a parse by the caller, and that fails on null or
     * malformed text.
     */
    public String startTime;
    /**
     * The length is kept as text, so a caller doing arithmetic must parse it first. A numeric
     * parse of null or non-numeric text throws.
     */
    public String length;
    /**
     * pcode1 and pcode2 are independent Strings, and neither is derived from the other or from
     * conferenceId.
     */
    public String pcode1;
    public String pcode2;
    public String conferenceId;
    public String timezone;
    /**
     * This is typed Object, so it holds whatever was assigned, whether a list, a map or null.
     * Callers must check the type before casting.
     */
    public Object inviteeGroupList;
    public String conftype;
    /**
     * The temporary conference id is separate from conferenceId; both are Strings and nothing here
     * derives one from the other.
     */
    public String tempConferenceId;
    public String endTime;
    public String status;
    public String currentTime;
    /**
     * This is kept as a plain String with no URL parsing, so an invalid value only shows up when
     * someone tries to use it.
     */
    public String moreAccessNumUrl;
    public String language;
    /**
     * pwdType is a String here, whereas ClusterStatusResp keeps pwdType as an int. Compare it as
     * text, for example "1" rather than 1.
     */
    public String pwdType;
    public String informType;
    public String realStartTime;
    /**
     * Host and attendee join URLs are separate fields, and nothing here chooses between them, so
     * the caller decides which one to use.
     */
    public String hostJoinUrl;
    public String attendeeJoinUrl;
    public String location;
    public String joinType;
    public String needSupport;
    /**
     * A wildcard list can be read only as Object elements, and nothing except null can be added
     * through this type.
     */
    public List<?> orgDetails;
    public String from;
    public String password;
    /**
     * Primitive long time fields read as 0 when never set, and that cannot be told apart from a
     * real 0.
     */
    public long registertime;
    public int sex;
    /**
     * Boolean flags default to false, so an absent flag and an explicit false look the same.
     */
    public boolean mailVerified;
    public boolean phoneVerified;
    /**
     * role, userstatus, passType, passwordLevel and sex are ints with no range checks, so any int
     * is accepted, including the default 0.
     */
    public int role;
    public long passwordUpdateTime;
    public int passwordLevel;
    public boolean ecologicalUser;
    public int passType;
    public String email;
    public String userName;
    public String name;
    public int userstatus;
    /**
     * This is typed Object, like phoneTypeName below, so it accepts any value. Only the
     * String-typed fields give compile-time typing.
     */
    public Object mobileNumber;
    public Object phoneTypeName;
    /**
     * The element type is AccessNumBean, so, unlike the List<?> fields, its entries can be read
     * directly as area and number pairs.
     */
    public List<AccessNumBean> accessNum;
    /**
     * cacheKeyPrefix with cacheUniqueKey, and keyPrefix with uniqueKey, are two separate pairs,
     * and no code here copies one into the other.
     */
    public String cacheKeyPrefix;
    public int cacheUniqueKey;
    public String billingcode;
    public String keyPrefix;
    public int uniqueKey;

    public int id;
    public String loginName;
    /**
     * firstName is Object while middleName and lastName are Strings, so only the last two can be
     * used as text without a cast.
     */
    public Object firstName;
    public String middleName;
    public String lastName;
    public Object productStatus;
    public String namepinyin;
    public String namepinyinFull;
    public boolean register;
    /**
     * lastlogintime and createTime are Object, while registertime, passwordUpdateTime and
     * lastUpdateTime are longs. Time values in this class therefore come in mixed types and need
     * per-field handling.
     */
    public Object lastlogintime;
    public boolean userforgetflag;
    public Object organizationId;
    public String organizationName;
    public Object parentOrgName;
    public Object oldOrgNodeCode;
    public Object orgNodeCode;
    public Object position;
    public String displayName;
    public Object homePage;
    public String iconUrl;
    public Object description;
    public long lastUpdateTime;
    public Object office;
    public Object officePhone;
    public Object sign;
    public Object contactId;
    /**
     * obj and key are typed Object, and this class gives them no further structure.
     */
    public Object obj;
    public Object cityCode;
    public Object countryCode;
    public Object subCode;
    /**
     * userTpList and otherProperty are List<?> like orgDetails, so their elements can only be read
     * as Object.
     */
    public List<?> userTpList;
    public List<?> otherProperty;
    public Object createTime;
    public Object key;
    public Object externalUserName;
    public Object externalUserAddr;
    public Object externalConfigId;
    /**
     * This count is kept separately, and nothing here sets it from invitee.size(), so the two can
     * differ.
     */
    public int total_invitee;

    /**
     * This is a typed list of InviteeBean that stays null until it is set, so check it for null
     * before iterating.
     */
    public List<InviteeBean> invitee;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConferenceTitle() {
        return conferenceTitle;
    }

    public void setConferenceTitle(String conferenceTitle) {
        this.conferenceTitle = conferenceTitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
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

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getConftype() {
        return conftype;
    }

    public void setConftype(String conftype) {
        this.conftype = conftype;
    }

    public String getTempConferenceId() {
        return tempConferenceId;
    }

    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public String getInformType() {
        return informType;
    }

    public void setInformType(String informType) {
        this.informType = informType;
    }

    public String getRealStartTime() {
        return realStartTime;
    }

    public void setRealStartTime(String realStartTime) {
        this.realStartTime = realStartTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the stored reference as it is, without copying or casting it.
     */
    public Object getInviteeGroupList() {
        return inviteeGroupList;
    }

    public void setInviteeGroupList(Object inviteeGroupList) {
        this.inviteeGroupList = inviteeGroupList;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getNeedSupport() {
        return needSupport;
    }

    public void setNeedSupport(String needSupport) {
        this.needSupport = needSupport;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBillingcode() {
        return billingcode;
    }

    public void setBillingcode(String billingcode) {
        this.billingcode = billingcode;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public int getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(int uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * Returns the stored string itself; nothing in this class masks or clears it.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public Object getFirstName() {
        return firstName;
    }

    public void setFirstName(Object firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(int userstatus) {
        this.userstatus = userstatus;
    }

    public Object getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(Object productStatus) {
        this.productStatus = productStatus;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Object getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(Object mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * Boolean properties use the is prefix of the JavaBeans convention, so the property name stays
     * register.
     */
    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public String getNamepinyin() {
        return namepinyin;
    }

    public void setNamepinyin(String namepinyin) {
        this.namepinyin = namepinyin;
    }

    public String getNamepinyinFull() {
        return namepinyinFull;
    }

    public void setNamepinyinFull(String namepinyinFull) {
        this.namepinyinFull = namepinyinFull;
    }

    public long getRegistertime() {
        return registertime;
    }

    public void setRegistertime(long registertime) {
        this.registertime = registertime;
    }

    public Object getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(Object lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public boolean isUserforgetflag() {
        return userforgetflag;
    }

    public void setUserforgetflag(boolean userforgetflag) {
        this.userforgetflag = userforgetflag;
    }

    public Object getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Object organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public Object getParentOrgName() {
        return parentOrgName;
    }

    public void setParentOrgName(Object parentOrgName) {
        this.parentOrgName = parentOrgName;
    }

    public Object getOldOrgNodeCode() {
        return oldOrgNodeCode;
    }

    public void setOldOrgNodeCode(Object oldOrgNodeCode) {
        this.oldOrgNodeCode = oldOrgNodeCode;
    }

    public Object getOrgNodeCode() {
        return orgNodeCode;
    }

    public void setOrgNodeCode(Object orgNodeCode) {
        this.orgNodeCode = orgNodeCode;
    }

    public Object getPosition() {
        return position;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Object getHomePage() {
        return homePage;
    }

    public void setHomePage(Object homePage) {
        this.homePage = homePage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Object getOffice() {
        return office;
    }

    public void setOffice(Object office) {
        this.office = office;
    }

    public Object getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(Object officePhone) {
        this.officePhone = officePhone;
    }

    public Object getSign() {
        return sign;
    }

    public void setSign(Object sign) {
        this.sign = sign;
    }

    public Object getContactId() {
        return contactId;
    }

    public void setContactId(Object contactId) {
        this.contactId = contactId;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getCityCode() {
        return cityCode;
    }

    public void setCityCode(Object cityCode) {
        this.cityCode = cityCode;
    }

    public Object getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Object countryCode) {
        this.countryCode = countryCode;
    }

    public Object getSubCode() {
        return subCode;
    }

    public void setSubCode(Object subCode) {
        this.subCode = subCode;
    }

    public Object getPhoneTypeName() {
        return phoneTypeName;
    }

    public void setPhoneTypeName(Object phoneTypeName) {
        this.phoneTypeName = phoneTypeName;
    }

    public boolean isMailVerified() {
        return mailVerified;
    }

    public void setMailVerified(boolean mailVerified) {
        this.mailVerified = mailVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public long getPasswordUpdateTime() {
        return passwordUpdateTime;
    }

    public void setPasswordUpdateTime(long passwordUpdateTime) {
        this.passwordUpdateTime = passwordUpdateTime;
    }

    public int getPasswordLevel() {
        return passwordLevel;
    }

    public void setPasswordLevel(int passwordLevel) {
        this.passwordLevel = passwordLevel;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getExternalUserName() {
        return externalUserName;
    }

    public void setExternalUserName(Object externalUserName) {
        this.externalUserName = externalUserName;
    }

    public Object getExternalUserAddr() {
        return externalUserAddr;
    }

    public void setExternalUserAddr(Object externalUserAddr) {
        this.externalUserAddr = externalUserAddr;
    }

    public Object getExternalConfigId() {
        return externalConfigId;
    }

    public void setExternalConfigId(Object externalConfigId) {
        this.externalConfigId = externalConfigId;
    }

    public boolean isEcologicalUser() {
        return ecologicalUser;
    }

    public void setEcologicalUser(boolean ecologicalUser) {
        this.ecologicalUser = ecologicalUser;
    }

    public String getCacheKeyPrefix() {
        return cacheKeyPrefix;
    }

    public void setCacheKeyPrefix(String cacheKeyPrefix) {
        this.cacheKeyPrefix = cacheKeyPrefix;
    }

    public int getCacheUniqueKey() {
        return cacheUniqueKey;
    }

    public void setCacheUniqueKey(int cacheUniqueKey) {
        this.cacheUniqueKey = cacheUniqueKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHostJoinUrl() {
        return hostJoinUrl;
    }

    public void setHostJoinUrl(String hostJoinUrl) {
        this.hostJoinUrl = hostJoinUrl;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    /**
     * The getter and setter keep the field's underscore, so the bean property is named
     * total_invitee.
     */
    public int getTotal_invitee() {
        return total_invitee;
    }

    public void setTotal_invitee(int total_invitee) {
        this.total_invitee = total_invitee;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getMoreAccessNumUrl() {
        return moreAccessNumUrl;
    }

    public void setMoreAccessNumUrl(String moreAccessNumUrl) {
        this.moreAccessNumUrl = moreAccessNumUrl;
    }

    public List<?> getOrgDetails() {
        return orgDetails;
    }

    /**
     * Setters for the list fields store the caller's list reference, so later changes to that list
     * show through the getter.
     */
    public void setOrgDetails(List<?> orgDetails) {
        this.orgDetails = orgDetails;
    }

    public List<?> getUserTpList() {
        return userTpList;
    }

    public void setUserTpList(List<?> userTpList) {
        this.userTpList = userTpList;
    }

    public List<?> getOtherProperty() {
        return otherProperty;
    }

    public void setOtherProperty(List<?> otherProperty) {
        this.otherProperty = otherProperty;
    }

    public List<InviteeBean> getInvitee() {
        return invitee;
    }

    /**
     * Stores the given list directly, so passing null clears it and getInvitee then returns null.
     */
    public void setInvitee(List<InviteeBean> invitee) {
        this.invitee = invitee;
    }

    public List<AccessNumBean> getAccessNum() {
        return accessNum;
    }

    public void setAccessNum(List<AccessNumBean> accessNum) {
        this.accessNum = accessNum;
    }

    /**
     * One access-number entry holding an area label and a number, both plain Strings that start
     * null.
     */
    public static class AccessNumBean {

        public String area;
        public String number;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }


    /**
     * One invitee with name, cId and mobile. It is a static nested class, so it can be built
     * without an outer instance.
     */
    public static class InviteeBean {

        public String name;
        public String cId;
        public String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Named getcId rather than getCId. Under JavaBeans rules getcId maps to the property cId,
         * matching the field, while getCId would map to CId.
         */
        public String getcId() {
            return cId;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

}
