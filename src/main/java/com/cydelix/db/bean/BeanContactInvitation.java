/*
 * Builds and stores one invitation record that stands for a whole group of contacts added by phone
 * number. getBeanContactInvitation walks a set of contacts and joins each contact's name, phone,
 * email and avatar into four parallel strings separated by "、", writing '' for any missing value,
 * so the N-th item of every string belongs to the same contact. The record is then stamped with
 * the logged-in meeting user's id in cId. The class is an ORMLite row of contact_invitation whose
 * gid the database generates; the other fields are plain data with getters and setters, and the
 * from field is stored in the from_where column.
 */
package com.cydelix.db.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.tangmeeting.state.LoginContext;

import java.io.Serializable;
import java.util.Set;

/**
 * Description 通过手机号码添加会议成员之后需要发送的邀请信息，多个联系人的姓名、电话、邮箱以及头像
 * 用"、"拼接后存入同一条记录，缺失的信息以''占位。
 */
@DatabaseTable(tableName = "contact_invitation")
public class BeanContactInvitation implements Serializable {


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

    /**
     * 来源
     */
    @DatabaseField(canBeNull = true, columnName = "from_where")
    public String from;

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
     * For invitations cId holds the meeting user id that getBeanContactInvitation writes, kept as
     * a String, whereas BeanContactLocal keeps cId as an int.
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

    /*-------------------------------- 以下是获取从手机通讯录添加的联系人 ----------------------------------------------------*/

    /**
     * 获取从手机通讯录添加的联系人的信息
     */
    public static BeanContactInvitation  getBeanContactInvitation(Set<GetAllContactsResp.Contacts> tempRecentlyList){
        // Requires a non-empty set: each contact adds exactly one trailing "、" that the four
        // deleteCharAt calls below remove, so with no contacts the buffers stay empty and
        // deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        BeanContactInvitation contactInvitation = new BeanContactInvitation();
        StringBuilder nameBuffer = new StringBuilder();
        StringBuilder phoneBuffer = new StringBuilder();
        StringBuilder emailBuffer = new StringBuilder();
        StringBuilder avatarBuffer = new StringBuilder();
        nameBuffer.append("");
        phoneBuffer.append("");
        emailBuffer.append("");
        avatarBuffer.append("");
        // Items follow the set's iteration order. Example: contact A with phone 111 and no email,
        // then contact B with email b@x and no phone, gives names "A、B", phones "111、''", emails
        // "''、b@x" and avatars "''、''".
        for (GetAllContactsResp.Contacts contacts : tempRecentlyList){
            // 获取属性
            String name = contacts.getName();
            String phone = contacts.getPhone();
            String email = contacts.getEmail();
            String avatar = contacts.getAvatar();
            // TextUtils.isEmpty treats null and "" alike, so both become the '' placeholder; a
            // value made only of spaces is not empty and is kept as it is.
            if (!TextUtils.isEmpty(name)) {
                nameBuffer.append(name);
                nameBuffer.append("、");
            }else {
                // The placeholder keeps positions aligned across the four strings; without it a
                // missing value would shift every later item onto the wrong contact.
                nameBuffer.append("''、");
            }
            if (!TextUtils.isEmpty(phone)){
                phoneBuffer.append(phone);
                phoneBuffer.append("、");
            }else {
                phoneBuffer.append("''、");
            }
            if (!TextUtils.isEmpty(email)){
                emailBuffer.append(email);
                emailBuffer.append("、");
            }else {
                emailBuffer.append("''、");
            }
            if (!TextUtils.isEmpty(avatar)){
                avatarBuffer.append(avatar);
                avatarBuffer.append("、");
            }else {
                avatarBuffer.append("''、");
            }
        }
        // 删除末尾的"、"符号
        nameBuffer.deleteCharAt(nameBuffer.length() - 1);
        avatarBuffer.deleteCharAt(avatarBuffer.length() - 1);
        emailBuffer.deleteCharAt(emailBuffer.length() - 1);
        phoneBuffer.deleteCharAt(phoneBuffer.length() - 1);
        contactInvitation.setName(nameBuffer.toString());
        contactInvitation.setAvatar(avatarBuffer.toString());
        contactInvitation.setEmail(emailBuffer.toString());
        contactInvitation.setPhone(phoneBuffer.toString());
        // The id is read from the LoginContext singleton while the record is built, so it is the
        // user logged in at that moment.
        contactInvitation.setcId(LoginContext.getInstance().getMeetingUserId());
        return contactInvitation;
    }

    /**
     * Read and written through the from_where column.
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
