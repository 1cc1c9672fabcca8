package com.cydelix.sdk.manager;

import com.tang.meetingsdk.IChatMgr;
import com.tang.meetingsdk.IChatMgrEvent;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;

/** The meeting's chat: sends messages and hands the engine's chat events to one listener. */
public class ChatManager implements IManager {
    private IChatMgr chatMgr;

    ChatManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting)) throw new RuntimeException(getClass().getName());
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        return meeting != null && (chatMgr = meeting.GetChatMgr()) != null;
    }

    @Override
    public boolean releaseOnQuit() {
        return true;
    }

    public void setEvent(IChatMgrEvent event) {
        chatMgr.SetEvent(event);
    }

    /** receiverId 0 sends to everyone. */
    public boolean sendChatMessage(long receiverId, String message) {
        return chatMgr.SendChatMessage(receiverId, message);
    }
}
