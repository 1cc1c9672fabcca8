/*
 * Row type of the contact_recently table, mapped by ORMLite, with the same fields as the
 * invitation bean but one contact per row instead of joined lists. A row is built either empty or
 * from a ContactsListData.ContactsListBean, whose default phone and default email become this
 * row's phone and email. initPinyinKey can afterwards rebuild letters and szm from the name,
 * falling back to the phone when the name is blank.
 */
package com.cydelix.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.net.http.resp.bean.ContactsListData;
import com.cydelix.reference.util.StringUtils;
import com.tang.addressbook.PinyinUtil;

/**
 * ClassName BeanContactRecently
 * Description 近期联系人bean类对象
 */
@DatabaseTable(tableName = "contact_recently")
public class BeanContactRecently {

    /**
     * 唯一id
     */
    @DatabaseField(canBeNull = false, columnName = "gid", generatedId = true)
    public int gid;

    /**
     * 联系人id
     */
    @DatabaseField(canBeNull = true, columnName = "id")
    public String id;

    /**
     * 联系人对应的帐号id号
     */
    @DatabaseField(canBeNull = true, columnName = "cId")
    public String cId;

    /**
     * 联系人名字
     */
    @DatabaseField(canBeNull = true, columnName = "name")
    public String name;

    /**
     * 备选名称
     */
    @DatabaseField(canBeNull = true, columnName = "nameAbb")
    public String nameAbb;

    /**
     * 电话号码
     */
    @DatabaseField(canBeNull = true, columnName = "phone")
    public String phone;

    /**
     * 邮箱
     */
    @DatabaseField(canBeNull = true, columnName = "email")
    public String email;

    /**
     * 拼音前缀
     */
    @DatabaseField(canBeNull = true, columnName = "letters")
    public String letters;

    /**
     * 公司名称
     */
    @DatabaseField(canBeNull = true, columnName = "company")
    public String company;

    /**
     * 拼音首字母
     */
    @DatabaseField(canBeNull = true, columnName = "szm")
    public String szm;

    /**
     * 用户操作的id号
     */
    @DatabaseField(canBeNull = true, columnName = "userId")
    public String userId;

    /**
     * 头像
     */
    @DatabaseField(canBeNull = true, columnName = "avatar")
    public String avatar;

    /**
     * 原始id
     */
    @DatabaseField(canBeNull = true, columnName = "rawDataId")
    public int rawDataId;

    /**
     * 状态信息
     */
    @DatabaseField(canBeNull = true, columnName = "status")
    public String status;

    /*------------------------------------------以下是getter/setter方法 -------------------------------------------------------------*/

    public int getGid() {
        return gid;
    }

    /**
     * gid is a generatedId column, so ORMLite fills it in when the row is created.
     */
    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A String here, but the copy constructor only stores a value that passes the numeric check,
     * or "0".
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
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

    // *******************************************************> 以下是构造函数  <***************************************************************

    /**
     * 构造函数
     */
    public BeanContactRecently() {

    }

    /**
     * 快捷构造函数[ContactsListBean-->BeanContactRecently]
     */
    public BeanContactRecently(ContactsListData.ContactsListBean bean) {
        // The source cId is kept only when StringUtils reports it both non-blank and numeric;
        // otherwise "0" is stored. Example: a blank source cId "" becomes "0".
        setcId(StringUtils.isNotBlank(bean.getCId()) && StringUtils.isNumeric(bean.getCId()) ? bean.getCId(): "0");
        setName(bean.getName());
        setNameAbb(bean.getNameAbb());
        setPhone(bean.getPhoneDefault());
        setEmail(bean.getEmailDefault());
        // letters and szm are copied from the source rather than derived; id, rawDataId and status
        // are left unset by this constructor.
        setLetters(bean.getLetters());
        setCompany(bean.getCompany());
        setSzm(bean.getSzm());
        setUserId(bean.getUserId());
        setAvatar(bean.getAvatar());
    }

    /**
     * 获取name对应的中文拼接之后的汉字和对应的首字母
     */
    public void initPinyinKey() {
        // Same result as in BeanContactLocal: a blank name takes the phone as letters and then as
        // name, copied through letters; otherwise letters is the upper-cased pinyin of the name.
        if (StringUtils.isBlank(getName())) {
            setLetters(getPhone());
            setName(getLetters());
        } else {
            setLetters(PinyinUtil.hanziToPinyin(getName()).toUpperCase());
        }
        // When letters is blank szm is left as it was, so a szm copied in by the constructor
        // survives.
        if (StringUtils.isNotBlank(getLetters()))
            setSzm(getLetters().substring(0, 1).toUpperCase());
    }

}
