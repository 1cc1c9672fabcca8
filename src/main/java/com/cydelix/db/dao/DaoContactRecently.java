/*
 * Keeps the recently contacted people in contact_recently. addContactRecently first deletes any
 * row with the same name, phone and email, then writes the new row stamped with the login user id,
 * so each person appears once. getAllContactRecently reads that user's rows in descending gid
 * order and returns at most five. The DAO is fetched once when getInstance builds the shared
 * instance, and SQL errors are printed and logged.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanContactRecently;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.state.LoginContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoContactRecently {

    public static DaoContactRecently instance = null;
    public Dao<BeanContactRecently, Integer> mContactRecentlyDao = null;
    public Context mContext = null;
    public static final String tag = "DaoContactRecently";

    public DaoContactRecently(Context context) {
        mContext = context;
        try {
            mContactRecentlyDao = TangSdkApp.getDbManager().getContactRecentlyDao();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public static DaoContactRecently getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoContactRecently.class) {
                instance = new DaoContactRecently(context);
            }
        }
        return instance;
    }

    public void addContactRecently(BeanContactRecently recently) {
        if (recently == null) {
            return;
        }
        try {

            DeleteBuilder<BeanContactRecently, Integer> db = mContactRecentlyDao.deleteBuilder();
            // Builds name = ? AND phone test AND email test. A null phone or email is matched with
            // IS NULL, because SQL equality with NULL matches no row and would leave the old entry
            // in place.
            Where<BeanContactRecently, Integer> where = db.where().eq("name",recently.getName()).and();
            if (recently.getPhone() == null) {
                where.isNull("phone");
            } else {
                where.eq("phone", recently.getPhone());
            }
            where.and();
            if (recently.getEmail() == null) {
                where.isNull("email");
            } else {
                where.eq("email", recently.getEmail());
            }
            // The delete does not filter on cId, so a matching row saved under another login user
            // is removed too.
            db.delete();
            recently.setcId("" + LoginContext.getInstance().getLoginUserId());
            mContactRecentlyDao.createOrUpdate(recently);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public void clearContactRecently() {
        try {
            // Empties the table for every user.
            TableUtils.clearTable(mContactRecentlyDao.getConnectionSource(), BeanContactRecently.class);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
    }

    public List<BeanContactRecently> getAllContactRecently() {

        String cId = "" + LoginContext.getInstance().getLoginUserId();
        List<BeanContactRecently> recentlies = new ArrayList<>();
        try {
            QueryBuilder<BeanContactRecently, Integer> recentlyQb = mContactRecentlyDao.queryBuilder();
            recentlyQb.where().eq("cId", cId);
            recentlyQb.orderBy("gid", false);
            recentlies = recentlyQb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        // Keeps the first five in gid order. For example, 7 rows give subList(0, 5), a view backed
        // by the queried list; 4 or fewer rows are returned whole.
        if (recentlies.size() > 4) {
            return recentlies.subList(0, 5);
        } else {
            return recentlies;
        }
    }
}
