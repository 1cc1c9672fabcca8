package com.pelvador.business;

import com.pelvador.business.data.RequestCallback;

import org.json.JSONObject;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.module.room.RoomPresenter;

/**
 * Watching a webinar that is a room of the room SDK: the player plays as for any live webinar; the
 * chat and the control messages come from the room's IM (entered with vss_token, vss_room_id),
 * read by H5MessageChange.
 */
public class WatchLiveH5 extends WatchLiveFlash {
    public RoomPresenter room = new RoomPresenter();
    public H5MessageChange chatChange, messageChange;

    public WatchLiveH5(WatchLive.Builder builder) {
        super(builder);
    }

    @Override
    public void connectChatServer() {
        if (chatChange == null && chatCallback != null && isAvaliable()) {
            chatChange = new H5MessageChange(null, chatCallback, webinarInfo, null);
            enter(chatChange);
        }
    }

    @Override
    public void disconnectChatServer() {
        room.removeVssMessageListener(chatChange);
        chatChange = null;
    }

    @Override
    public void connectMsgServer() {
        if (messageChange == null && messageCallback != null && isAvaliable()) {
            messageChange = new H5MessageChange(messageCallback, null, webinarInfo, null);
            enter(messageChange);
        }
    }

    @Override
    public void disconnectMsgServer() {
        room.removeVssMessageListener(messageChange);
        messageChange = null;
    }

    /** Listens to the room, entering it first when no other listener has. */
    private void enter(H5MessageChange change) {
        boolean first = room.messageListerList.isEmpty();
        room.setVssMessageListener(change);
        if (first) {
            room.enterRoom(webinarInfo.vss_token, webinarInfo.vss_room_id, new CallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    change.onError(errCode, errMsg);
                }
            });
        }
    }

    @Override
    public void sendChat(String msg, RequestCallback callback) {
        room.sendMsg(msg, "text", BroadcastH5.answer(callback));
    }

    @Override
    public void sendCustom(JSONObject msg, RequestCallback callback) {
        room.sendMsg(msg.toString(), "service_custom", BroadcastH5.answer(callback));
    }

    @Override
    public void destroy() {
        super.destroy();
        room.leaveRoom();
    }
}
