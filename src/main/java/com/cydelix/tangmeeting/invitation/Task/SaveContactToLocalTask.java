/*
 * Turns a contact list response into local contact beans, sorts them by pinyin and replaces the
 * local contact table with them in one transaction. For invitations, the list handed to the
 * callback is then narrowed to contacts with a phone, while the table keeps every contact.
 */
package com.cydelix.tangmeeting.invitation.Task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.j256.ormlite.misc.TransactionManager;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.biz.resp.ContactListResp;
import com.cydelix.tangmeeting.invitation.Personal.PersonalPinyinComparator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class SaveContactToLocalTask extends AsyncTask<Void, Integer, Integer> {
    public ContactListResp resp = null;
    public DaoContactLocal mDaoContactLocal = null;
    public IGetAddressBookToLocal mImpl = null;
    public boolean isInvite = false;
    public List<BeanContactLocal> beanContactLocals;

    public SaveContactToLocalTask(IGetAddressBookToLocal impl, ContactListResp resp, boolean isInvite) {
        mDaoContactLocal = DaoContactLocal.getInstance();
        mImpl = impl;
        this.resp = resp;
        this.isInvite = isInvite;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Integer doInBackground(Void... params) {
        beanContactLocals = new ArrayList<>();
        for (ContactListResp.DataBean contact : resp.getData()) {
            BeanContactLocal beanContactLocal = BeanContactLocal.convertFromRespBean(contact);
            beanContactLocals.add(beanContactLocal);
        }

        // Sorting happens before the transaction, so the stored rows and the callback list share
        // the same order.
        Collections.sort(beanContactLocals, new PersonalPinyinComparator());

        try {
            TransactionManager.callInTransaction(TangSdkApp.getDbManager().getConnectionSource(), new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // An empty response leaves the stored table untouched instead of clearing it.
                if (beanContactLocals != null && beanContactLocals.size() > 0){
                    mDaoContactLocal.clearContactLocal();
                    for (BeanContactLocal contactLocal : beanContactLocals) {
                        mDaoContactLocal.addContactLocal(contactLocal);
                    }
                }
                // Filtering runs after the inserts, so it changes only what the callback receives.
                if (isInvite){
                    List<BeanContactLocal> newBeanContactLocal = new ArrayList<BeanContactLocal>();
                    for (BeanContactLocal elem : beanContactLocals){
                        if (!TextUtils.isEmpty(elem.getPhone()))
                            newBeanContactLocal.add(elem);
                    }
                    beanContactLocals = newBeanContactLocal;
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
        // If the transaction failed, the callback still gets the sorted list, which may not have
        // been filtered.
        if (mImpl != null) {
            mImpl.getAddressBookToTableLocal(beanContactLocals);
        }
    }
}
