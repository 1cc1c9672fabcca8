/*
 * Reads and writes waiting-room chat messages in the chat_message table through an ORMLite Dao,
 * and tells them apart from other rows by is_waiting_room_msg equal to 1. A single lazily created
 * instance holds the Dao; callers insert messages, page through a conference or session history,
 * mark incoming messages read, count unread ones and delete history. Unread means is_send_msg 0
 * and status 0, and updateReadFlag moves status between 0 and 1, so the counts drop only after it
 * runs. Failed queries are logged or printed and return empty lists, zero or null.
 */
package com.cydelix.db.dao;

import com.sellelor.common.utils.CollectionsCompat;
import com.sellelor.common.utils.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.cydelix.TangSdkApp;
import com.cydelix.db.DatabaseManager;
import com.cydelix.db.bean.BeanChatMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoWaitingRoomChatMessage {
    public static final String tag = "DaoWaitingRoomChatMessage";
    private static DaoWaitingRoomChatMessage instance = null;
    private Dao<BeanChatMessage, Integer> mChatMessageDao = null;
    /**
     * Value of is_waiting_room_msg that every filter here except selectByCid requires; insert does
     * not set it, so the bean must already carry it.
     */
    private final int WAITING_ROOM_MESSAGE = 1;

    private DaoWaitingRoomChatMessage(){
        try {
            // If getChatMessageDao throws, the Dao stays null after the error is logged.
            mChatMessageDao = new DatabaseManager(TangSdkApp.INSTANCE.getAppContext()).getChatMessageDao();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }
    }

    public static DaoWaitingRoomChatMessage getInstance(){
        if(null==instance){
            instance = new DaoWaitingRoomChatMessage();
        }
        return instance;
    }

    public void insert(BeanChatMessage bean){
        try {
            mChatMessageDao.create(bean);
        } catch (SQLException e) {
            LogUtil.e(tag,e.getMessage());
        }
    }

    public void delete(){
        try {
            // Raw SQL that empties the whole chat_message table, waiting-room rows and others
            // alike.
            mChatMessageDao.executeRaw("delete from chat_message");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public BeanChatMessage selectByCid(String cid){

        try {
            QueryBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.queryBuilder();
            builder.where().eq("cid",cid);
            // queryForFirst gives the first row with this cid, or null when none match; the
            // waiting-room flag is not checked here.
            return builder.queryForFirst();
        } catch (SQLException e) {
            LogUtil.e(tag,e.getMessage());
        }

        return null;
    }


    //更新消息的阅读状态
    public boolean updateReadFlag(String sessionId,boolean isRead){
        try {
            UpdateBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.updateBuilder();
            // A null sessionId marks every incoming waiting-room message in all conferences; "0"
            // limits it to rows whose receiver_id is "0"; any other value matches session_id.
            if(null==sessionId){
                builder.where().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE).and().eq("is_send_msg", BeanChatMessage.NO);
            }else if(sessionId.equals("0")){
                //群聊处理
                builder.where().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE).and().eq("is_send_msg", BeanChatMessage.NO).and().eq("receiver_id", "0");
            }else{
                //私聊处理
                builder.where().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE).and().eq("is_send_msg", BeanChatMessage.NO).and().eq("session_id",sessionId);
            }
            // status is stored as 1 for read and 0 for unread, the same value the unread counts
            // filter on.
            builder.updateColumnValue("status", isRead ? BeanChatMessage.STATUS_READ : BeanChatMessage.STATUS_NEW);
            int count = builder.update();
            return (count >=1);
        } catch (SQLException e) {
            LogUtil.e(tag,e.getMessage());
        }

        return false;
    }

    //根据会话id,获取聊天信息内容
    public List<BeanChatMessage> select(String confId, String sessionId,long offset,long limit){
        List<BeanChatMessage> list = new ArrayList<>();
        try {
            QueryBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.queryBuilder();
            // The session, conference and waiting-room filters are added only when sessionId is
            // non-null.
            if(null!=sessionId){
                Where<BeanChatMessage,Integer> where = builder.where();
                where.and(where.eq("session_id",sessionId),
                        where.eq("conference_id",confId),
                        where.eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE));
            }

            // Sorting newest first lets offset and limit pick the latest page, which is reversed
            // at the end. With ids 1 to 10, offset 0 and limit 3, the query returns 10, 9, 8 and
            // the caller gets 8, 9, 10; offset 3 gives 5, 6, 7.
            builder.orderBy("id",false);
            if(offset>=0){
                builder.offset(offset);
            }
            // A limit of zero or less adds no limit, so every row past the offset is returned.
            // SQLite takes an offset only after a limit, where -1 means no limit.
            builder.limit(limit > 0 ? limit : -1);

            list = builder.query();
        } catch (SQLException e) {
            LogUtil.e(tag,e.getMessage());
        }

        // Also runs after a SQLException, in which case the empty list is reversed and returned.
        CollectionsCompat.reverse(list);
        return list;
    }


    //根据会场id,获取所有的聊天信息内容
    public List<BeanChatMessage> select(String confId, long offset, long limit) {
        List<BeanChatMessage> list = new ArrayList<>();
        try {
            QueryBuilder<BeanChatMessage, Integer> builder = mChatMessageDao.queryBuilder();
            // Same paging as the session query, but across every waiting-room message of the
            // conference.
            Where<BeanChatMessage, Integer> where = builder.where();
            where.and(where.eq("conference_id", confId), where.eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE));
            builder.orderBy("id", false);
            if (offset >= 0) {
                builder.offset(offset);
            }
            builder.limit(limit > 0 ? limit : -1);

            list = builder.query();
        } catch (SQLException e) {
            LogUtil.e(tag, e.getMessage());
        }

        CollectionsCompat.reverse(list);
        return list;
    }


    //获取指定id聊天消息未读消息数
    public long getUnReadCount(String confId,String sessionId){
        long unReadMsgCount = 0;
        try {
            QueryBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.queryBuilder();
            Where<BeanChatMessage,Integer> where = builder.where();
            where.and(where.eq("conference_id",confId),
                    where.eq("is_send_msg", BeanChatMessage.NO),
                    where.eq("status", BeanChatMessage.STATUS_NEW),
                    where.eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE));


            // A null or "0" sessionId adds no session filter, so the count covers all unread
            // waiting-room messages of the conference, private and group alike.
            if(null!=sessionId&&!sessionId.equals("0")){
                where.and().eq("session_id",sessionId);
            }
            unReadMsgCount = builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return unReadMsgCount;
    }


    //获取所有的一对一聊天消息未读消息数
    public long getTotalPrivateUnReadCount(String confId){
        long totalUnReadCount = 0;

        try {
            QueryBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.queryBuilder();
            Where<BeanChatMessage,Integer> where = builder.where();
            where.and(where.eq("conference_id",confId),
                    where.eq("is_send_msg", BeanChatMessage.NO),
                    where.eq("status", BeanChatMessage.STATUS_NEW),
                    where.ne("receiver_id","0"),
                    where.eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE));

            // Counts rows whose receiver_id is not "0"; getTotalPublicUnReadCount uses the
            // opposite test, so the two totals together equal getUnReadCount with a null
            // sessionId.
            totalUnReadCount = builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return totalUnReadCount;
    }

    //获取所有的一对多聊天消息未读消息数
    public long getTotalPublicUnReadCount(String confId){
        long totalUnReadCount = 0;

        try {
            QueryBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.queryBuilder();
            Where<BeanChatMessage,Integer> where = builder.where();
            where.and(where.eq("conference_id",confId),
                    where.eq("is_send_msg", BeanChatMessage.NO),
                    where.eq("status", BeanChatMessage.STATUS_NEW),
                    where.eq("receiver_id","0"),
                    where.eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE));

            // Counts only rows with receiver_id "0", the group side of the split.
            totalUnReadCount = builder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return totalUnReadCount;
    }


    //删除聊天记录
    public int delete(String confId,String sessionId){
        int deleteCount = 0;
        try {
            DeleteBuilder<BeanChatMessage,Integer> builder = mChatMessageDao.deleteBuilder();
            Where<BeanChatMessage,Integer> where = builder.where();
            where.eq("conference_id",confId);
            // With a sessionId only that session's rows in the conference are removed; otherwise
            // rows whose session_id differs from 0 are removed, and both branches also require the
            // waiting-room flag.
            if(null!=sessionId){
                where.and().eq("session_id",sessionId);
            }else{
                where.and().ne("session_id",0);
            }
            where.and().eq("is_waiting_room_msg", WAITING_ROOM_MESSAGE);
            // Gives the number of rows removed, or 0 when the delete fails.
            deleteCount = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();

        }
        return deleteCount;
    }
}
