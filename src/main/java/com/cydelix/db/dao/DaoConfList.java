/*
 * Persists meeting list rows per logged-in user. Each add stamps the row with the current login
 * user id, and both the read and the bulk delete filter on that same id, so each user sees only
 * their own entries. The DAO comes from the database manager once, in the constructor of the
 * shared instance returned by getInstance. SQL errors are printed and swallowed, and getConfList
 * then returns an empty list.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanConfList;
import com.cydelix.tangmeeting.state.LoginContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * desc    : 我的会议、历史会议 列表查询
 */

public class DaoConfList {

    public Dao<BeanConfList, Integer> mConfListDao = null;
    public static DaoConfList instance;

    public DaoConfList() {
        try {
            mConfListDao = TangSdkApp.getDbManager().getConfListDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static DaoConfList getInstance() {
        if (instance == null) {
            synchronized (DaoConfList.class) {
                instance = new DaoConfList();
            }
        }
        return instance;
    }

    public void addConfList(BeanConfList conf_list) {
        try {
            conf_list.setUserId(LoginContext.getInstance().getLoginUserId());
            // createOrUpdate inserts the row, or updates it when a row with its id already exists,
            // so re-adding the same entry replaces it instead of duplicating it.
            mConfListDao.createOrUpdate(conf_list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 返回LoginContext.getInstance().getLoginUserId()用户的会议历史
     */
    public List<BeanConfList> getConfList() {
        int userId = LoginContext.getInstance().getLoginUserId();
        List<BeanConfList> list = new ArrayList<>();
        QueryBuilder<BeanConfList, Integer> qb = mConfListDao.queryBuilder();
        try {
            qb.where().eq("userId", userId);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除LoginContext.getInstance().getLoginUserId()历史会议
     */
    public void deleteAll() {
        try {
            int userId = LoginContext.getInstance().getLoginUserId();
            DeleteBuilder<BeanConfList, Integer> db = mConfListDao.deleteBuilder();
            // Only the current login user's rows are deleted; other users' history remains.
            db.where().eq("userId",userId);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
