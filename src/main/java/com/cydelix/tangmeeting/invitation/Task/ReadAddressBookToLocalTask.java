/*
 * Syncs the device address book into the local contact table when the DAO says a sync is needed;
 * otherwise it can read the stored rows instead. A sync builds one contact per raw contact id from
 * the Contacts provider, then fills in phones and emails from the Data provider. It then drops
 * contacts without a phone and rewrites the table in one transaction after clearing it. The
 * resulting list, optionally narrowed to entries with a phone, goes to the callback in
 * onPostExecute.
 */
package com.cydelix.tangmeeting.invitation.Task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.invitation.Personal.PersonalPinyinComparator;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 获取本地电话簿中人员数据并入库
 */
public class ReadAddressBookToLocalTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * Contacts keyed by raw contact id. loadAddressbookFirst fills this map and
	 * loadAllPhoneEmailData completes the entries.
	 */
	public Map<String, BeanContactLocal> mContactors = null;
	/**
	 * Starts as an empty list, so with no sync and isNeedGetData false the callback receives an
	 * empty list.
	 */
	public List<BeanContactLocal> res = null;
	public Context mContext = null;
	public DaoContactLocal mDaoContactLocal = null;
	public IGetAddressBookToLocal mImpl = null;
	public PersonalPinyinComparator pinyinComparator;
	public boolean isNeedGetData = false;
	public boolean filterPhone =false;

	public ReadAddressBookToLocalTask(Context ctx, IGetAddressBookToLocal impl, boolean isNeedGetData,boolean filterPhone) {
		mContext = ctx;
		mContactors = new HashMap<>();
		res = new ArrayList<>(mContactors.values());
		mDaoContactLocal = DaoContactLocal.getInstance();
		pinyinComparator = new PersonalPinyinComparator();
		mImpl = impl;
		this.isNeedGetData = isNeedGetData ;
		this.filterPhone = filterPhone;
	}

	@Override
	public void onPreExecute() {  
    }  
	@Override
	public Integer doInBackground(Void... params) {
		//判断手机通讯录的联系人数量是否有变化
		if (mDaoContactLocal.isNeedSyncData()) {
			loadAddressbookFirst();
			loadAllPhoneEmailData();

			res = new ArrayList<>(mContactors.values());
			// Backwards loop so that removal by index keeps the remaining indices valid.
			for (int i = res.size() - 1; i >= 0; i--) {
				BeanContactLocal elem = res.get(i);
				if (TextUtils.isEmpty(elem.getPhoneExtra())) {
					res.remove(i);
				}
			}

			try {
                // The clear runs before the transaction begins, so a rollback of the inserts below
                // does not undo it.
                mDaoContactLocal.clearContactLocal();
                TransactionManager.callInTransaction(TangSdkApp.getDbManager().getConnectionSource(),
                        new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Collections.sort(res, pinyinComparator);
                        for (BeanContactLocal e : res) {
                            e.setId("0");
                            if (!StringUtils.startsWith(e.getLetters(), e.getSzm()) || (e.getSzm().length() > 0 && (e.getSzm().charAt(0) < 65 || e.getSzm().charAt(0) > 90))) {
                                e.setSzm("#");
                            }
                            e.setStatus("LOCAL");
                            if(!TextUtils.isEmpty(e.getPhoneExtra())){
                                // Example: " 138-0000 #12" is trimmed, loses its dashes and
                                // spaces, and its '#' becomes '-', giving "1380000-12".
                                String phone = e.getPhoneExtra().trim().replaceAll("-", "").replaceAll(" ", "").replaceAll("#","-");
                                e.setPhone(phone);
                            }
                            // Every stored row gets the puid from TangSdkApp.getmCmdLine().
                            e.setPuid(TangSdkApp.getmCmdLine().getPuid());
                            e.setEmail(e.getEmailExtra());
                            e.setAvatar(ThemeUtil.getRandomAvator(e.getName()));
                            mDaoContactLocal.addContactLocal(e);
                        }
                        return null;
                    }
                });
			} catch (SQLException e) {
                e.printStackTrace();
            }

		} else {
			if (isNeedGetData) {
				res = mDaoContactLocal.getAllContact();
			}
		}
		// Applies to both the synced and the stored list, keeping only entries whose phone is
		// non-empty.
		if(filterPhone){ 
			List<BeanContactLocal> result = new ArrayList<BeanContactLocal>();
			for(BeanContactLocal bean : res){
				if(!TextUtils.isEmpty(bean.getPhone()))
					result.add(bean);
			}
			res =result;
		}
		return null;
	}

	@Override
	public void onProgressUpdate(Integer... params) {
	}

	@Override
	public void onPostExecute(Integer result) {
		if (mImpl != null) {
			mImpl.getAddressBookToTableLocal(res);
		}
	}

	private void loadAddressbookFirst() {
		mContactors.clear();
		String[] projection = null;
		// The projection includes company only when the probe query succeeds.
		if (checkCompanyColumn()) {
			projection = new String[] { "name_raw_contact_id", "company", ContactsContract.Contacts.DISPLAY_NAME, };
		} else {
			projection = new String[] { "name_raw_contact_id", ContactsContract.Contacts.DISPLAY_NAME, };
		}

		try {
			Cursor c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME);
			if (c == null) {
				return;
			}
			int columnContactId = c.getColumnIndex("name_raw_contact_id");
			int columnCompny = c.getColumnIndex("company");
			int columnName = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			// Without the id or name column no contact is loaded, and the empty map makes
			// loadAllPhoneEmailData return false at once.
			if (columnContactId >= 0 && columnName >= 0) {
				while (c.moveToNext()) {
					BeanContactLocal clientUser = new BeanContactLocal();
					clientUser.setUserId(c.getString(columnContactId));
					clientUser.setCompany(columnCompny >= 0 ? c.getString(columnCompny):"");
					clientUser.setName(c.getString(columnName));

					// A repeated raw contact id overwrites the earlier entry.
					mContactors.put(clientUser.getUserId(), clientUser);
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tests whether the extra columns can be queried by running a query that asks for them. Any
	 * exception, including a null cursor failing on close, yields false.
	 */
	private boolean checkCompanyColumn() {
		boolean canQueryCompany = false;
		try {
			String projection[] = { "name_raw_contact_id", "phonebook_label", "company", ContactsContract.Contacts.DISPLAY_NAME, };
			Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME);
			cursor.close();
			canQueryCompany = true;
		} catch (Exception e) {
			canQueryCompany = false;
		}
		return canQueryCompany;
	}
	
	private boolean loadAllPhoneEmailData() {
		if (mContactors == null || mContactors.size() == 0) {
			return false;
		}
		
		try {
			String[] projection = { ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA2, ContactsContract.Data.DATA1 };
			// Selects only phone and email rows. DATA1 holds the number or address, and DATA2
			// holds its type.
			String selection = "(" + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'" + " or " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "')";
			
			// Ordering by RAW_CONTACT_ID keeps each contact's rows adjacent, which the grouping
			// loop below depends on.
			Cursor c = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, null, ContactsContract.Data.RAW_CONTACT_ID);
			if (c == null) {
				return false;
			}
			
			int contactIdColumn = c.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID);
			int typeColumn = c.getColumnIndex(ContactsContract.Data.DATA2);
			int numberColumn = c.getColumnIndex(ContactsContract.Data.DATA1);
			int mimeColumn = c.getColumnIndex(ContactsContract.Data.MIMETYPE);
			
			String contactUserID = "";
			BeanContactLocal contactor = null;
			
			while (c.moveToNext()) {
				String contactId = c.getString(contactIdColumn);
				int numberType = c.getInt(typeColumn);
				String number = c.getString(numberColumn);
				String strMime = c.getString(mimeColumn);
				
				// A new id closes the previous group by computing its pinyin key, then looks up
				// the next contact. Ids missing from the map are skipped; because contactor stays
				// null, each of their rows repeats the lookup.
				if (contactor == null || contactUserID.compareTo(contactId) != 0) {
					if (contactor != null) {
						//计算所有联系人的拼音key
						contactor.initPinyinKey();
					}
					contactor = mContactors.get(contactId);
					if (contactor == null) {
						continue;
					}
					contactUserID = contactId;
				}
				contactor.setData(strMime, numberType, number);
			}
			
			// The last group never sees an id change, so its key is computed here.
			if (contactor != null) {
				contactor.initPinyinKey(); 
			}
			
			c.close();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// A query failure is printed and reported as false; doInBackground does not read the
			// result.
			return false;
		}
		return true;
	}
}
