/*
 * Wraps the ORMLite DAO for chat messages, fetched once from the app's database manager in the
 * constructor. It offers insert, a bulk delete, lookup by cid, paged listing per session and
 * read-flag updates. Callers reach it through getInstance, which builds the shared instance on
 * first use and keeps it in a static field. Every method catches SQLException and logs or prints
 * it. A failure therefore shows up as a null bean, an empty list, false, or no change, rather than
 * an exception.
 */
package com.cydelix.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc    : 聊天记录数据库
 */
public class DaoChatMessage {

    /**
     * Set only in the constructor, and it stays null if fetching the DAO from the database manager
     * throws.
     */
    public Dao<BeanChatMessage, Integer> mChatMessageDao = null;
    public static DaoChatMessage instance;
    public static final String tag = "DaoChatMessage";

    public DaoChatMessage() {
        try {
            mChatMessageDao = TangSdkApp.getDbManager().getChatMessageDao();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    public static DaoChatMessage getInstance() {
        if (instance == null) {
            instance = new DaoChatMessage();
        }
        return instance;
    }

    public void insert(BeanChatMessage msg) {
        try {
            mChatMessageDao.create(msg);
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    public void delete() {
        try {
            // Removes every row of chat_message, whatever its session or conference.
            mChatMessageDao.executeRaw("delete from chat_message");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose cid column equals cid, or null when no row matches or the query
     * throws.
     */
    public BeanChatMessage selectByCid(String cid) {
        BeanChatMessage bean = null;
        try {
            QueryBuilder<BeanChatMessage, Integer> qb = mChatMessageDao.queryBuilder();
            qb.where().eq("cid", cid);
            bean = qb.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
        return bean;
    }

    /**
     * Queries newest-first by id and then reverses, so callers get the chosen page in oldest-first
     * order. Example: a session holds ids 1 to 10, with offset 0 and limit 3. The query yields 10,
     * 9, 8 and the method returns 8, 9, 10. On failure the empty list is returned.
     */
    public List<BeanChatMessage> select(String session_id, long offset, long limit) {
        List<BeanChatMessage> beans = new ArrayList<>();
        try {
            // condition
            QueryBuilder<BeanChatMessage, Integer> qb = mChatMessageDao.queryBuilder();
            // The conference filter takes the cid of the current command line, so only messages of
            // that conference are listed.
            String conId = TangSdkApp.getmCmdLine().getCid();
            Log.i("TAG", "conId--->" + conId);
            // With a null session_id no where clause is added, so rows of every session and
            // conference are returned.
            if (session_id != null) {
                Where<BeanChatMessage, Integer> where = qb.where();
                where.and(where.eq("session_id", session_id), where.eq("conference_id", conId));
            }
            // sort
            qb.orderBy("id", false);
            // A negative offset leaves out the offset clause and starts at the newest row.
            if (offset >= 0) {
                qb.offset(offset);
            }
            // SQLite takes an offset only after a limit, where -1 means no limit.
            qb.limit(limit > 0 ? limit : -1);
            beans = qb.query();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
        Collections.reverse(beans);
        return beans;
    }

    /**
     * Sets status only on the session's messages whose is_send_msg is NO, to STATUS_READ or
     * STATUS_NEW. Returns true when at least one row changed, and false when none matched or the
     * update threw.
     */
    public boolean updateReadFlag(String session_id, boolean status) {
        boolean flag = false;
        try {
            // condition
            UpdateBuilder<BeanChatMessage, Integer> ub = mChatMessageDao.updateBuilder();
            Where<BeanChatMessage, Integer> where = ub.where();
            where.eq("session_id", session_id).and().eq("is_send_msg", BeanChatMessage.NO);
            ub.updateColumnValue("status", status ? BeanChatMessage.STATUS_READ : BeanChatMessage.STATUS_NEW);
            int row = ub.update();
            return row >= 1 ? true : false;
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
        return flag;
    }

    /**
     * Forwards to select, with the int arguments widened to long.
     */
    public List<BeanChatMessage> selectAllBySession(String sessionId, int offset, int limit) {
        return select(sessionId, offset, limit);
    }
}
