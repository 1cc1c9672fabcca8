/*
 * ORM-mapped row of the chat_message table: one chat message with sender, receiver, channel type,
 * content, timestamps, read status and a sent-by-self flag. Two factories build rows from a
 * CbChatMessage: initRecvMsg makes an unread incoming row filed under the sender, and
 * initSendMsgFromOtherTerm makes a read outgoing row filed under the receiver. Both factories
 * stamp today's date and the local HH:mm:ss time from the device clock, and take the conference id
 * from TangSdkApp's command line instead of the message. The session id groups rows into
 * conversations: "0" for the all-participants channel, otherwise the other party's id.
 */
package com.cydelix.db.bean;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本Bean类对应着 数据库表。
 */
@DatabaseTable(tableName = "chat_message")
public class BeanChatMessage {

    /**
     * 聊天信息处于新消息
     */
    public static final int STATUS_NEW = 0;
    /**
     * 聊天信息处于已读消息
     */
    public static final int STATUS_READ = 1;


    /**
     * 自增长id
     */
    @DatabaseField(columnName = "id", canBeNull = false, generatedId = true)
    public int id;

    /**
     * Copied from CbChatMessage.getCid() by both factories; the column is not null, so a row built
     * by hand must set it before insert.
     */
    @DatabaseField(columnName = "cid", canBeNull = false)
    public String cid;

    /**
     * 聊天信息侧属于哪一个用户ID
     */
    @DatabaseField(columnName = "session_id", canBeNull = false)
    public String sessionID;

    /**
     * 聊天信息的发送者用户名
     */
    @DatabaseField(columnName = "sender_name", canBeNull = false)
    public String senderName;

    /**
     * 聊天信息的是接收者用户名
     */
    @DatabaseField(columnName = "receiver_name", canBeNull = true)
    public String receiverName;

    /**
     * 聊天信息发送者id
     */
    @DatabaseField(columnName = "sender_id", canBeNull = false)
    public long senderId;

    /**
     * 聊天信息接收者id
     */
    @DatabaseField(columnName = "receiver_id", canBeNull = true)
    public long receiverId;

    /**
     * 聊天频道类型 全体/私聊
     */
    @DatabaseField(columnName = "chat_type", canBeNull = false)
    public long chatType;

    /**
     * 聊天信息的内容
     */
    @DatabaseField(columnName = "msg_content", canBeNull = false)
    public String msgContent;


    /**
     * 聊天信息的时间
     */
    @DatabaseField(columnName = "msg_time", canBeNull = true)
    public String msgTime;

    /**
     * 消息接收到的用户本地时间
     */
    @DatabaseField(columnName = "local_receiver_time",canBeNull=true)
    public String local_receiver_time;

    /**
     * 消息发送的用户本地时间
     */
    @DatabaseField(columnName = "local_sender_time",canBeNull=true)
    public String localSenderTime;


    /**
     * 当前消息发送的日期 yyyy-MM-dd
     */
    @DatabaseField(columnName = "msg_date", canBeNull = false)
    public String msgDate;

    /**
     * 消息状态（固定为0：未读 1：已读）
     */
    @DatabaseField(columnName = "status", canBeNull = false)
    public int status;

    /**
     * 消息状态1  自己发送到服务器
     */
    public static final int YES = 1;
    /**
     * 消息状态0  头像关联数据库
     */
    public static final int NO = 0;
    /**
     * Holds YES or NO: initSendMsgFromOtherTerm stores YES and initRecvMsg stores NO. Being a
     * primitive int, an unset value is saved as 0, the same as NO.
     */
    @DatabaseField(columnName = "is_send_msg", canBeNull = false)
    public int isSendMsg;

    /**
     * 会议Id
     */
    @DatabaseField(columnName = "conference_id", canBeNull = true)
    public String conferenceId;

    /**
     * 聊天频道 0:全体，1：私聊
     */
    public static final int CHATTYPE_ALL = 0;
    public static final int CHATTYPE_PRIVATE = 1;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * OrmLite needs a no-argument constructor to build instances when reading rows.
     */
    public BeanChatMessage() {
        super();
    }

    public BeanChatMessage(String cid) {
        setCid(cid);
    }


    /**
     * 解析收到的消息
     */

    public static BeanChatMessage initRecvMsg(CbChatMessage cb){
        // A null input gives a null result, so callers must check before inserting.
        if(cb==null){
            return null;
        }
        // All-channel messages all share session "0" and so form one conversation; a private
        // message is filed under its sender, e.g. sender 1024 gives session "1024".
        String sessionId;
        if(cb.isAllType())
            sessionId = "0";
        else
            sessionId = Long.toString(cb.getSenderId());
        Log.i("TAG", "BeanChatMessage-sessionId:-->" + sessionId);
        BeanChatMessage msg = new BeanChatMessage();
        msg.setCid(cb.getCid());
        msg.setSessionID(sessionId);
        msg.setChatType(cb.getChatType());
        msg.setMsgContent(cb.getMsgContent());
        msg.setMsgTime(cb.getMsgTime());
        msg.setSenderName(cb.getSenderName());
        msg.setReceiverName(cb.getReceiverName());
        msg.setSenderId(cb.getSenderId());
        msg.setReceiverId(cb.getReceiverId());
        msg.setStatus(STATUS_NEW);//消息未读
        msg.setIsSendMsg(NO);//头像关联数据库
        // The date comes from the device clock when the row is built, in the default time zone,
        // not from msgTime; a message built just after midnight gets the new day's date.
        msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        msg.setConferenceId(TangSdkApp.getmCmdLine().getCid());

        // Two separate getTime calls, so the two values can differ by one second when the calls
        // fall on either side of a boundary, e.g. 09:15:59 and 09:16:00.
        msg.setLocal_receiver_time(getTime());
        msg.setLocalSenderTime(getTime());

        return msg;
    }
    public static BeanChatMessage initSendMsgFromOtherTerm(CbChatMessage cb){
        if(cb==null){
            return null;
        }
        String sessionId;
        if(cb.isAllType())
            sessionId = "0";
        else
            sessionId = Long.toString(cb.getReceiverId());
        Log.i("BeanChatMessage", "sessionId-->" + sessionId);
        BeanChatMessage msg = new BeanChatMessage();
        msg.setCid(cb.getCid());
        msg.setSessionID(sessionId);
        msg.setChatType(cb.getChatType());
        msg.setMsgContent(cb.getMsgContent());
        msg.setMsgTime(cb.getMsgTime());
        msg.setSenderName(cb.getSenderName());
        msg.setReceiverName(cb.getReceiverName());
        msg.setSenderId(cb.getSenderId());
        msg.setReceiverId(cb.getReceiverId());
        // Stored as already read and sent by self, the opposite of initRecvMsg on both fields.
        msg.setStatus(STATUS_READ);//消息已读
        msg.setIsSendMsg(YES);//自己发送到服务器
        msg.setMsgDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        msg.setConferenceId(TangSdkApp.getmCmdLine().getCid());

        msg.setLocal_receiver_time(getTime());
        msg.setLocalSenderTime(getTime());
        return msg;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getChatType() {
        return chatType;
    }

    public void setChatType(long chatType) {
        this.chatType = chatType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(String msgDate) {
        this.msgDate = msgDate;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getIsSendMsg() {
        return isSendMsg;
    }

    public void setIsSendMsg(int isSendMsg) {
        this.isSendMsg = isSendMsg;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getLocalSenderTime() {
        return localSenderTime;
    }

    public void setLocalSenderTime(String localSenderTime) {
        this.localSenderTime = localSenderTime;
    }

    public String getLocal_receiver_time() {
        return local_receiver_time;
    }

    public void setLocal_receiver_time(String local_receiver_time) {
        this.local_receiver_time = local_receiver_time;
    }

    /**
     * Returns the current local time as 24-hour HH:mm:ss with no date, e.g. 14:05:09; the value is
     * formatted twice, once for the log and once for the return.
     */
    public static String getTime(){
        long currentTimeMillis = System.currentTimeMillis();
        Date date=new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Log.i("TAG", "Time-->" + dateFormat.format(date));
        return dateFormat.format(date);

    }
}
