/*
 * Holds the process-wide list of invitation selections in the order they were picked, each either
 * a single person (type 2) or a directory node (type 1). Entries are matched by phone and name
 * together. Selecting a matching entry again bumps the stored entry's count instead of adding a
 * second one, and removeContactCountByZero counts it back down before it removes the entry.
 * hasNode, hasOrg and removeOrg look entries up by node id, or by name for type 1 entries whose
 * from is 2. getInvitationContractSet expands every selection into individual contacts, reading
 * organisation members from the local contact table and department members by node id.
 */
package com.cydelix.tangmeeting.invitation.ContactCollection;

import android.text.TextUtils;

import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.db.dao.DaoInvitationDepartment;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.reference.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 已选择联系人集合
 */
public class ContactCollection {
    /**
     * Selections in insertion order. clearContracts sets this to null together with instance, and
     * the next getInstance call then builds a fresh collection with a new empty list.
     */
    public List<BeanCollection> mContacts = null;
    public static ContactCollection instance = null;

    public ContactCollection() {
        mContacts = new LinkedList<BeanCollection>();
    }

    /**
     * Returns the shared instance, creating it on the first call or after clearContracts has reset
     * it.
     */
    public static ContactCollection getInstance() {
        if (instance == null) {
            synchronized (ContactCollection.class) {
                instance = new ContactCollection();
            }
        }
        return instance;
    }

    /**
     * Reports whether an entry with the same phone and name is already selected. As a side effect
     * it increments that entry's count, and the scan stops at the first match. Example: an entry
     * with count 0 that is queried twice ends with count 2.
     */
    public boolean haveContact(BeanCollection item) {
        boolean isExist = false;
        for (int i = 0; i < mContacts.size(); i++) {
            BeanCollection bean = mContacts.get(i);
            String phone = bean.getPhone();
            String name = bean.getName();
            if (StringUtils.equals(item.getPhone(), phone) && StringUtils.equals(item.getName(), name )){
                bean.setCount(bean.getCount() + 1);
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    public void addContact(BeanCollection item) {
        if (!haveContact(item)) {
            // Type 2 marks a single person, which getInvitationContractSet adds as one contact.
            item.setType(2);
            mContacts.add(item);
        }
    }

    public void addNode(BeanCollection item) {
        if (!haveContact(item)) {
            // Type 1 marks a node, which getInvitationContractSet expands into its members.
            item.setType(1);
            mContacts.add(item);
        }
    }

    public void addContacts(List<BeanCollection> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BeanCollection item = list.get(i);
                // The type is set before the duplicate check, so items that match an existing
                // entry are also changed to type 2 even though they are not added.
                item.setType(2);
                if (!haveContact(item)) {
                    mContacts.add(item);
                }
            }
        }
    }

    /**
     * Removes the first entry matching phone and name, whatever its count. A null item or an empty
     * list does nothing.
     */
    public void removeContact(BeanCollection item) {
        if (item == null) {
            return;
        }
        if (mContacts != null && mContacts.size() > 0) {
            for (int i = 0; i < mContacts.size(); i++) {
                BeanCollection user = mContacts.get(i);
                if (StringUtils.equals(item.getPhone(), user.getPhone()) && StringUtils.equals(item.getName(), user.getName())) {
                    mContacts.remove(i);
                    break;
                }
            }
            return;
        }
        return;
    }

    /**
     * Counterpart to the count kept by haveContact. A matched entry with a count above zero loses
     * one, and only an entry already at zero is removed. Example: an entry with count 2 needs
     * three calls before it leaves the list.
     */
    public void removeContactCountByZero(BeanCollection item) {
        if (item == null) {
            return;
        }
        if (mContacts != null && mContacts.size() > 0) {
            for (int i = 0; i < mContacts.size(); i++) {
                BeanCollection user = mContacts.get(i);
                if (StringUtils.equals(item.getPhone(), user.getPhone()) && StringUtils.equals(item.getName(), user.getName())) {
                    if(user.getCount() > 0){
                        user.setCount(user.getCount() - 1);
                    }else{
                        mContacts.remove(i);
                    }
                    break;
                }
            }
            return;
        }
        return;
    }


    /**
     * Empties the list and then drops both the singleton and its list reference, so the next
     * getInstance call starts with a new empty collection.
     */
    public void clearContracts() {
        mContacts.clear();
        instance = null;
        mContacts = null;
    }

    public List<BeanCollection> getContacts() {
        return mContacts;
    }

    /**
     * Compares the node id only, so an entry of any type with that node id counts as a match.
     */
    public boolean hasNode(String node_id) {
        for (BeanCollection item : mContacts) {
            if (TextUtils.equals(item.getNode_id(), node_id)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasOrg(String orgName) {
        for (BeanCollection item : mContacts) {
            // Only type 1 entries whose from is 2 are compared, and they are compared by name.
            if (item.getType() == 1 && item.getFrom() == 2 && TextUtils.equals(item.getName(), orgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除组织
     * @param item
     */
    public void removeOrg(BeanCollection item) {
        if(item == null){
            return;
        }
        for (BeanCollection itemCollection : mContacts) {
            if (itemCollection.getType() == 1 && itemCollection.getFrom() == 2 && TextUtils.equals(itemCollection.getName(), item.getName())) {
                // The removal inside the for-each is followed at once by break, so the iterator is
                // not advanced after the list changes.
                mContacts.remove(itemCollection);
                break;
            }
        }
    }

    public Set<GetAllContactsResp.Contacts> getInvitationContractSet(){
        Set<GetAllContactsResp.Contacts> contractSet = new LinkedHashSet<GetAllContactsResp.Contacts>();
        // Reads the shared instance rather than this object; the two are the same whenever this
        // object is the singleton.
        List<BeanCollection> collection = ContactCollection.getInstance().getContacts();
        if(collection != null){
            List<GetAllContactsResp.Contacts> userList = new LinkedList<GetAllContactsResp.Contacts>();
            // Entries whose type is neither 1 nor 2 add nothing to the result.
            for (BeanCollection bean : collection) {
                // 选中内容为组织或部门
                if (bean.getType() == 1) {
                    // From 2 marks an organisation, which is expanded by name through the local
                    // contact table. Other type 1 entries are departments, expanded by node id.
                    if (bean.getFrom() == 2) {
                        List<BeanContactLocal> contactList = DaoContactLocal.getInstance().getContactsByOrgName(bean.getName());
                        List<GetAllContactsResp.Contacts> listContacts = new ArrayList<GetAllContactsResp.Contacts>();
                        for (BeanContactLocal orgContact : contactList) {
                            GetAllContactsResp.Contacts oneContacts = new GetAllContactsResp.Contacts();
                            oneContacts.setName(orgContact.getName());
                            oneContacts.setPhone(orgContact.getPhone());
                            oneContacts.setAvatar(orgContact.getAvatar());
                            oneContacts.setOrganization(orgContact.getOrgName());
                            oneContacts.setPosition(orgContact.getPosition());
                            listContacts.add(oneContacts);
                        }
                        userList.addAll(listContacts);
                    } else {
                        List<GetAllContactsResp.Contacts> listContacts = DaoInvitationDepartment.getInstance().getContactByDepartment(bean.getNode_id());
                        userList.addAll(listContacts);
                    }
                } else if (bean.getType() == 2) {
                    // 选中内容为邀请人
                    GetAllContactsResp.Contacts oneContacts = new GetAllContactsResp.Contacts();
                    oneContacts.setAvatar(bean.getAvatar());
                    oneContacts.setPhone(bean.getPhone());
                    oneContacts.setName(bean.getName());
                    oneContacts.setEmail(bean.getEmail());
                    oneContacts.setFrom(bean.getFrom());
                    userList.add(oneContacts);
                }
            }
            // The LinkedHashSet keeps the order in which contacts were first seen. A repeated
            // contact is dropped only as far as the equals and hashCode of Contacts treat it as
            // already present.
            for (GetAllContactsResp.Contacts oneContacts : userList) {
                contractSet.add(oneContacts);
            }
        }
        return contractSet;
    }
}
