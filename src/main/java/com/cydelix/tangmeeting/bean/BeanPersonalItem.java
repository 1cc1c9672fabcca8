/*
 * Holds one sortable personal-contact entry: either a local BeanContactor or a server ContactData,
 * together with the letters used to sort it.
 */
package com.cydelix.tangmeeting.bean;

import com.cydelix.net.http.resp.bean.ContactData;

public class BeanPersonalItem {
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_SERVER = 2;
    /**
     * The constructor does not set this field, so it stays 0, matching neither TYPE_LOCAL nor
     * TYPE_SERVER, until setType is called.
     */
    public int type;
    public BeanContactor mContractLocal;
    public ContactData mContactServer;
    public String sortLetters;

    public BeanPersonalItem(BeanContactor mContractLocal, ContactData mContactServer, String sortLetters) {
        this.mContractLocal = mContractLocal;
        this.mContactServer = mContactServer;
        this.sortLetters = sortLetters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BeanContactor getmContractLocal() {
        return mContractLocal;
    }

    public void setmContractLocal(BeanContactor mContractLocal) {
        this.mContractLocal = mContractLocal;
    }

    public ContactData getmContactServer() {
        return mContactServer;
    }

    public void setmContactServer(ContactData mContactServer) {
        this.mContactServer = mContactServer;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
