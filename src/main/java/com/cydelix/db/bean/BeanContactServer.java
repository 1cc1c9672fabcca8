/*
 * Holds one contact row of the contact_server table, mapped by ORMLite through the field
 * annotations. The copying constructor fills it from a ContactsListData.ContactsListBean received
 * over the network and leaves gid, id, status and rawDataId at their defaults. initPinyinKey then
 * derives the sort keys letters and szm from the name, or from the phone when the name is blank,
 * so call it after the name and phone are set.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.net.http.resp.bean.ContactsListData;
import com.cydelix.reference.util.StringUtils;
import com.tang.addressbook.PinyinUtil;

@DatabaseTable(tableName = "contact_server")
public class BeanContactServer{
    /**
     * Local row key that ORMLite assigns on insert. It is separate from the String id and the
     * numeric cId, and it stays 0 on a freshly built object.
     */
    @DatabaseField(canBeNull = false, columnName = "gid", generatedId = true)
    public int gid;
    @DatabaseField(canBeNull = true, columnName = "id")
    public String id;
    @DatabaseField(canBeNull = true, columnName = "cId")
    public int cId;
    @DatabaseField(canBeNull = true, columnName = "name")
    public String name;
    @DatabaseField(canBeNull = true, columnName = "nameAbb")
    public String nameAbb;
    @DatabaseField(canBeNull = true, columnName = "phone")
    public String phone;
    @DatabaseField(canBeNull = true, columnName = "email")
    public String email;
    @DatabaseField(canBeNull = true, columnName = "letters") //拼音
    public String letters;
    @DatabaseField(canBeNull = true, columnName = "szm") //首字母
    public String szm;
    @DatabaseField(canBeNull = true, columnName = "status")
    public String status;
    @DatabaseField(canBeNull = true, columnName = "rawDataId")
    public int rawDataId;
    @DatabaseField(canBeNull = true, columnName = "company")
    public String company;
    @DatabaseField(canBeNull = true, columnName = "userId")
    public String userId;
    @DatabaseField(canBeNull = true, columnName = "avatar")
    public String avatar;

    public BeanContactServer() {}

    public BeanContactServer(ContactsListData.ContactsListBean bean) {
        // The incoming cId is a String and is parsed only when it is non-blank and all digits, so
        // "42" gives 42 while "" or "4a" gives 0.
        setcId(StringUtils.isNotBlank(bean.getCId())
                && StringUtils.isNumeric(bean.getCId()) ? Integer.parseInt(bean.getCId()) : 0);
        setName(bean.getName());
        setNameAbb(bean.getNameAbb());
        // Only the incoming bean's default phone and default email are kept.
        setPhone(bean.getPhoneDefault());
        setEmail(bean.getEmailDefault());
        setLetters(bean.getLetters());
        setCompany(bean.getCompany());
        setSzm(bean.getSzm());
        setUserId(bean.getUserId());
        setAvatar(bean.getAvatar());
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getSzm() {
        return szm;
    }

    public void setSzm(String szm) {
        this.szm = szm;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRawDataId() {
        return rawDataId;
    }

    public void setRawDataId(int rawDataId) {
        this.rawDataId = rawDataId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Recomputes the search keys: letters becomes the uppercased pinyin of the name, and szm
     * becomes its first character, uppercased. When the name is blank the phone stands in: phone
     * "13800000000" gives letters and name "13800000000" and szm "1".
     */
    public void initPinyinKey() {
        if (StringUtils.isBlank(getName())) {
            // letters is set first and name is then copied from it, so both end up as the phone.
            // If the phone is blank too, szm keeps its earlier value.
            setLetters(getPhone());
            setName(getLetters());
        } else {
            setLetters(PinyinUtil.hanziToPinyin(getName()).toUpperCase());
        }
        // Guards substring(0, 1), which needs a non-empty string.
        if (StringUtils.isNotBlank(getLetters())) {
            setSzm(getLetters().substring(0, 1).toUpperCase());
        }
    }
}
