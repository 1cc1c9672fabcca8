package com.pelvador.business;

import com.pelvador.business.data.RequestCallback;

import org.json.JSONObject;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.module.room.RoomPresenter;

/**
 * A push whose webinar is a room of the room SDK: starting enters the room (vss_token, vss_room_id)
 * and starts it live before the stream goes out; stopping ends the room's broadcast after the
 * stream; the chat is the room's IM.
 */
public class BroadcastH5 extends BroadcastFlash {
    public RoomPresenter room = new RoomPresenter();
    public H5MessageChange messageChange;

    public BroadcastH5(Builder builder) {
        super(builder);
    }

    @Override
    public void start() {
        if (!isAvaliable()) {
            listener.onError(ERROR_NOT_INIT, 0, "webinar info not set");
            return;
        }
        room.enterRoom(webinarInfo.vss_token, webinarInfo.vss_room_id, new CallBack() {
            @Override
            public void onSuccess(Object data) {
                room.roomStartLive(new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        BroadcastH5.super.start();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        listener.onError(ERROR_CONNECTE, errCode, errMsg);
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(ERROR_CONNECTE, errCode, errMsg);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        room.roomEndLive(new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(ERROR_CONNECTE, errCode, errMsg);
            }
        });
    }

    @Override
    public void connectChatServer() {
        if (messageChange == null && chatServer != null && isAvaliable()) {
            messageChange = new H5MessageChange(null, chatServer.callback, webinarInfo, null);
            room.setVssMessageListener(messageChange);
        }
    }

    @Override
    public void disconnectChatServer() {
        room.removeVssMessageListener(messageChange);
        messageChange = null;
    }

    @Override
    public void sendChat(String content, RequestCallback callback) {
        room.sendMsg(content, "text", answer(callback));
    }

    @Override
    public void sendCustom(JSONObject object, RequestCallback callback) {
        room.sendMsg(object.toString(), "service_custom", answer(callback));
    }

    @Override
    public void destroy() {
        super.destroy();
        room.leaveRoom();
    }

    static CallBack answer(final RequestCallback callback) {
        return new CallBack() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        };
    }
}
