package com.cydelix.tangmeeting.invitation;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The device's phone book for the tests: people added by a test, answered on the contacts provider's tables. */
public class PhoneBookProvider extends ContentProvider {
    static final List<String[]> PEOPLE = new ArrayList<>(); // {id, name, number}

    static void add(String id, String name, String number) {
        PEOPLE.add(new String[]{id, name, number});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] p : PEOPLE) {
            Map<String, Object> row = new HashMap<>();
            row.put(ContactsContract.Data.CONTACT_ID, p[0]);
            row.put(ContactsContract.Data.RAW_CONTACT_ID, p[0]);
            row.put("name_raw_contact_id", p[0]);
            row.put(ContactsContract.Data.DISPLAY_NAME, p[1]);
            row.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
            row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.Data.DATA1, p[2]);
            row.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            row.put("company", "");
            row.put("version", "1");
            rows.add(row);
        }
        if (projection == null) {
            projection = path.endsWith("raw_contacts") ? new String[]{"_id", "version"} : rows.isEmpty() ? new String[]{"_id"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
