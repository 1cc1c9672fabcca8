/*
 * Reads the device's phone-number rows from the contacts provider into a list of PhoneInfo, each
 * carrying the number, display name and contact id. Rows without a number are left out. The
 * provider only returns data when the app holds contacts read permission.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.leo.model.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public class ContactUtil {
    public Context context;

    /**
     * Replaced by a new list on every getContactInfo call, and that same list object is what the
     * call returns.
     */
    public List<PhoneInfo> list;
    public ContactUtil(Context context) {
        super();
        this.context = context;
    }

    public List<PhoneInfo> getContactInfo() {
        //定义返回值
        list = new ArrayList<>();
        //读取通讯录的电话号码
        String[] phoneArr = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.Contacts.Photo.MIMETYPE };
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Rows are ordered by raw contact id, so a contact with several numbers produces several
        // adjacent entries sharing one id.
        Cursor cursor = context.getContentResolver().query(phoneUri, phoneArr, null, null, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);

        while(cursor.moveToNext()){
            String type =cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Photo.MIMETYPE));
            PhoneInfo contact = new PhoneInfo();
            // Number and name are set only when the row's mimetype equals the phone item type.
            // Other rows get no number here.
            if(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)){
                contact.setNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            }
            contact.setId(cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
            // Spring's StringUtils.isEmpty is true for null or an empty string, so rows without a
            // number are skipped before being added.
            if(StringUtils.isEmpty(contact.getNumber())) continue;
            list.add(contact);
        }

        cursor.close();

        return list;
    }
}
