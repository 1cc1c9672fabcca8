/*
 * Opens the app's SQLite database through OrmLite, builds its tables when the database is first
 * created, migrates older schemas, and hands out one DAO per bean class. Most getters cache their
 * DAO in a public field on first call and return that field afterwards. close() clears cached
 * fields, so the matching getters fetch again through getDao on the next call. The red-packet
 * getter works differently: on every call it creates its table if missing and asks getDao
 * directly, without caching. onCreate builds twelve tables in one pass, then calls the
 * onCreateData hook so a subclass can seed rows.
 */
package com.cydelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.bean.BeanChatUser;
import com.cydelix.db.bean.BeanConfList;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.bean.BeanContactRecently;
import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.db.bean.BeanInvitationDepartment;
import com.cydelix.db.bean.BeanLoginData;
import com.cydelix.db.bean.BeanPushMessage;
import com.cydelix.db.bean.BeanSearchHistory;

import java.sql.SQLException;

/**
 * 用来管理数据库的类。
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper {

    /**
     * 存放 联系人信息 表的DAO对象
     */
    public Dao<BeanContact, Integer> mContactDao = null;

    /**
     * 存放 服务器联系人信息 表的DAO对象
     */
    public Dao<BeanContactServer, Integer> mCServerDao = null;
    /**
     * 存放 本地手机联系人信息 表的DAO对象
     */
    public Dao<BeanContactLocal, Integer> mCLocalDao = null;
    /**
     * 存放 LoginData 表的DAO对象
     */
    public Dao<BeanLoginData, Integer> mLoginDataDao = null;

    /**
     * 存放 Chat Message 表的DAO对象
     */
    public Dao<BeanChatMessage, Integer> mChatMessageDao = null;

    /**
     * 存放 Chat User 表的DAO对象
     */
    public Dao<BeanChatUser, Integer> mChatUserDao = null;

    /**
     * 存放 最近联系人 表的DAO对象
     */
    public Dao<BeanContactRecently, Integer> mCRecentlyDao = null;


    /**
     * 存放 Push Message 表的DAO对象
     */
    public Dao<BeanPushMessage, Integer> mPushMessageDao = null;

    /**
     * 存放 Search History 表的DAO对象
     */
    public Dao<BeanSearchHistory, Integer> mSearchHistoryDao = null;

    /**
     * 会议列表
     */
    public Dao<BeanConfList, Integer> mConfListDao = null;

    /**
     * 邀请人列表
     */
    public Dao<BeanContactInvitation, Integer> mContactInvitationDao = null;

    /**
     * 邀请部门
     */
    public Dao<BeanInvitationDepartment, Integer> mInvitationDepartmentDao = null;

    /**
     * Database file name and schema version; the Android open helper compares 15 with the version
     * stored in the file and calls onCreate for a new file or onUpgrade for an older one, so
     * raising this number is what triggers a migration.
     */
    public DatabaseManager(Context context) {
        super(context, "TangClientPhone.db", null, 15);
    }

    @Override
    public void close() {
        // The helper is closed first, then the cached fields are cleared, so later getter calls go
        // back to getDao instead of returning the objects held from before the close.
        super.close();

        mContactDao = null;
        mCServerDao = null;
        mCLocalDao = null;
        mLoginDataDao = null;
        mChatMessageDao = null;
        mCRecentlyDao = null;
        mPushMessageDao = null;
        mSearchHistoryDao = null;
        mConfListDao = null;

    }

    /**
     * 获取 联系人记录 表的 Dao 对象
     */
    public Dao<BeanContact, Integer> getContractDao() throws SQLException {
        // Lazy cache: the first call asks OrmLite for the DAO and stores it; later calls return
        // the stored object. A failing getDao throws SQLException and leaves the field null, so
        // the next call tries again.
        if (mContactDao == null) {
            mContactDao = getDao(BeanContact.class);
        }
        return mContactDao;
    }

    /**
     * 获取 服务器联系人记录 表的 Dao 对象
     */
    public Dao<BeanContactServer, Integer> getContractServerDao() throws SQLException {
        if (mCServerDao == null) {
            mCServerDao = getDao(BeanContactServer.class);
        }
        return mCServerDao;
    }

    /**
     * 获取 本地手机联系人记录 表的 Dao 对象
     */
    public Dao<BeanContactLocal, Integer> getContractLocalDao() throws SQLException {
        if (mCLocalDao == null) {
            mCLocalDao = getDao(BeanContactLocal.class);
        }
        return mCLocalDao;
    }

    /**
     * 获取 LoginData 记录 表的 Dao 对象
     */
    public Dao<BeanLoginData, Integer> getLoginDataDao() throws SQLException {
        if (mLoginDataDao == null) {
            mLoginDataDao = getDao(BeanLoginData.class);
        }
        return mLoginDataDao;
    }

    /**
     * 获取 最近联系人 记录 表的 Dao 对象
     */
    public Dao<BeanContactRecently, Integer> getContactRecentlyDao() throws SQLException {
        if (mCRecentlyDao == null) {
            mCRecentlyDao = getDao(BeanContactRecently.class);
        }
        return mCRecentlyDao;
    }

    /**
     * 获取 聊天消息 记录 表的 Dao 对象
     */
    public Dao<BeanChatMessage, Integer> getChatMessageDao() throws SQLException {
        if (mChatMessageDao == null) {
            mChatMessageDao = getDao(BeanChatMessage.class);
        }
        return mChatMessageDao;
    }

    /**
     * 获取 聊天用户 记录 表的 Dao 对象
     */
    public Dao<BeanChatUser, Integer> getChatUserDao() throws SQLException {
        if (mChatUserDao == null) {
            mChatUserDao = getDao(BeanChatUser.class);
        }
        return mChatUserDao;
    }

    /**
     * 获取 Push Message 表的 Dao 对象
     */
    public Dao<BeanPushMessage, Integer> getPushMessageDao() throws SQLException {
        if (mPushMessageDao == null) {
            mPushMessageDao = getDao(BeanPushMessage.class);
        }
        return mPushMessageDao;
    }

    /** The red packets' table (DaoRedPacketMessage), made on first use. */
    public Dao<com.cydelix.db.bean.BeanRedPacketMessage, Integer> getRedPacketDao() throws SQLException {
        // Neither onCreate nor onUpgrade builds this table, so it comes into being the first time
        // this getter runs; createTableIfNotExists makes repeat calls do nothing, and the DAO is
        // not kept in a field.
        TableUtils.createTableIfNotExists(getConnectionSource(), com.cydelix.db.bean.BeanRedPacketMessage.class);
        return getDao(com.cydelix.db.bean.BeanRedPacketMessage.class);
    }

    /**
     * 获取 Search History 表的 Dao 对象
     */
    public Dao<BeanSearchHistory, Integer> getSearchHistoryDao() throws SQLException {
        if (mSearchHistoryDao == null) {
            mSearchHistoryDao = getDao(BeanSearchHistory.class);
        }
        return mSearchHistoryDao;
    }

    /**
     * 会议列表
     */
    public Dao<BeanConfList, Integer> getConfListDao() throws SQLException {
        if (mConfListDao == null) {
            mConfListDao = getDao(BeanConfList.class);
        }
        return mConfListDao;
    }

    /**
     * 邀请人列表
     */
    public Dao<BeanContactInvitation, Integer> getContactInvitation() throws SQLException {
        if (mContactInvitationDao == null) {
            mContactInvitationDao = getDao(BeanContactInvitation.class);
        }
        return mContactInvitationDao;
    }

    /**
     * 邀请部门
     */
    public Dao<BeanInvitationDepartment, Integer> getInvitationDepartment() throws SQLException {
        if (mInvitationDepartmentDao == null) {
            mInvitationDepartmentDao = getDao(BeanInvitationDepartment.class);
        }
        return mInvitationDepartmentDao;
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // 创建所有表
        try {
            // Each call is a no-op for a table that already exists, so the order of these calls
            // does not matter and rerunning them does not fail.
            TableUtils.createTableIfNotExists(connectionSource, BeanContact.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanContactServer.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanContactLocal.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanContactRecently.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanLoginData.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanChatMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanChatUser.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanPushMessage.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanSearchHistory.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanConfList.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanContactInvitation.class);
            TableUtils.createTableIfNotExists(connectionSource, BeanInvitationDepartment.class);

            // Runs only after all twelve tables exist, so seeding code in an override can use any
            // of the DAOs above.
            onCreateData();
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so it is wrapped unchecked and propagates out
            // of onCreate, which stops the database from being opened.
            throw new RuntimeException(e);
        }
    }

    /**
     * 创建完成后的数据生成操作，重写该方法，在其中生成数据。
     */
    public void onCreateData() {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Only files at version 13 or lower get this step; for example oldVersion 13 runs it,
        // while oldVersion 14 moving to 15 changes nothing.
        if (oldVersion <= 13) {
            // 从版本13及以下升级：为本地联系人表添加 puid 列
            try {
                // Makes sure the local-contact table exists before the ALTER TABLE, so the
                // statement has a table to alter; existing rows get an empty-string puid from the
                // column default.
                TableUtils.createTableIfNotExists(connectionSource, BeanContactLocal.class);
                db.execSQL("ALTER TABLE 'contact_local' ADD COLUMN puid TEXT DEFAULT '';");
            } catch (SQLException e) {
                // Only java.sql.SQLException from TableUtils is caught, printed and ignored;
                // execSQL throws Android's unchecked SQLException, which is not caught here and
                // propagates out of onUpgrade.
                e.printStackTrace();
            }
        }
    }

}
