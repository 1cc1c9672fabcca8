/*
 * Static entry point that adds a contact through the shared AddressbookGeter. The constructor must
 * run first, because addNewContacts reads the static context it stores. Failures are logged, not
 * thrown.
 */
package com.tang.addressbook;

import android.content.Context;

import com.tang.gnettangsdk.GNetTangLogger;

public class AddressBook {

	public static Context mContext;

	public AddressBook(Context context) {
		AddressBook.mContext = context;
	}

	/*
	 * 添加联系人
	 */
	public static void addNewContacts(String contactsName, String contactsPhone) {
		try {
			AddressbookGeter.getInstance(mContext).AddNewContacts(contactsName, contactsPhone);
		} catch (Exception e) {
			GNetTangLogger.info("addNewContacts error " + e.getMessage());
		}
	}

}
