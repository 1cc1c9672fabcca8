/*
 * Writes the given server contacts into the server contact table and rebuilds the merged contact
 * table from them plus every local contact that does not duplicate one. doInBackground does all of
 * this in one database transaction. It normalises and stores each server contact, drops the local
 * entries that match one, then copies every remaining entry into the merged table.
 * setLocalContactList must be called before execute for local contacts to be merged. onPostExecute
 * hands the server list, with its in-place edits, to the callback.
 */
package com.cydelix.tangmeeting.invitation.Task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.db.dao.DaoContact;
import com.cydelix.db.dao.DaoContactServer;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetAddressBookToServerTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * Server contacts from the caller; edited in place (avatar, szm, status), and this same list
	 * is what the callback receives.
	 */
	public List<BeanContactServer> mDatas = null;
	/**
	 * Optional. Matching entries are removed from this caller-owned list during the merge.
	 */
	public List<BeanContactLocal> localContacts;
	public Context mContext = null;
	public DaoContactServer mDaoContactServer = null;
	public DaoContact mDaoContact = null;
	public IGetAddressBookToServer mImpl = null;

	public GetAddressBookToServerTask(Context ctx, IGetAddressBookToServer impl, List<BeanContactServer> contactors) {
		mContext = ctx;
		mDaoContactServer = DaoContactServer.getInstance(mContext);
		mDaoContact = DaoContact.getInstance(mContext);
		mImpl = impl;
		mDatas = contactors;
	}

	public void setLocalContactList(List<BeanContactLocal> list) {
		localContacts = list;
	}
	
	@Override
	public void onPreExecute() {
	}
	
	@Override
	public Integer doInBackground(Void... params) {
		try {
			// An exception inside call() rolls back the whole rebuild; a SQLException is only
			// printed, and the callback still runs.
			TransactionManager.callInTransaction(TangSdkApp.getDbManager().getConnectionSource(), new Callable<Void>() {

				@Override
				public Void call() throws Exception {
					List<BeanContactServer> serverList = new ArrayList<BeanContactServer>();
					// With a null or empty server list the server table keeps its rows, but the
					// merged table below is still cleared and refilled.
					if (mDatas != null && mDatas.size() > 0){
						mDaoContactServer.clearContactLocal();
						for (BeanContactServer user : mDatas) {
							if (user.getAvatar() == null || user.getAvatar().length() == 0) {
								user.setAvatar("" + ThemeUtil.getRandomAvator(user.getName()));
							}
							
							// The index letter becomes "#" when letters does not start with it or
							// its first character lies outside 'A' to 'Z' (codes 65 to 90); for
							// example, szm "b" has code 98 and is replaced.
							if (!StringUtils.startsWith(user.getLetters(), user.getSzm()) || (user.getSzm().length() > 0 && (user.getSzm().charAt(0) < 65 || user.getSzm().charAt(0) > 90))) {
								user.setSzm("#");
							}
							
							user.setStatus("SERVER");
							mDaoContactServer.addContactServer(user);
							serverList.add(user);
						}
					}
					// Without local contacts the merged table holds the server contacts alone.
					mDaoContact.clearContact();
					// 合并相同的联系人
					if (localContacts != null) {
						for (BeanContactServer serverContact : serverList) {
							// Walks backwards so a removal does not shift the next entry to be
							// checked. A local entry is dropped only when name, email and phone
							// all match, and TextUtils.equals counts two nulls as equal.
							for (int i = localContacts.size() - 1; i >= 0; i--) {
								if (TextUtils.equals(serverContact.getName(), localContacts.get(i).getName()) && TextUtils.equals(serverContact.getEmail(), localContacts.get(i).getEmail()) && TextUtils.equals(serverContact.getPhone(), localContacts.get(i).getPhone())) {
									localContacts.remove(localContacts.get(i));
								}
							}
						}

						// Surviving local entries are copied into server beans so that one loop
						// writes both kinds to the merged table, server entries first.
						for (BeanContactLocal e : localContacts) {
							BeanContactServer luser = new BeanContactServer();
							luser.setAvatar(e.getAvatar());
							luser.setcId(e.getcId());
							luser.setCompany(e.getCompany());
							luser.setEmail(e.getEmail());
							luser.setGid(e.getGid());
							luser.setId(e.getId());
							luser.setLetters(e.getLetters());
							luser.setNameAbb(e.getNameAbb());
							luser.setUserId(e.getUserId());
							luser.setStatus(e.getStatus());
							luser.setRawDataId(e.getRawDataId());
							luser.setPhone(e.getPhone());
							luser.setSzm(e.getSzm());
							luser.setName(e.getName());
							serverList.add(luser);
						}
					}
					for (BeanContactServer e : serverList) {
						BeanContact user = new BeanContact();
						user.setAvatar(e.getAvatar());
						user.setcId(e.getcId());
						user.setCompany(e.getCompany());
						user.setEmail(e.getEmail());
						user.setGid(e.getGid());
						user.setId(e.getId());
						user.setLetters(e.getLetters());
						user.setNameAbb(e.getNameAbb());
						user.setUserId(e.getUserId());
						user.setStatus(e.getStatus());
						user.setRawDataId(e.getRawDataId());
						user.setPhone(e.getPhone());
						user.setSzm(e.getSzm());
						user.setName(e.getName());
						mDaoContact.addContact(user);
					}
					return null;
                }
            });
		} catch (SQLException e) {
            e.printStackTrace();
        }
		return null;
	}

	@Override
	public void onPostExecute(Integer result) {
		// Reports mDatas, not the merged list.
		if (mImpl != null) {
			mImpl.getAddressBookToTableServer(mDatas);
		}
	}
}
