/*
 * ORM-mapped row of the contact table holding one contact's name, name spellings, phone, email,
 * company, avatar, status and several ids. A row can be built from a BeanContactServer by copying
 * its fields, and can be turned into a ReqUploadAddressBook.Contact for upload. That conversion
 * replaces nulls with empty strings and wraps the single phone and email into one-item lists typed
 * "0".
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.net.http.req.ReqUploadAddressBook;

import java.util.ArrayList;
import java.util.List;

/**
 * 本Bean类对应着 数据库表。
 */
@DatabaseTable(tableName = "contact")
public class BeanContact {

    /**
     * 自增长id
     */
    @DatabaseField(columnName = "gid", canBeNull = true, generatedId = true)
    public int gid;

    /**
     * A String id separate from the generated gid; it is copied from the server record and sent as
     * the contact id by toAddressBook, with null sent as "".
     */
    @DatabaseField(columnName = "id", canBeNull = true)
    public String id;

    @DatabaseField(columnName = "cId", canBeNull = true)
    public int cId;

    @DatabaseField(columnName = "rawDataId", canBeNull = true)
    public int rawDataId;

    /**
     * 名字
     */
    @DatabaseField(columnName = "name", canBeNull = true)
    public String name;

    /**
     * 名字全拼
     */
    @DatabaseField(columnName = "nameAbb", canBeNull = true)
    public String nameAbb;

    /**
     * 电话号码
     */
    @DatabaseField(columnName = "phone", canBeNull = true)
    public String phone;

    /**
     * 邮箱
     */
    @DatabaseField(columnName = "email", canBeNull = true)
    public String email;

    /**
     * 名字首字母
     */
    @DatabaseField(columnName = "letters", canBeNull = true)
    public String letters;

    /**
     * 公司名称
     */
    @DatabaseField(columnName = "company", canBeNull = true)
    public String company;

    /**
     * 首字母
     */
    @DatabaseField(columnName = "szm", canBeNull = true)
    public String szm;
    /**
     * userID
     */
    @DatabaseField(columnName = "userId", canBeNull = true)
    public String userId;

    /**
     * 头像
     */
    @DatabaseField(columnName = "avatar", canBeNull = true)
    public String avatar;

    /**
     * status
     */
    @DatabaseField(columnName = "status", canBeNull = true)
    public String status;

    /**
     * Set only through its setter: neither the server-copy constructor nor toAddressBook reads or
     * writes orgName or position.
     */
    @DatabaseField(columnName = "org_name", canBeNull = true)
    public String orgName;

    @DatabaseField(columnName = "position", canBeNull = true)
    public String position;


    /**
     * OrmLite needs a no-argument constructor to build instances when reading rows.
     */
    public BeanContact() {
    }

    /**
     * Copies thirteen fields from the server record but not gid, so a row built this way gets a
     * fresh generated id on insert; a null server throws NullPointerException on the first getter.
     */
    public BeanContact(BeanContactServer server) {
        setId(server.getId());
        setcId(server.getcId());
        setName(server.getName());
        setNameAbb(server.getNameAbb());
        setPhone(server.getPhone());
        setEmail(server.getEmail());
        setLetters(server.getLetters());
        setCompany(server.getCompany());
        setSzm(server.getSzm());
        setUserId(server.getUserId());
        setAvatar(server.getAvatar());
        setRawDataId(server.getRawDataId());
        setStatus(server.getStatus());
    }

    /**
     * Sends id, name, nameAbb, company, avatar, letters and szm plus one phone and one email, each
     * null turned into ""; userId, status, cId, rawDataId, gid, orgName and position are not part
     * of the request.
     */
    public ReqUploadAddressBook.Contact toAddressBook() {
        ReqUploadAddressBook.Contact beanContact = new ReqUploadAddressBook.Contact();

        beanContact.setId(getId() == null ? "" : getId());
        beanContact.setName(getName() == null ? "" : getName());
        beanContact.setNameAbb(getNameAbb() == null ? "" : getNameAbb());
        beanContact.setCompany(getCompany() == null ? "" : getCompany());
        beanContact.setAvatar(getAvatar() == null ? "" : getAvatar());
        beanContact.setLetters(getLetters() == null ? "" : getLetters());
        beanContact.setSzm(getSzm() == null ? "" : getSzm());

        // The list always holds exactly one entry, even with no phone: a null phone gives one item
        // with type "0" and number "".
        ReqUploadAddressBook.AddressBookPhone phoneBean = new ReqUploadAddressBook.AddressBookPhone();
        phoneBean.setPhoneType("0");
        phoneBean.setPhoneNumber(getPhone() == null ? "" : getPhone());
        List<ReqUploadAddressBook.AddressBookPhone> listPhone = new ArrayList<>();
        listPhone.add(phoneBean);
        beanContact.setPhone(listPhone);

        // Same one-item rule as the phone: a null email gives one item with type "0" and address
        // "".
        ReqUploadAddressBook.AddressBookEmail emailBean = new ReqUploadAddressBook.AddressBookEmail();
        emailBean.setEmailType("0");
        emailBean.setEmailAddress(getEmail() == null ? "" : getEmail());
        List<ReqUploadAddressBook.AddressBookEmail> listEmail = new ArrayList<>();
        listEmail.add(emailBean);
        beanContact.setEmail(listEmail);

        return beanContact;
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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
