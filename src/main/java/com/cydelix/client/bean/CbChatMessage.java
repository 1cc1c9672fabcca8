package com.cydelix.client.bean;

import com.tang.gnettangsdk.gnettangsdkConstants;

import lombok.Data;

/**
 * A chat message received in the conference, with a local unique id (cid).
 */
@Data
public class CbChatMessage {
    public String cid;
    public String msgContent;
    public String senderName;
    public String receiverName;
    public String msgTime;
    public long senderId;
    public long receiverId;
    public long chatType;

    public CbChatMessage(String cid) {
        this.cid = cid;
    }

    public boolean isAllType() {
        return chatType == gnettangsdkConstants.TANGCHAT_MSGTYPE_PUBLIC;
    }

    /**
     * The chat session the message belongs to, seen from user myUserId: "0" for the public chat, else
     * the other party's id.
     */
    public String getSessionId(long myUserId) {
        if (isAllType()) {
            return "0";
        }
        return Long.toString(senderId == myUserId ? receiverId : senderId);
    }
}
