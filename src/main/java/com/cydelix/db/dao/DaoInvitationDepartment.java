/*
 * Caches the contacts of an invitation department in a local table, keyed by group id. addOne
 * converts contacts from the server response into BeanInvitationDepartment rows inside one
 * transaction, but only while the group has no stored rows. getContactByDepartment turns the
 * stored rows back into response contacts. clearData removes the rows of every group. The Dao
 * comes from the app's database manager when the singleton is built.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanInvitationDepartment;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DaoInvitationDepartment {
    public static final String TAG = "DaoInvitationDepartment";

    /**
     * Stays null if getInvitationDepartment throws in the constructor.
     */
    public Dao<BeanInvitationDepartment, Integer> mInvitationDepartmentDao = null;

    public static DaoInvitationDepartment instance;

    public DaoInvitationDepartment() {
        try {
            mInvitationDepartmentDao = TangSdkApp.getDbManager().getInvitationDepartment();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance on the first call and returns that same instance afterwards.
     */
    public static DaoInvitationDepartment getInstance() {
        if (instance == null) {
            synchronized (DaoInvitationDepartment.class) {
                instance = new DaoInvitationDepartment();
            }
        }
        return instance;
    }

    /**
     * hasInvitationDepartment returns false once any row for groupId exists, so a group is written
     * once. Later lists for that group are ignored until clearData empties the table.
     */
    public void addOne(final List<GetAllContactsResp.Contacts> list, final String groupId) {
        if (!hasInvitationDepartment(groupId)) {
            return;
        }
        try {
            // All writes for the list run in one transaction. An exception part way through rolls
            // back the rows already written from this list, and it is logged at info level only.
            TransactionManager.callInTransaction(TangSdkApp.getDbManager().getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (GetAllContactsResp.Contacts item : list) {
                        BeanInvitationDepartment mItem = new BeanInvitationDepartment();
                        // Integer.valueOf throws NumberFormatException for an id such as "u12",
                        // which aborts the whole transaction. Each contact id must be a decimal
                        // integer string.
                        mItem.setId(Integer.valueOf(item.getId()));
                        mItem.setGroupId(groupId);
                        mItem.setPhone(item.getPhone());
                        mItem.setName(item.getName());
                        mItem.setEmail(item.getEmail());
                        mItem.setAvatar(item.getAvatar());
                        mItem.setOrganization(item.getOrganization());
                        mItem.setPosition(item.getPosition());
                        mInvitationDepartmentDao.createOrUpdate(mItem);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            LogUtil.i(TAG, e.getMessage());
        }
    }

    //根据部门id查用户
    public List<GetAllContactsResp.Contacts> getContactByDepartment(String id) {
        List<BeanInvitationDepartment> mlist = new ArrayList<>();
        List<GetAllContactsResp.Contacts> flist = new ArrayList<>();
        try {
            QueryBuilder<BeanInvitationDepartment, Integer> builder = mInvitationDepartmentDao.queryBuilder();
            Where<BeanInvitationDepartment, Integer> where = builder.where();
            where.eq("group_id", id);
            // Selects only the rows whose group_id equals the given id.
            mlist = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
        // When the query throws, mlist is still the empty list, so that case yields an empty
        // result. null comes back only if query itself returns null.
        if (mlist == null) {
            return null;
        }

        GetAllContactsResp.Contacts item;
        for (BeanInvitationDepartment contact : mlist){
            item = new GetAllContactsResp.Contacts();
            // Turns the Integer id back into text, e.g. 42 becomes "42", the reverse of the
            // Integer.valueOf in addOne.
            item.setId(contact.getId() + "");
            item.setEmail(contact.getEmail());
            item.setName(contact.getName());
            item.setPhone(contact.getPhone());
            item.setAvatar(contact.getAvatar());
            item.setOrganization(contact.getOrganization());
            item.setPosition(contact.getPosition());
            // Every contact built here carries from = 1.
            item.setFrom(1);
            flist.add(item);
        }
        return flist;
    }

    /**
     * Returns true when no row has this group_id. A query that throws leaves the list empty and
     * therefore also reports true.
     */
    private boolean hasInvitationDepartment(String id) {
        List<BeanInvitationDepartment> mlist = new ArrayList<>();
        try {
            QueryBuilder<BeanInvitationDepartment, Integer> builder = mInvitationDepartmentDao.queryBuilder();
            Where<BeanInvitationDepartment, Integer> where = builder.where();
            where.eq("group_id", id);
            mlist = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());

        }
        return mlist.size() <= 0;

    }

    public void clearData() {
        try {
            // A delete builder with no where clause deletes every row, across all groups.
            mInvitationDepartmentDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
