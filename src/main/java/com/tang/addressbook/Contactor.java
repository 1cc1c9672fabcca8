package com.tang.addressbook;

import java.util.HashMap;
import java.util.Map;

/**
 * One device contact as AddressbookGeter collects it: name, pinyin sort key, company, and phones and
 * emails by type.
 */
public class Contactor {
    public String contactsName;
    public String pinyinKey;
    public String companyName;
    public Map<String, String> phones = new HashMap<String, String>();
    public Map<String, String> emails = new HashMap<String, String>();

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getPinyinKey() {
        return pinyinKey;
    }

    public void setPinyinKey(String pinyinKey) {
        this.pinyinKey = pinyinKey;
    }
}
