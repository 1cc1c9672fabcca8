/*
 * Holds one address-book contact: its name, company, and phone and email maps keyed by type names.
 * setData sends each raw data row, by MIME type, to the phone, email or organization setter.
 * initPinyinKey then derives the sort key and its one-letter label. insertDb writes the contact as
 * a SQLite row, and ConvertToJSON builds a JSON object with one default phone and one default
 * email. getPhoneNumber and getEmail pick a fallback value from the maps.
 */
package com.cydelix.tangmeeting.bean;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tang.addressbook.PinyinUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BeanContactor {
    /**
     * These strings are the keys of the phones map; PhoneKeySeq and insertDb look numbers up by
     * them.
     */
    public static final String PHONE_MOBILE = "mobileNumber";
    public static final String PHONE_HOME = "homeNumber";
    public static final String PHONE_WORK = "workNumber";
    public static final String PHONE_OTHER = "otherNumber";
    public static final String PHONE_COMPANYMAIN_NUMBER = "companyMainNumber";
    public static final String PHONE_PAGER_NUMBER = "pagerNumber";
    public static final String PHONE_QUICK_NUMBER = "quickNumber";
    public static final String PHONE_HOMEFAX_NUMBER = "homeFaxNumber";
    public static final String PHONE_WORKFAX_NUMBER = "workFaxNumber";
    public static final String PHONE_WORKMOBILE_NUMBER = "workMobileNumber";

    public static final String EMAIL_HOME = "homeEmail";
    public static final String EMAIL_WORK = "workEmail";
    public static final String EMAIL_MOBILE = "mobileEmail";
    public static final String EMAIL_OTHER = "otherEmail";
    public static final String EMAIL_CUSTOME = "customEmail";

    public String contactsName = null;
    public String contactsNamePinyin = null;
    public String pinyinLabel = null;
    public String companyName = null;
    /**
     * Each type keeps one value: a second number of the same type replaces the first through
     * HashMap.put.
     */
    public Map<String, String> phones = new HashMap<>();
    public Map<String, String> emails = new HashMap<>();
    public String contactId = null;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getPinyinLabel() {
        return pinyinLabel;
    }

    public void setPinyinLabel(String pinyinLabel) {
        this.pinyinLabel = pinyinLabel;
    }

    public String getContactsNamePinyin() {
        return contactsNamePinyin;
    }

    public void setContactsNamePinyin(String contactsNamePinyin) {
        this.contactsNamePinyin = contactsNamePinyin;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Map<String, String> getPhones() {
        return phones;
    }

    public void setPhones(Map<String, String> phones) {
        this.phones = phones;
    }

    public Map<String, String> getEmails() {
        return emails;
    }

    public void setEmails(Map<String, String> emails) {
        this.emails = emails;
    }

    /**
     * The pinyin key and contactsNamePinyin are the same field, so setPinyinKey and
     * setContactsNamePinyin overwrite each other.
     */
    public void setPinyinKey(String key) {
        this.contactsNamePinyin = key;
    }

    public String getPinyinKey() {
        return this.contactsNamePinyin;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsName() {
        return this.contactsName;
    }

    /**
     * Only the listed types are stored; any other type, such as a custom phone label, is dropped.
     */
    public void setPhoneByType(int type, String number) {
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                phones.put(PHONE_WORKMOBILE_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                phones.put(PHONE_MOBILE, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                phones.put(PHONE_HOME, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                phones.put(PHONE_WORK, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                phones.put(PHONE_WORKFAX_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                phones.put(PHONE_HOMEFAX_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                phones.put(PHONE_PAGER_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                phones.put(PHONE_OTHER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                phones.put(PHONE_QUICK_NUMBER, number);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                phones.put(PHONE_COMPANYMAIN_NUMBER, number);
                break;
            default:
                break;
        }

    }

    /**
     * A custom email type is kept under customEmail; unlisted types are dropped.
     */
    public void setEmailByType(int type, String email) {
        switch (type) {
            case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
                emails.put(EMAIL_CUSTOME, email);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                emails.put(EMAIL_HOME, email);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                emails.put(EMAIL_MOBILE, email);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                emails.put(EMAIL_OTHER, email);
                break;
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                emails.put(EMAIL_WORK, email);
                break;
            default:
                break;
        }
    }

    /**
     * Only type 0 sets the company; rows with any other type are ignored.
     */
    public void setOrgByType(int type, String org) {
        if (type == 0) {
            this.companyName = org;
        }
    }

    /**
     * A row with a null or empty MIME type or value is skipped, as is any MIME type other than
     * phone, email or organization.
     */
    public void setData(String mimeType, int type, String data) {
        if (mimeType == null || mimeType.length() == 0 || data == null || data.length() == 0) {
            return;
        }
        if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            setPhoneByType(type, data);
        } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            setEmailByType(type, data);
        } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            setOrgByType(type, data);
        }

    }

    /**
     * Non-empty values are copied into a new HashMap, and the first entry in that map's iteration
     * order is returned. That order follows key hashes, not the order in which keys are checked.
     * Returns "" when none is found.
     */
    public String getEmail() {
        if (this.emails != null && this.emails.size() > 0) {
            Map<String, String> tempMap = new HashMap<>();
            String otherEmail = this.emails.get(EMAIL_OTHER);
            if (otherEmail != null && otherEmail.length() > 0) {
                tempMap.put(EMAIL_OTHER, otherEmail);
            }
            String homeEmail = this.emails.get(EMAIL_HOME);
            if (homeEmail != null && homeEmail.length() > 0) {
                tempMap.put(EMAIL_HOME, homeEmail);
            }
            String customEmail = this.emails.get(EMAIL_CUSTOME);
            if (customEmail != null && customEmail.length() > 0) {
                tempMap.put(EMAIL_CUSTOME, customEmail);
            }
            String workEmail = this.emails.get(EMAIL_WORK);
            if (workEmail != null && workEmail.length() > 0) {
                tempMap.put(EMAIL_WORK, workEmail);
            }
            String mobileEmail = this.emails.get(EMAIL_MOBILE);
            if (mobileEmail != null && mobileEmail.length() > 0) {
                tempMap.put(EMAIL_MOBILE, mobileEmail);
            }
            if (tempMap.size() > 0) {
                Iterator it = tempMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    return (String) entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Only the other, home, work and mobile numbers are candidates; fax, pager and the other types
     * are never returned. The pick follows HashMap iteration order, as in getEmail. Returns ""
     * when no candidate exists.
     */
    public String getPhoneNumber() {
        if (this.phones != null && this.phones.size() > 0) {
            Map<String, String> tempMap = new HashMap<>();
            String otherNumber = this.phones.get(PHONE_OTHER);
            if (otherNumber != null && otherNumber.length() > 0) {
                tempMap.put(PHONE_OTHER, otherNumber);
            }
            String homeNumber = this.phones.get(PHONE_HOME);
            if (homeNumber != null && homeNumber.length() > 0) {
                tempMap.put(PHONE_HOME, homeNumber);
            }
            String workNumber = this.phones.get(PHONE_WORK);
            if (workNumber != null && workNumber.length() > 0) {
                tempMap.put(PHONE_WORK, workNumber);
            }
            String mobileNumber = this.phones.get(PHONE_MOBILE);
            if (mobileNumber != null && mobileNumber.length() > 0) {
                tempMap.put(PHONE_MOBILE, mobileNumber);
            }
            if (tempMap.size() > 0) {
                Iterator it = tempMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    return (String) entry.getValue();
                }
            }
        }
        return "";
    }

    /**
     * An empty key is left alone. A key that does not start with an ASCII letter or digit is
     * replaced by the phone number; for example "#abc" would become the number.
     */
    private void checkKey() {
        String pinyinKey = getPinyinKey();
        if (TextUtils.isEmpty(pinyinKey)) {
            return;
        }
        if (!Pattern.compile("^[A-Za-z0-9].*").matcher(pinyinKey).matches()) {
            setPinyinKey(getPhoneNumber());
        }
    }

    /**
     * Keys are listed in each HashMap's iteration order, so the output order can differ from the
     * order of insertion.
     */
    public String toString0() {
        String tempStr = null;
        StringBuffer sb = new StringBuffer();
        sb.append("name:");
        sb.append(this.contactsName);
        sb.append(",py:");
        sb.append(this.contactsNamePinyin);
        sb.append(",compName:");
        sb.append(this.companyName);
        sb.append(" \n");
        Iterator it1 = this.phones.keySet().iterator();
        sb.append("phones:");
        while (it1.hasNext()) {
            String key = (String) it1.next();
            tempStr = phones.get(key);
            sb.append(" ");
            sb.append(key);
            sb.append("=");
            sb.append(tempStr);
        }
        Iterator it2 = this.emails.keySet().iterator();
        sb.append("\nemails:");
        while (it2.hasNext()) {
            String key = (String) it2.next();
            tempStr = this.emails.get(key);
            sb.append(" ");
            sb.append(key);
            sb.append("=");
            sb.append(tempStr);
        }
        return sb.toString();
    }

    /**
     * With no name, the phone number becomes both the key and the name; it may be "" if there is
     * no phone. Otherwise the key is the upper-cased pinyin of the name. The label is the key's
     * first character upper-cased, for example "ZHANGSAN" gives "Z"; an empty key leaves the label
     * unchanged.
     */
    public void initPinyinKey() {
        if (this.contactsName == null || this.contactsName.length() == 0) {
            setPinyinKey(getPhoneNumber());
            this.setContactsName(this.contactsNamePinyin);
        } else {
            setPinyinKey(PinyinUtil.hanziToPinyin(this.contactsName).toUpperCase());
        }
        if (this.contactsNamePinyin != null && this.contactsNamePinyin.length() > 0) {
            this.pinyinLabel = this.contactsNamePinyin.substring(0, 1).toUpperCase();
        }
    }

    /**
     * Of the phones, only home, other, mobile, work and work-fax numbers have columns, so other
     * types are not stored. The result of db.insert is not read, so true only means that no
     * exception was thrown.
     */
    public boolean insertDb(SQLiteDatabase db, String label) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("id", contactId);
            cv.put("name", getContactsName());
            cv.put("label", label);
            cv.put("company", companyName);
            cv.put("pinyin", getPinyinKey());
            cv.put("pinyin_label", pinyinLabel);
            if (phones != null && phones.size() > 0) {
                if (phones.containsKey(PHONE_HOME))
                    cv.put("phone_home", phones.get(PHONE_HOME));
                if (phones.containsKey(PHONE_OTHER))
                    cv.put("phone_other", phones.get(PHONE_OTHER));
                if (phones.containsKey(PHONE_MOBILE))
                    cv.put("phone_mobile", phones.get(PHONE_MOBILE));
                if (phones.containsKey(PHONE_WORK))
                    cv.put("phone_work", phones.get(PHONE_WORK));
                if (phones.containsKey(PHONE_WORKFAX_NUMBER))
                    cv.put("phone_workfax", phones.get(PHONE_WORKFAX_NUMBER));
            }
            if (emails != null && emails.size() > 0) {
                if (emails.containsKey(EMAIL_HOME))
                    cv.put("email_home", emails.get(EMAIL_HOME));
                if (emails.containsKey(EMAIL_CUSTOME))
                    cv.put("email_custom", emails.get(EMAIL_CUSTOME));
                if (emails.containsKey(EMAIL_OTHER))
                    cv.put("email_other", emails.get(EMAIL_OTHER));
                if (emails.containsKey(EMAIL_WORK))
                    cv.put("email_work", emails.get(EMAIL_WORK));
                if (emails.containsKey(EMAIL_MOBILE))
                    cv.put("email_mobile", emails.get(EMAIL_MOBILE));
            }
            db.insert("tbl_contacts", null, cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * PhoneKeySeq and EmailKeySeq give the priority order for the defaults in ConvertToJSON. The
     * first key present wins: with home and mobile numbers, mobile is chosen.
     */
    public static final String[] PhoneKeySeq = new String[]{PHONE_WORKMOBILE_NUMBER, PHONE_MOBILE, PHONE_OTHER, PHONE_HOME, PHONE_WORK, PHONE_COMPANYMAIN_NUMBER};

    public static final String[] EmailKeySeq = new String[]{EMAIL_HOME, EMAIL_CUSTOME, EMAIL_OTHER, EMAIL_WORK, EMAIL_MOBILE};

    /**
     * JSONObject.put with a null value removes the key. So with a null name, json.get("name")
     * throws, the catch runs and the method returns null. Keys are matched with containsKey, so an
     * entry holding an empty string can still become the default.
     */
    public JSONObject ConvertToJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", contactId);
            json.put("name", getContactsName());
            json.put("nameAbb", json.get("name"));
            json.put("company", companyName);
            json.put("letters", getPinyinKey());
            json.put("szm", pinyinLabel);
            if (phones != null && phones.size() > 0) {
                for (int i = 0; i < PhoneKeySeq.length; i++) {
                    if (phones.containsKey(PhoneKeySeq[i])) {
                        json.put("phoneDefault", phones.get(PhoneKeySeq[i]));
                        break;
                    }
                }
            }
            if (emails != null && emails.size() > 0) {
                for (int i = 0; i < EmailKeySeq.length; i++) {
                    if (emails.containsKey(EmailKeySeq[i])) {
                        json.put("emailDefault", emails.get(EmailKeySeq[i]));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
