/*
 * Keeps a history of contact invitations. Saving first removes any earlier entry with the same
 * name and phone and then writes the new one. Reading returns the entries whose cId equals the
 * current meeting user id, highest gid first, up to a caller-given count. The DAO is fetched once
 * when getInstance creates the shared instance. Errors are printed and leave an empty result or no
 * change.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.state.LoginContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoContactInvitation {
    public static DaoContactInvitation instance = null;
    public Dao<BeanContactInvitation, Integer> mContactInvitationDao;
    public static final String TAG = "DaoContactInvitation";

    public static DaoContactInvitation getInstance() {
        if (instance == null) {
            synchronized (DaoContactInvitation.class) {
                instance = new DaoContactInvitation();
            }
        }

        return instance;
    }

    public DaoContactInvitation() {
        try {
            mContactInvitationDao = TangSdkApp.getDbManager().getContactInvitation();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据库中所有的邀请的状态记录
     */
    public List<BeanContactInvitation> getAllInvitation(long maxInvitationCount) {

        // The meeting user id is turned into a string to compare with the cId column.
        String cId = "" + LoginContext.getInstance().getMeetingUserId();
        List<BeanContactInvitation> beanContactInvitations = new ArrayList<>();
        try {
            QueryBuilder<BeanContactInvitation, Integer> recentlyInvitationBuilder = mContactInvitationDao.queryBuilder();
            recentlyInvitationBuilder.where().eq("cId", cId);
            // Descending gid puts the highest gid first, and limit then caps the list at
            // maxInvitationCount rows.
            recentlyInvitationBuilder.orderBy("gid", false);
            recentlyInvitationBuilder.limit(maxInvitationCount);
            beanContactInvitations = recentlyInvitationBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.i(TAG, e.getMessage());
        }
        return beanContactInvitations;
    }

    /**
     * 保存一条记录
     */
    public void saveContactRecord(BeanContactInvitation contactInvitation) {

        try {
            // Deleting first keeps one row per name and phone pair, so inviting the same person
            // again replaces the earlier entry. If createOrUpdate throws after the delete, the old
            // entry is gone and no new one is written.
            DeleteBuilder<BeanContactInvitation, Integer> db = mContactInvitationDao.deleteBuilder();
            db.where().eq("name", contactInvitation.getName()).and().eq("phone", contactInvitation.getPhone());
            db.delete();
            mContactInvitationDao.createOrUpdate(contactInvitation);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void delete() {
        try {
            // Removes invitation rows for every user, not only the current one.
            mContactInvitationDao.executeRaw("delete from contact_invitation");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
