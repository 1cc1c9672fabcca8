package com.cydelix.tangmeeting.invitation.ContactCollection;

import com.cydelix.net.http.resp.bean.ContactData;

import java.io.Serializable;

/**
 * 已选择的邀请项: a person (type 2) or an organisation/department node (type 1), with the source it
 * was picked from (from = 2 for the personal address book) and how many times it was picked.
 */
public class BeanCollection implements Serializable {
    public String uid;
    public String name;
    public String phone;
    public String email;
    public String avatar;
    public String node_id;
    public int type;
    public int from;
    public int count;

    public BeanCollection() {
    }

    public BeanCollection(String uid, String name, String phone, String email, String avatar) {
        this.uid = uid;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.avatar = avatar;
    }

    public BeanCollection(ContactData data) {
        this(data.getId(), data.getName(), data.getPhone(), data.getEmail(), data.getAvatar());
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
