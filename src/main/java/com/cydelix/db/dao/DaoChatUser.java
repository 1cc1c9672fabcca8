/*
 * Stores each chat sender's avatar image path in chat_user and keeps a static map from sender id
 * to path, so a sender is written only once. getInstance creates the shared instance and the map
 * together. insert checks the map before writing and fills it after; delete clears both table and
 * map. queryImagePath reads the table directly and does not consult the map.
 */
package com.cydelix.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.bean.BeanChatUser;
import com.cydelix.net.utils.LogUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DaoChatUser {

    public Dao<BeanChatUser, Integer> mChatMessageDao = null;
    public static DaoChatUser instance;
    /**
     * Starts empty when getInstance creates it, even if chat_user already holds rows. Only insert
     * fills it and only delete clears it.
     */
    public static Map<Long, String> senderIdMap;
    public static final String tag = "DaoChatUser";

    public DaoChatUser() {
        try {
            mChatMessageDao = TangSdkApp.getDbManager().getChatUserDao();

        } catch (SQLException e) {
            LogUtil.i("LEOO", "DaoChatUser con exception" + e.getMessage());
        }
    }

    public static DaoChatUser getInstance() {
        if (instance == null) {
            instance = new DaoChatUser();
            senderIdMap = new HashMap<>();
        }
        return instance;
    }

    public void insert(BeanChatUser chatUser) {
        // Writes only when the map holds no non-empty path for this sender and the new path is
        // non-empty; otherwise it just logs. Example: sender 7 is cached with a path, so a second
        // insert for 7 is skipped.
        if (query(chatUser.getSenderId())&&!TextUtils.isEmpty(chatUser.getImagePath())) {
            try {
                // The cache is filled after create, so no entry is added if create throws.
                mChatMessageDao.create(chatUser);
                senderIdMap.put(chatUser.getSenderId(), chatUser.getImagePath());
            } catch (SQLException e) {
                LogUtil.i("LEOO", "DaoChatUser insert exception" + e.getMessage());
            }
        }else {
            LogUtil.i("LEOO","not insert");
        }

    }

    public void delete() {
        try {
            mChatMessageDao.executeRaw("delete from chat_user");
            // The cache is cleared only after the table delete succeeds, so the two stay in step
            // when executeRaw throws.
            senderIdMap.clear();
        } catch (SQLException e) {
            LogUtil.i("LEOO", "DaoChatUser delete exception" + e.getMessage());
        }
    }

    /**
     * Returns true when the sender counts as unknown: the map is null, or the key maps to null or
     * an empty string.
     */
    public boolean query(long key) {

        return senderIdMap == null ? true : TextUtils.isEmpty(senderIdMap.get(key));
    }

    /**
     * Reads the first row with this sender_id. Returns an empty string when none exists or the
     * query throws.
     */
    public String queryImagePath(long senderId) {

        QueryBuilder<BeanChatUser, Integer> queryBuilder = mChatMessageDao.queryBuilder();
        Where<BeanChatUser, Integer> where = queryBuilder.where();
        try {
            where.eq("sender_id", senderId);
            BeanChatUser beanChatUser = queryBuilder.queryForFirst();
            if (beanChatUser != null) {
                return beanChatUser.getImagePath();
            }
        } catch (SQLException e) {
        }

        return "";
    }
}
