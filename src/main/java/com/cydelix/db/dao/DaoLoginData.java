/*
 * Keeps logged-in user records in the table behind BeanLoginData, with at most one row per userId.
 * addLoginData replaces the user's previous rows. The two lookups return the first row matching
 * userId or userName, or null. The two update methods change a single column for a userId and
 * report whether any row changed. SQL errors are logged and not rethrown.
 */
package com.cydelix.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;

public class DaoLoginData {

	public static final String tag = "DaoLoginData";

	/**
	 * Stays null if getLoginDataDao throws in the constructor.
	 */
	public Dao<BeanLoginData, Integer> mLoginDataDao = null;

	public static DaoLoginData instance;

	public DaoLoginData() {
		try {
			mLoginDataDao = TangSdkApp.getDbManager().getLoginDataDao();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static DaoLoginData getInstance() {
		if (instance == null) {
			synchronized (DaoContactLocal.class) {
				instance = new DaoLoginData();
			}
		}
		return instance;
	}

	/**
	 * 登录时将用户信息写入数据库，每个用户只保留一条记录
	 */
	public void addLoginData(BeanLoginData item) {
		try {
			// Deleting every row with this userId before the write keeps one row per user, even
			// when the new bean's id differs from the old row's id. Without the delete, a later
			// login with a new id would add a second row.
			DeleteBuilder<BeanLoginData, Integer> delBuilder = mLoginDataDao.deleteBuilder();
			delBuilder.where().eq("userId", item.getUserId());
			delBuilder.delete();
			mLoginDataDao.createOrUpdate(item);
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
	}

	/**
	 * 根据用户id获取用户信息
	 */
	public BeanLoginData getLoginDataByUserId(String userId) {
		BeanLoginData bean = null;
		try {
			QueryBuilder<BeanLoginData, Integer> builder = mLoginDataDao.queryBuilder();
			builder.where().eq("userId", userId);
			// queryForFirst gives null when nothing matches. An exception also leaves bean null,
			// so null covers both no match and failure.
			bean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return bean;
	}

	/**
	 * 根据用户名获取用户信息
	 */
	public BeanLoginData getLoginDataByUserName(String userName) {
		BeanLoginData bean = null;
		try {
			QueryBuilder<BeanLoginData, Integer> builder = mLoginDataDao.queryBuilder();
			builder.where().eq("userName", userName);
			// If several rows share a userName, only the first one the database returns is used.
			bean = builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			LogUtil.e(tag, e.getMessage());
		}
		return bean;
	}

    /**
     * 根据用戶id更新用戶头像地址
     *
     * @param userId   用戶id
     * @param iconUrl  用戶头像地址
     */
    public boolean updateHeadImageByUserId(int userId, String iconUrl) {
        try {
            UpdateBuilder<BeanLoginData, Integer> ub = mLoginDataDao.updateBuilder();
            ub.where().eq("userId", userId);
            // Only the icon_url column is written; the other columns of matching rows keep their
            // values.
            ub.updateColumnValue("icon_url", iconUrl);
            // update returns the number of changed rows. The method gives true for one or more,
            // and false for zero or when an SQLException occurs.
            if (ub.update() >= 1) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return false;
    }

    /**
     * 根据用戶id更新用戶用戶名
     *
     * @param userId   用戶id
     * @param userName  用戶名
     */
    public boolean updateUserNameByUserId(int userId, String userName) {
        try {
            UpdateBuilder<BeanLoginData, Integer> ub = mLoginDataDao.updateBuilder();
            ub.where().eq("userId", userId);
            // Same pattern as updateHeadImageByUserId, writing only the userName column.
            ub.updateColumnValue("userName", userName);
            if (ub.update() >= 1) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e(tag, e.getMessage());
        }
        return false;
    }



}
