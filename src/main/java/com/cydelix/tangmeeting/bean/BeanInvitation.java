/*
 * Wraps one selectable invitation entry: either a NodeData or a ContactData, with type saying
 * which one is meant and isChecked holding the selection state.
 */
package com.cydelix.tangmeeting.bean;

import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.http.resp.bean.NodeData;

public class BeanInvitation {
    public static final int TYPE_NODE = 1;
    public static final int TYPE_CONTACT = 2;
    /**
     * Expected to be TYPE_NODE or TYPE_CONTACT. The constructor does not check that it agrees with
     * which of mNode and mContact is non-null.
     */
    public int type;
    public NodeData mNode;
    public ContactData mContact;
    /**
     * Starts false through Java's default for a boolean field; only setChecked changes it.
     */
    public boolean isChecked;

    public BeanInvitation(int type, NodeData mNode, ContactData mContact) {
        this.type = type;
        this.mNode = mNode;
        this.mContact = mContact;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NodeData getmNode() {
        return mNode;
    }

    public void setmNode(NodeData mNode) {
        this.mNode = mNode;
    }

    public ContactData getmContact() {
        return mContact;
    }

    public void setmContact(ContactData mContact) {
        this.mContact = mContact;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * These static accessors return the constants unchanged.
     */
    public static int getTypeNode() {
        return TYPE_NODE;
    }

    public static int getTypeContact() {
        return TYPE_CONTACT;
    }
}
