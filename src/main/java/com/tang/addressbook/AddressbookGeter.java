/*
 * Reads and writes the device's Android contacts provider. AddNewContacts inserts a name and
 * mobile number unless that exact pair already exists, and reuses a raw contact whose display name
 * matches. getAddressbook calls loadPhoneAddressbook, which groups every Data row by raw contact
 * id into Contactor objects and fills contactsList sorted by pinyin key. It then turns each entry
 * into JSON text with trimmed phone and email lists and a short display abbreviation.
 * deleteContact finds a contact id by display name and removes its raw contact and data rows in
 * one batch.
 */
package com.tang.addressbook;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressbookGeter {

	/**
	 * Keys used in the JSON objects that getAddressbook returns.
	 */
	public static final String CONTACTSNAME = "name";
	public static final String CONTACTSNAME_ABBREV = "nameAbb";
	public static final String CONTACTSNAME_PINYIN = "letters";
	public static final String PHONE = "phone";
	public static final String PHONE_TYPE = "phoneType";
	public static final String PHONE_NUMBER = "phoneNumber";
	public static final String EMAIL = "email";
	public static final String EMAIL_TYPE = "emailType";
	public static final String EMAIL_ADDRESS = "emailAddress";
	public static final String COMPANY_NAME = "companyName";

	/**
	 * Keys of Contactor.phones, chosen from the provider's phone TYPE in loadPhoneAddressbook and
	 * emitted as phoneType values in getPhones.
	 */
	public static final String PHONE_HOME = "homeNumber";
	public static final String PHONE_WORK = "workNumber";
	public static final String PHONE_MOBILE = "mobileNumber";
	public static final String PHONE_OTHER = "otherNumber";
	public static final String PHONE_HOMEFAX_NUMBER = "homeFaxNumber";
	public static final String PHONE_WORKFAX_NUMBER = "workFaxNumber";
	public static final String PHONE_PAGER_NUMBER = "pagerNumber";
	public static final String PHONE_QUICK_NUMBER = "quickNumber";
	public static final String PHONE_COMPANYMAIN_NUMBER = "companyMainNumber";
	public static final String PHONE_WORKMOBILE_NUMBER = "workMobileNumber";

	/**
	 * Keys of Contactor.emails, chosen from the provider's email TYPE and emitted as emailType
	 * values in getEmails.
	 */
	public static final String EMAIL_HOME = "homeEmail";
	public static final String EMAIL_WORK = "workEmail";
	public static final String EMAIL_MOBILE = "mobileEmail";
	public static final String EMAIL_OTHER = "otherEmail";
	public static final String EMAIL_CUSTOME = "customEmail";

	public Context mContext;

	/**
	 * Shared instance created lazily by getInstance.
	 */
	public static AddressbookGeter instance;

	/**
	 * Entries keyed by raw contact id and sorted by pinyin key. loadPhoneAddressbook replaces this
	 * list, and getAddressbook clears it before each load.
	 */
	public List<Map.Entry<String, Contactor>> contactsList = null;
	
	public String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * The first call fixes the context. Later calls return the same instance and ignore the
	 * context they pass.
	 */
	public static AddressbookGeter getInstance(Context context) {
		if (instance == null) {
			instance = new AddressbookGeter(context);
		}
		return instance;
	}

	public AddressbookGeter(Context context) {
		mContext = context;
	}

	/**
	 * Does nothing when either argument is null or empty.
	 */
	public void AddNewContacts(String contactsName, String contactsPhone) {
		long contactorId; // Contact id
		if (TextUtils.isEmpty(contactsName) || TextUtils.isEmpty(contactsPhone)) {
			return;
		}

		// The duplicate check needs an exact match of both display name and number string, so the
		// same number written with other spacing counts as new.
		if (isItemExist(contactsName, contactsPhone)) {
			return;
		} else {
			ContentValues values = new ContentValues();
			// A positive id means a raw contact with this exact display name exists, and only a
			// phone row is added to it.
			contactorId = isHaveContacts(contactsName);
			boolean newContact = contactorId <= 0;
			// Contact does not exist
			if (contactorId <= 0) {
				Uri rawContactUri;
				try {
					// An empty ContentValues creates a bare raw contact, whose new id is parsed
					// from the returned URI.
					rawContactUri = mContext.getContentResolver().insert(RawContacts.CONTENT_URI, values);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				contactorId = ContentUris.parseId(rawContactUri);

				if (contactorId <= 0) {
					return;
				}
			}

			// The name row is written only for a raw contact created just above, so an existing
			// contact's name is left unchanged.
			if (newContact) {
				values.clear();
				values.put(StructuredName.RAW_CONTACT_ID, contactorId);
				values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, contactsName);
				mContext.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);
			}

			// The number is always stored as a mobile phone row for the chosen raw contact.
			values.clear();
			values.put(Phone.RAW_CONTACT_ID, contactorId);
			values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, contactsPhone);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			mContext.getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, values);

		}

	}

	/**
	 * Check for the existence of contacts in the address book
	 * 
	 * @return -1 represents there is no contact , other numbers are raw_contact_id
	 */
	private long isHaveContacts(String keyName) {
		// Scans every Data row, ordered by raw contact id, and returns the raw contact id of the
		// first name row whose display name equals keyName exactly. It returns -1 if none matches.
		long rawContactId = -1;
		// Query All contact values
		Cursor cursor = mContext.getContentResolver().query(Data.CONTENT_URI, null, null, null, Data.RAW_CONTACT_ID);
		if (cursor != null) {
			String mimeType;
			while (cursor.moveToNext()) {
				mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));

				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
					String name = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
					if (!TextUtils.isEmpty(name)) {
						if (keyName.compareTo(name) == 0) {
							rawContactId = cursor.getInt(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
							break;
						}
					}
				}
			}
		}

		cursor.close();

		return rawContactId;
	}

	/**
	 * Lets the family, middle and given name parts be joined without the text "null" appearing.
	 */
	private static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Access contact data
	 */
	private void loadPhoneAddressbook() {

		String phoneNumber, emailAddress, companyName, contactsName;

		// Rows arrive sorted by raw contact id, so a change of id marks the start of a new
		// contact. The same Contactor then collects the name, phone, email and company rows that
		// follow.
		long prevRawContactId = -1, currentContactId = -1;// temporary id
		Map<String, Contactor> phoneMap = new HashMap<String, Contactor>();
		Contactor phoneContacts = null;
		String rawContactId;
		phoneMap.clear();
		Cursor contactsCursor = null;

		try {
			// Gets the ContentResolver object
			ContentResolver resolver = mContext.getContentResolver();
			// Gets a cursor pointing to all contact information for the specified data type (via query)
			contactsCursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, ContactsContract.Data.RAW_CONTACT_ID);
			if (contactsCursor == null) {
				return;
			} else if (contactsCursor != null) {
				// The map entry for a contact is added only on its first row. Rows after that
				// update the Contactor object already stored in the map.
				while (contactsCursor.moveToNext()) { // Cycle through all contact information
					currentContactId = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					boolean newId = false;
					// newId is true only on the first row of each raw contact. It decides both the
					// photo probe and whether the contact is put into phoneMap.
					if (prevRawContactId != currentContactId) {
						newId = true;
						prevRawContactId = currentContactId;
						phoneContacts = new Contactor();
					}
					// Gets the value of the current column
					String mimetype = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

					// Get the name
					if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
						// When DATA1 is empty, the name is rebuilt as family, middle and given
						// name. A missing part is skipped.
						contactsName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.Data.DATA1));
						if (TextUtils.isEmpty(contactsName)) {
							contactsName = emptyIfNull(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)));
							contactsName += emptyIfNull(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)));
							contactsName += emptyIfNull(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)));
						}
						// If the first row of a contact is a name row with no usable name or
						// pinyin key, newId is cleared and that contact is never added. For
						// example, a contact whose name row is first but blank is dropped, even if
						// phone rows follow.
						if (!TextUtils.isEmpty(contactsName) && contactsName.length() > 0) {
							String pinyinKey = PinyinUtil.hanziToPinyin(contactsName);
							if (!TextUtils.isEmpty(pinyinKey) && pinyinKey.length() > 0) {
								phoneContacts.setContactsName(contactsName);
								phoneContacts.setPinyinKey(pinyinKey);
								// checkKey can only use the phone numbers gathered so far, because
								// phone rows that come after this name row are not read yet.
								checkKey(phoneContacts);
							} else {
								newId = false;
							}
						} else {
							newId = false;
						}
					}

					// Gets phone
					if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
						int phoneType = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

						// Each supported phone type fills one map slot. A second number of the
						// same type replaces the first, so at most one number per type is kept.
						if (ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// A null number is skipped.
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_MOBILE, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_HOME == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_HOME, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_WORK, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_WORKFAX_NUMBER, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_HOMEFAX_NUMBER, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_PAGER == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_PAGER_NUMBER, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_QUICK_NUMBER, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_COMPANYMAIN_NUMBER, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE == phoneType) {
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_WORKMOBILE_NUMBER, phoneNumber);
							}
						}

						if (ContactsContract.CommonDataKinds.Phone.TYPE_OTHER == phoneType) { // 其它
							phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (!TextUtils.isEmpty(phoneNumber)) {
								phoneContacts.phones.put(PHONE_OTHER, phoneNumber);
							}
						}
					}

					// get email
					if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
						int emailType = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

						// Emails follow the same one-slot-per-type rule. Types other than these
						// five are ignored.
						if (ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM == emailType) { // 自定义
							emailAddress = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
							if (!TextUtils.isEmpty(emailAddress)) {
								phoneContacts.emails.put(EMAIL_CUSTOME, emailAddress);
							}
							
						} else if (ContactsContract.CommonDataKinds.Email.TYPE_HOME == emailType) { // 住宅
							emailAddress = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
							if (!TextUtils.isEmpty(emailAddress)) {
								phoneContacts.emails.put(EMAIL_HOME, emailAddress);
							}
							
						} else if (ContactsContract.CommonDataKinds.Email.TYPE_WORK == emailType) { // 工作
							emailAddress = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
							if (!TextUtils.isEmpty(emailAddress)) {
								phoneContacts.emails.put(EMAIL_WORK, emailAddress);
							}
							
						} else if (ContactsContract.CommonDataKinds.Email.TYPE_MOBILE == emailType) { // 移动
							emailAddress = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
							if (!TextUtils.isEmpty(emailAddress)) {
								phoneContacts.emails.put(EMAIL_MOBILE, emailAddress);
							}
							
						} else if (ContactsContract.CommonDataKinds.Email.TYPE_OTHER == emailType) { // 其它
							emailAddress = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
							if (!TextUtils.isEmpty(emailAddress)) {
								phoneContacts.emails.put(EMAIL_OTHER, emailAddress);
							}
						}
					}

					if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
						int companyType = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TYPE));
						// Only an organization row of custom type sets the company name. It copies
						// DATA1 even when that is null.
						if (ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM == companyType) {
							companyName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA1));
							phoneContacts.companyName = companyName;
						}
					}

					// The photo stream is opened only to test whether a photo exists. The URI is
					// printed and the stream closed, and no photo data is kept.
					if (newId) {
						long contactId = contactsCursor.getLong(contactsCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
						Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
						InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri);
						if (input != null) {
							System.out.println("Contact photo path: " + contactUri.toString());
							input.close();
						}

					}

					// The key is the raw contact id as text, so two raw contacts of one aggregate
					// contact become separate entries.
					if (newId) {
						rawContactId = Long.toString(currentContactId);
						if (phoneContacts != null && rawContactId != null && rawContactId.length() > 0) {
							phoneMap.put(rawContactId, phoneContacts);
						}
					}
				}
			}
			contactsCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (contactsCursor != null) {
				contactsCursor.close();
			}
		}

		// A contact with no name gets a phone number, chosen by getPhoneNumber, as both its name
		// and its sort key. If it has none of the four checked types, both become "".
		if (!phoneMap.isEmpty()) {
			for (Entry<String, Contactor> entry : phoneMap.entrySet()) {
				if (entry == null)
					continue;
				Contactor contactor = entry.getValue();
				if (contactor == null)
					continue;
				if (TextUtils.isEmpty(contactor.getContactsName())) {
					phoneNumber = getPhoneNumber(contactor.phones);
					contactor.setContactsName(phoneNumber);
					contactor.setPinyinKey(phoneNumber);
				}
			}

			// contactsList is replaced only when at least one contact was found. Otherwise it
			// keeps whatever getAddressbook left in it, which is an emptied list.
			contactsList = new ArrayList<Map.Entry<String, Contactor>>(phoneMap.entrySet());

			if (contactsList != null && !contactsList.isEmpty()) {
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(contactsList, new Comparator<Map.Entry<String, Contactor>>() {
					@Override
					public int compare(Entry<String, Contactor> o1, Entry<String, Contactor> o2) {
						int ret = 0;
						// If either key is null, the pair counts as equal, so such entries keep no
						// defined position. Otherwise keys are ordered by plain String.compareTo,
						// where upper case sorts before lower case.
						if (o1 == null || o2 == null || o1.getValue() == null || o2.getValue() == null || o1.getValue().getPinyinKey() == null || o2.getValue().getPinyinKey() == null)
							return 0;
						String left = o1.getValue().getPinyinKey();
						String right = o2.getValue().getPinyinKey();
						if (left.compareTo(right) == 0) {
						} else if (left.compareTo(right) > 0) {
							ret = 1;
						} else {
							ret = -1;
						}
						return ret;
					}
				});
			}
		}
	}

	/**
	 * Collects only the other, home, work and mobile numbers, then returns the first entry a
	 * HashMap iterates. Which of several numbers wins therefore follows hash order, not the order
	 * of the puts. Returns "" for a null or empty map, or when none of those four types is
	 * present.
	 */
	public String getPhoneNumber(Map<String, String> phones) {
		String phoneNumber = "";
		if (phones != null && phones.size() > 0) {
			Map<String, String> param = new HashMap<String, String>();
			phoneNumber = phones.get(AddressbookGeter.PHONE_OTHER);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_OTHER, phoneNumber);
			}

			phoneNumber = phones.get(AddressbookGeter.PHONE_HOME);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_HOME, phoneNumber);
			}

			phoneNumber = phones.get(AddressbookGeter.PHONE_WORK);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_WORK, phoneNumber);
			}

			phoneNumber = phones.get(AddressbookGeter.PHONE_MOBILE);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_MOBILE, phoneNumber);
			}

			if (param.size() > 0) {
				for (Iterator<Entry<String, String>> iterator = param.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, String> entry = iterator.next();
					return entry.getValue();
				}
			}
		}
		return "";
	}

	/**
	 * Walks every aggregate contact. For each one whose display name equals name, it queries that
	 * contact's phone rows for a number string equal to num.
	 */
	public boolean isItemExist(String name, String num) {
		Cursor cur = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		boolean IsHaveItem = false;
		// The flag stops the outer scan once a match is found, and the inner break stops the phone
		// scan.
		while (cur.moveToNext() && !IsHaveItem) {
			String disPname = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			if (disPname != null && disPname.equals(name)) {
				// The contact id is joined directly into the selection, not passed as a bound
				// argument.
				Cursor phone = mContext.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + id, null, null);
				while (phone.moveToNext()) {
					String phoneNumberStr = phone.getString(phone.getColumnIndex(Phone.NUMBER));
					if (phoneNumberStr.equals(num)) {
						IsHaveItem = true;
						break;
					}
				}
				phone.close();
			}
		}
		cur.close();
		return IsHaveItem;
	}

	/**
	 * Returns a JSON array as text, one object per contact in pinyin order, or "[]" when nothing
	 * loads.
	 */
	public String getAddressbook() {
		// The list is cleared first, so that a load that finds no contacts, or fails, does not
		// return the previous result.
		if (contactsList != null && !contactsList.isEmpty()) {
			contactsList.clear();
		}
		
		loadPhoneAddressbook();
		JSONArray jArray = new JSONArray();
		if (contactsList != null && !contactsList.isEmpty()) {
			for (Entry<String, Contactor> entry : contactsList) {
				try {
					JSONObject jObject = new JSONObject();
					// A failure while building one contact's object skips only that contact.
					String ContactsForShowingName = parseContactsName(entry.getValue().contactsName);
					jObject.put(CONTACTSNAME, entry.getValue().contactsName);
					jObject.put(CONTACTSNAME_ABBREV, ContactsForShowingName);
					Map<String, String> phoneMapValue = entry.getValue().phones;
					if (phoneMapValue != null) {
						jObject.put(PHONE, getPhones(phoneMapValue));
					}
					Map<String, String> emailMapValue = entry.getValue().emails;
					if (emailMapValue != null) {
						jObject.put(EMAIL, getEmails(emailMapValue));
					}
					// In org.json, putting a null value removes the key, so a contact without a
					// custom company has no companyName field.
					jObject.put(COMPANY_NAME, entry.getValue().companyName);
					jObject.put(CONTACTSNAME_PINYIN, entry.getValue().getPinyinKey());
					jArray.put(jObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.d("getAddressbook from android native: ", jArray.toString());
		}
		return jArray.toString();
	}

	/**
	 * Builds the phoneType and phoneNumber objects for one contact.
	 */
	public JSONArray getPhones(Map<String, String> phones) {
		JSONArray jArray = new JSONArray();
		if (phones != null && phones.size() > 0) {
			int count = 0;
			String phoneNumber = "";
			Map<String, String> param = new HashMap<String, String>();
			phoneNumber = phones.get(AddressbookGeter.PHONE_HOME);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_HOME, phoneNumber);
			}

			phoneNumber = phones.get(AddressbookGeter.PHONE_OTHER);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_OTHER, phoneNumber);
			}

			phoneNumber = phones.get(AddressbookGeter.PHONE_MOBILE);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_MOBILE, phoneNumber);
			}

			phoneNumber = phones.get(AddressbookGeter.PHONE_WORK);
			if (phoneNumber != null && phoneNumber.length() > 0) {
				param.put(AddressbookGeter.PHONE_WORK, phoneNumber);
			}

			// From the home, other, mobile and work numbers found, at most two are emitted, in
			// HashMap iteration order. For example, a contact with home, mobile and work numbers
			// produces only two of them.
			if (param.size() > 0) {
				for (Iterator<Entry<String, String>> iterator = param.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, String> entry = iterator.next();
					count++;
					// The break runs on the third entry, before anything is written, which is how
					// the limit of two works.
					if (count > 2) {
						break;
					}
					try {
						JSONObject jObject = new JSONObject();
						jObject.put(AddressbookGeter.PHONE_TYPE, entry.getKey());
						jObject.put(AddressbookGeter.PHONE_NUMBER, entry.getValue());
						jArray.put(jObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Used only when none of the four main types is present. Every stored number is
				// emitted then, for example fax, pager or company main numbers.
				for (Entry<String, String> entry : phones.entrySet()) {
					try {
						JSONObject jObject = new JSONObject();
						jObject.put(AddressbookGeter.PHONE_TYPE, entry.getKey());
						jObject.put(AddressbookGeter.PHONE_NUMBER, entry.getValue());
						jArray.put(jObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return jArray;
	}

	/**
	 * Same scheme as getPhones, but with the home, custom, other and work addresses and a limit of
	 * one entry.
	 */
	public JSONArray getEmails(Map<String, String> emails) {
		JSONArray jArray = new JSONArray();
		if (emails != null && emails.size() > 0) {
			String emailAddress = "";
			int count = 0;
			Map<String, String> param = new HashMap<String, String>();
			emailAddress = emails.get(AddressbookGeter.EMAIL_HOME);
			if (emailAddress != null && emailAddress.length() > 0) {
				param.put(AddressbookGeter.EMAIL_HOME, emailAddress);
			}

			emailAddress = emails.get(AddressbookGeter.EMAIL_CUSTOME);
			if (emailAddress != null && emailAddress.length() > 0) {
				param.put(AddressbookGeter.EMAIL_CUSTOME, emailAddress);
			}

			emailAddress = emails.get(AddressbookGeter.EMAIL_OTHER);
			if (emailAddress != null && emailAddress.length() > 0) {
				param.put(AddressbookGeter.EMAIL_OTHER, emailAddress);
			}

			emailAddress = emails.get(AddressbookGeter.EMAIL_WORK);
			if (emailAddress != null && emailAddress.length() > 0) {
				param.put(AddressbookGeter.EMAIL_WORK, emailAddress);
			}

			if (param.size() > 0) {
				for (Iterator<Entry<String, String>> iterator = param.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, String> entry = iterator.next();
					count++;
					// A second entry breaks at once, so only one address is emitted. Mobile email
					// appears only in the fallback branch below.
					if (count > 1) {
						break;
					}
					try {
						JSONObject jObject = new JSONObject();
						jObject.put(AddressbookGeter.EMAIL_TYPE, entry.getKey());
						jObject.put(AddressbookGeter.EMAIL_ADDRESS, entry.getValue());
						jArray.put(jObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Reached only when the contact has mobile or other unlisted email types and none
				// of the four preferred ones. Every stored address is emitted then.
				for (Entry<String, String> entry : emails.entrySet()) {
					try {
						JSONObject jObject = new JSONObject();
						jObject.put(AddressbookGeter.EMAIL_TYPE, entry.getKey());
						jObject.put(AddressbookGeter.EMAIL_ADDRESS, entry.getValue());
						jArray.put(jObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return jArray;
	}

	/**
	 * Parse the name of the contacts in the address book
	 */
	public String parseContactsName(String name) {
		// Returns "" for null or empty input. Otherwise it returns the name itself unless one of
		// the rules below shortens it.
		String ContactsForShowingName = name;
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		try {
			// A space counts only at position 1 or later, so a leading space does not count as a
			// word break.
			Integer found = name.indexOf(" ");
			boolean foundSpace = found > 0;

			Integer length = name.length();
			Integer displayLen = 0;
			String item = "";
			boolean foundLetter = false;
			boolean foundChinese = false;
			boolean foundDigit = false;

			// Checks each character for CJK ideographs, ASCII letters and digits. Spaces and other
			// symbols set no flag, so "John Smith" still counts as letters only.
			for (int i = 0; i < name.length(); ++i) {
				item = name.substring(i, i + 1);
				boolean isChinese = item.matches("[\u4e00-\u9fa5]");
				boolean isLetter = item.matches("[a-zA-Z]");
				boolean isDigit = item.matches("[0-9]");

				if (!foundChinese && isChinese) {
					foundChinese = true;
				}

				if (!foundDigit && isDigit) {
					foundDigit = true;
				}

				if (!foundLetter && isLetter) {
					foundLetter = true;
				}

				if (isChinese) {
					displayLen += 2;
				} else {
					displayLen += 1;
				}
			}

			// Letters-only names with a space become two initials, for example "John Smith" gives
			// "JS". Any name containing a Chinese character or digit uses its last two characters
			// instead.
			if (foundSpace) {
				if (foundLetter && !foundChinese && !foundDigit) {
					if (found + 1 < length) {
						// found + 2 is at most length here, because found + 1 < length. For
						// example, "Bob " has its space at index 3, equal to length - 1, so it
						// falls through to the first letter, "B".
						ContactsForShowingName = name.substring(0, 1) + name.substring(found + 1, found + 2);
					} else {
						ContactsForShowingName = name.substring(0, 1);
					}
				} else if (length >= 2) {
					ContactsForShowingName = name.substring(length - 2, length);
				}
			} else {
				if (foundLetter && !foundChinese && !foundDigit) {
					if (length >= 2) {
						// Letters-only names without a space keep their first two letters, for
						// example "Alice" gives "Al". A one-letter name is returned unchanged.
						ContactsForShowingName = name.substring(0, 2);
					}
				} else {
					if (length >= 2) {
						ContactsForShowingName = name.substring(length - 2, length);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// name is non-empty here, so taking its first character cannot fail.
			ContactsForShowingName = name.substring(0, 1);
		}
		return ContactsForShowingName;
	}

	/**
	 * If the pinyin key does not start with an ASCII letter or digit, it is replaced by a phone
	 * number from getPhoneNumber. That value is "" when no suitable number has been collected yet.
	 */
	private void checkKey(Contactor contactor) {
		if (contactor == null) {
			return;
		}
		String key = contactor.getPinyinKey();
		if (TextUtils.isEmpty(key)) {
			return;
		}

		// matches() tests the whole key, and ".*" accepts any text after the first character, so
		// only the first character is checked.
		String reg = "^[A-Za-z0-9].*";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(key);
		if (!matcher.matches()) {
			String phoneNumber = getPhoneNumber(contactor.phones);
			contactor.setPinyinKey(phoneNumber);
		}
	}

	public boolean requestPermission() {
		return true;
	}

	// 根据姓名获取contact id
	public String getContactID(String name) {
		Cursor cursor = mContext.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, // uri 要查询的uri
				new String[] { ContactsContract.Contacts._ID }, // columns 返回的数据列
				ContactsContract.Contacts.DISPLAY_NAME + "=?", // 要查询行条件
				new String[] { String.valueOf(name) },
				null); // sortorder 指定排序

		// "0" is returned when no contact has this exact display name. When several match, the
		// first row the provider returns wins.
		String contactID = "0";
		if (cursor.moveToNext()) {
			contactID = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
		}

		cursor.close();

		return contactID;
	}

	public void deleteContact(String name) {

		// Both deletes select by the same contact id, which is joined into the selection text, and
		// they are applied as one batch.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		String id = getContactID(name);

		// 删除一个contact 只需要根据contact_id 把所有属于这个contact的记录删除即可

		// 删除联系人
		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(
						ContactsContract.RawContacts.CONTACT_ID + "="
								+ id, null).build());
		// 删除data表里面关于这个contact的所有信息

		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						ContactsContract.Data.CONTACT_ID + "=" + id, null)
				.build());

		// Any exception from the batch is caught and ignored, so a caller cannot tell whether the
		// deletion happened.
		try {
			mContext.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
		}
	}

}
