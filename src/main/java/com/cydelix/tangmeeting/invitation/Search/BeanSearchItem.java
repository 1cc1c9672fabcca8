/*
 * Holds one search result row, tagged by mType as either a local contact in mContact or a server
 * contact in mContactData; the adapter and fragment read only the field that matches the type.
 */
package com.cydelix.tangmeeting.invitation.Search;

import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;

/**
 * 搜索结果项
 */
public class BeanSearchItem {
    /**
     * Type values also serve as section keys in the adapter, so local and server rows form
     * separate groups, each with its own header.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_SERVER = 2;

    public BeanContact mContact = null;// 本地联系人
    public ContactData mContactData = null;// 服务器联系人
    public int mType = 0;

    public BeanSearchItem(int type, BeanContact mContact, ContactData bean) {
        super();
        this.mType = type;
        this.mContact = mContact;
        this.mContactData = bean;
    }

    public BeanContact getContact() {
        return mContact;
    }

    public void setContact(BeanContact mContact) {
        this.mContact = mContact;
    }

    public ContactData getContactData() {
        return mContactData;
    }

    public void setContactData(ContactData mContactData) {
        this.mContactData = mContactData;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
