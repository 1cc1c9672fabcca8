/*
 * Stores push messages through an ORMLite Dao and looks them up by MsgID. addPushMessage inserts
 * or overwrites by the bean's id. getMessageByMid returns the stored row's id as text.
 * clearPushMessage deletes all rows with raw SQL. SQL errors only print a stack trace.
 */
package com.cydelix.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanPushMessage;

import java.sql.SQLException;

public class DaoPushMessage {

	public Context mContext = null;
	public Dao<BeanPushMessage, Integer> mPushMsgDao = null;

	public static DaoPushMessage instance;

	public DaoPushMessage(Context context) {
		mContext = context;
		try {
			mPushMsgDao = TangSdkApp.getDbManager().getPushMessageDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the instance on the first call, so the context of later calls is ignored.
	 */
	public static DaoPushMessage getInstance(Context context) {
		if (instance == null) {
			synchronized (DaoPushMessage.class) {
				instance = new DaoPushMessage(context);
			}
		}
		return instance;
	}

	/**
	 * 保存推送消息
	 */
	public void addPushMessage(BeanPushMessage item) {
		try {
			mPushMsgDao.createOrUpdate(item);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据推送消息id获取对应记录的id，没有时返回空字符串
	 */
	public String getMessageByMid(String MsgID) {
		BeanPushMessage mPushMessage = null;
		String clickid = "";
		try {
			QueryBuilder<BeanPushMessage, Integer> builder = mPushMsgDao
					.queryBuilder();
			Where<BeanPushMessage, Integer> where = builder.where();
			where.eq("MsgID", MsgID);
			mPushMessage = builder.queryForFirst();
			if (mPushMessage != null) {
				// The numeric id becomes text, e.g. 17 gives "17". clickid keeps its initial value
				// when nothing matches or the query throws.
				clickid = mPushMessage.getId() + "";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return clickid;
	}

	public void clearPushMessage() {
		try {
			 // The statement has no WHERE clause, so every row of the named table is deleted.
			 String rawSql = "delete from PushMessageTable111";
			mPushMsgDao.executeRawNoArgs(rawSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
