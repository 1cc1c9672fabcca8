/*
 * Wraps the native chat session and registers itself as that session's callback sink, so the SDK
 * both receives outgoing messages and calls back into this object. Outgoing text is passed
 * straight through to the SDK. Each incoming message is copied into a CbChatMessage, stored
 * through DaoChatMessage, then broadcast through MainBusiness. Property changes are only printed,
 * and session errors are forwarded as a conference broadcast. delete() releases the wrapped native
 * session before the sink itself.
 */
package com.cydelix.client.tangsdkwapper;

import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.util.Util;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.dao.DaoChatMessage;
import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.IGNetTangChatMessage;
import com.tang.gnettangsdk.IGNetTangChatSession;
import com.tang.gnettangsdk.IGNetTangChatSessionSink;
import com.tang.gnettangsdk.TANG_VARENUM;
import com.tang.gnettangsdk.gnettangsdkConstants;

/**
 * Session management
 */
public class ChatSession extends IGNetTangChatSessionSink {

    public static final String tag = "ChatSession";
    public IGNetTangChatSession m_chatService = null;

    /**
     * Constructor
     *
     * @param chatService the core chat session
     */
    public ChatSession(IGNetTangChatSession chatService) {
        // chatService must be non-null: the callback is registered on it with no null check, so a
        // null argument throws here.
        m_chatService = chatService;
        /* Registers callback */
        m_chatService.setSessionCallback(this);
    }

    /**
     * Sends message
     *
     * @param receiver the receiver name
     * @param content  the message content
     * @return int int
     */
    public int SendMessage(String receiver, String content) {
        LogUtil.d(tag, "SendMessage() toUserName=" + receiver + ",msg=" + content);
        // Returns the SDK's status code unchanged; no result check or retry happens in this
        // wrapper.
        return m_chatService.SendMessage(receiver, content);
    }

    /**
     * Chat attribute changes push
     *
     * @param name     String
     * @param oldValue Attribute corresponding value
     * @param newValue Attribute corresponding value
     */
    @Override
    public void onChatPropertyChanged(String name, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
        // The getter is chosen from newValue's variant type alone and is also used on oldValue, so
        // both values are assumed to share a type. Types other than UINT, I4, I8 and BSTR print
        // nothing.
        if (TANG_VARENUM.TANG_VT_UINT == TANG_VARENUM.swigToEnum(newValue.getVt())) {
            System.out.println("ChatService::onChatPropertyChanged, name: " + name + " old: " + oldValue.getUintVal() + " new: " + newValue.getUintVal());
        } else if (TANG_VARENUM.TANG_VT_I4 == TANG_VARENUM.swigToEnum(newValue.getVt())) {
            System.out.println("ChatService::onChatPropertyChanged, name: " + name + " old: " + oldValue.getIntVal() + " new: " + newValue.getIntVal());
        } else if (TANG_VARENUM.TANG_VT_I8 == TANG_VARENUM.swigToEnum(newValue.getVt())) {
            System.out.println("ChatService::onChatPropertyChanged, name: " + name + " old: " + oldValue.getLVal() + " new: " + newValue.getLVal());
        } else if (TANG_VARENUM.TANG_VT_BSTR == TANG_VARENUM.swigToEnum(newValue.getVt())) {
            System.out.println("ChatService::onChatPropertyChanged, name: " + name + " old: " + oldValue.getPUtf8Val() + " new: " + newValue.getPUtf8Val());
        }
    }

    /**
     * Chat messages receive push
     *
     * @param pMessage IGNetTangChatMessage
     */
    @Override
    public void onChatMessageReceived(IGNetTangChatMessage pMessage) {
        System.out.println("ChatService::onChatMessageReceived, got new chat message.");
        if (null != pMessage) {
            // Each received message gets a fresh local id from Util.getUniqueId(), independent of
            // any id the SDK keeps.
            CbChatMessage chatMessage = new CbChatMessage(Util.getUniqueId());
            // Text fields (content, names, timestamp) are read as UTF-8 strings, while the sender
            // id, receiver id and chat type are read as unsigned values.
            chatMessage.setMsgContent(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_CONTENT).getPUtf8Val());
            chatMessage.setSenderName(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_SENDER_NAME).getPUtf8Val());
            chatMessage.setReceiverName(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_RECEIVER_NAME).getPUtf8Val());
            chatMessage.setMsgTime(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_TIMESTAMP).getPUtf8Val());
            chatMessage.setSenderId(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_SENDER_ID).getUintVal());
            chatMessage.setReceiverId(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_RECEIVER_ID).getUintVal());
            chatMessage.setChatType(pMessage.getProperty(gnettangsdkConstants.PROP_CHAT_MESSAGE_TYPE).getUintVal());

            LogUtil.d(tag, "onChatMessageReceived() content=" + chatMessage.getMsgContent()
                    + ",senderName=" + chatMessage.getSenderName()
                    + ",recvName=" + chatMessage.getReceiverName()
                    + ",time=" + chatMessage.getMsgTime());

            // When the sender id equals this user's own conference id, the message is stored
            // through initSendMsgFromOtherTerm; any other sender is stored through initRecvMsg.
            // The insert runs before the broadcast, so the row already exists when listeners are
            // notified.
            DaoChatMessage.getInstance().insert(chatMessage.getSenderId() == MainBusiness.getInstance().getconfMyUserId() ? BeanChatMessage.initSendMsgFromOtherTerm(chatMessage) : BeanChatMessage.initRecvMsg(chatMessage));
            MainBusiness.getInstance().broadcastConf("onCbChatMessageReceived", chatMessage);
        } else {
            // A null message is only logged: nothing is stored and nothing is broadcast.
            LogUtil.e(tag, "onChatMessageReceived() null==pMessage");
        }
    }

    /**
     * Session exceptions handle
     * It will be called in error handle.
     *
     * @param sessionErrorInfo the session error info
     */
    @Override
    public void onSessionErrorHandle(CGNetTangSessionErrorInfo sessionErrorInfo) {
        // Errors are not handled here; the info object is passed unchanged to conference listeners
        // under "onCbSessionErrorHandle".
        MainBusiness.getInstance().broadcastConf("onCbSessionErrorHandle", sessionErrorInfo);
    }

    /**
     * Destroys the core chat session object.
     */
    @Override
    public void delete() {
        // Deletes the wrapped native session, then this sink object; calling it twice deletes
        // the session twice.
        if (m_chatService != null) {
            m_chatService.delete();
        }
        super.delete();
    }
}
