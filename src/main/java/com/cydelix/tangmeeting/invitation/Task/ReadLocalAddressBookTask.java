/*
 * Copies the device's phone entries into the local contact table, 20 rows per page. doInBackground
 * clears the table once, then fetches one page at a time with getLinkMan. Each page is appended to
 * res and stored in its own transaction, until a page comes back empty or continueSync is turned
 * off. The collected list goes to the ILocalGetAddressBook callback when the task finishes or is
 * cancelled.
 */
package com.cydelix.tangmeeting.invitation.Task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.j256.ormlite.misc.TransactionManager;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.invitation.Personal.PersonalPinyinComparator;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.state.LoginContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ReadLocalAddressBookTask extends AsyncTask<Void, Integer, Integer> {
	public static final String TAG = "ReadLocalAddressBookTask";

	public Map<String, BeanContactLocal> mContactors = null;
	public List<BeanContactLocal> res = null;
	public Context mContext = null;
	public DaoContactLocal mDaoContactLocal = null;
	public ILocalGetAddressBook mImpl;
	public PersonalPinyinComparator pinyinComparator;
	/**
	 * Volatile so that another thread can stop the loop through setContinueSync; it is checked
	 * only between pages.
	 */
	public volatile boolean continueSync = true;
	/**
	 * Row count of the latest phone query, refreshed on every getLinkMan call.
	 */
	public int linkManCount = -1;
	public int pageCount = 20;

	public void setmImpl(ILocalGetAddressBook mImpl) {
		this.mImpl = mImpl;
	}

	public ReadLocalAddressBookTask(Context ctx) {
		mContext = ctx;
		mContactors = new HashMap<>();
		res = new ArrayList<>(mContactors.values());
		mDaoContactLocal = DaoContactLocal.getInstance();
		pinyinComparator = new PersonalPinyinComparator();
		linkManCount = -1;
	}

	public void setContinueSync(boolean continueSync) {
		this.continueSync = continueSync;
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public Integer doInBackground(Void... params) {
		mDaoContactLocal.clearContactLocal();
		int pageIndex = 1;
		while (continueSync) {
			List<BeanContactLocal> contact = getLinkMan(mContext, pageIndex);

			if (contact.size() == 0) {
				break;
			}
			pageIndex++;
			// res takes the page in cursor order before save sorts the page list. Both hold the
			// same objects, so the edits made in save also show in res.
			res.addAll(contact);
			save(contact);
		}
		return null;
	}

	private void save(final List<BeanContactLocal> list) {
		try {
			TransactionManager.callInTransaction(TangSdkApp.getDbManager().getConnectionSource(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// Sorting covers only this page, not rows stored from earlier pages.
					Collections.sort(list, pinyinComparator);
					for (BeanContactLocal e : list) {
						e.setId("0");
						if (!StringUtils.startsWith(e.getLetters(), e.getSzm()) || (e.getSzm().length() > 0 && (e.getSzm().charAt(0) < 65 || e.getSzm().charAt(0) > 90))) {
							e.setSzm("#");
						}
						e.setStatus("LOCAL");
						e.setEmail(e.getEmailExtra());
						e.setAvatar(ThemeUtil.getRandomAvator(e.getName()));
						// Here the puid comes from the logged-in meeting user id.
						e.setPuid(LoginContext.getInstance().getMeetingUserId());
						mDaoContactLocal.addContactLocal(e);
					}
					LogUtil.i(TAG, "END----");
					return null;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.getMessage());
		}

	}

	@Override
	public void onProgressUpdate(Integer... params) {
	}

	@Override
	public void onPostExecute(Integer result) {
		if (mImpl != null && res != null) {
			LogUtil.i(TAG, "BeanContactLocal----" + res.size());
			mImpl.getLocalAddressBookToTable(res);
		}

	}

	public List<BeanContactLocal> getLinkMan(Context context, int page) {
		List<BeanContactLocal> contactList = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();

		String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER, ContactsContract.CommonDataKinds.Phone.NUMBER};
		// Each call re-runs the full query ordered by CONTACT_ID and then moves to the page
		// offset. The query returns one row per phone number, so a contact with two numbers yields
		// two entries.
		Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
		linkManCount = phoneCursor.getCount();
		// Example with 45 rows: page 3 starts at offset 40 and returns rows 40 to 44. Page 4
		// starts at 60, past the end, so its empty list ends the sync.
		if ((page - 1) * pageCount < linkManCount) {
			phoneCursor.moveToPosition((page - 1) * pageCount);
			int num = 0;
			do {
				if (num >= pageCount) {
					break;
				}
				String c_id = phoneCursor.getString(0);
				String c_name = phoneCursor.getString(1);
				String c_phoneNumber = phoneCursor.getString(3);

				LogUtil.i(TAG, "--> " + c_id + ", " + c_name + ", " + c_phoneNumber);
				BeanContactLocal contact = new BeanContactLocal();
				contact.setName(c_name);
				// Spaces and dashes are removed and '#' becomes '-'; unlike the other read task,
				// the number is not trimmed.
				contact.setPhone(c_phoneNumber.replaceAll(" ", "").replaceAll("-", "").replaceAll("#", "-"));
				contact.initPinyinKey();

				contactList.add(contact);
				num++;

			} while (phoneCursor.moveToNext());
		}
		phoneCursor.close();
		return contactList;
	}

	public interface ILocalGetAddressBook {
		void getLocalAddressBookToTable(List<BeanContactLocal> res);
	}

	/**
	 * A cancelled run still delivers the pages gathered so far.
	 */
	@Override
	public void onCancelled() {
		if (mImpl != null && res != null) {
			LogUtil.i(TAG, "BeanContactLocal  -->onCancelled-->" + res.size());
			mImpl.getLocalAddressBookToTable(res);
		}
	}
}
