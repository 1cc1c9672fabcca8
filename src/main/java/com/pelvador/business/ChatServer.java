package com.pelvador.business;

import android.text.TextUtils;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.WebinarInfo;
import com.pelvador.ims.VHIM;
import com.pelvador.message.ConnectServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The webinar's chat: the IM channel of the webinar (its id, entered with the session), read as
 * chat events (msg, online, offline, question, custom_broadcast) for the callback. The record is
 * what came in since connecting.
 */
public class ChatServer {

    public interface Callback {
        void onChatServerConnected();

        void onConnectFailed();

        void onChatMessageReceived(ChatInfo chatInfo);

        void onChatServerClosed();
    }

    public interface ChatRecordCallback {
        void onDataLoaded(List<ChatInfo> list);

        void onFailed(int errorcode, String messaage);
    }

    /** One chat event and who it is from. */
    public static class ChatInfo {
        public String account_id, user_name, avatar, role, roleName, room, time, event;
        public OnlineData onlineData;
        public QuestionData questionData;
        public ChatData msgData;

        public static class OnlineData {
            public String role, roleName;
            public int is_gag, concurrent_user, attend_count, tracksNum;
        }

        public static class QuestionData {
            public String id, join_id, nick_name, avatar, content, created_at, type;
            public int is_open;
            public QuestionData answer;
        }

        public static class ChatData {
            public String type, text, resourceUrl;
            public List<String> imageUrls = new ArrayList<>();
        }
    }

    public Callback callback;
    public WebinarInfo webinarInfo;
    public VHIM im;
    public final List<ChatInfo> record = new ArrayList<>();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void connect() {
        if (im != null) {
            return;
        }
        im = new VHIM(webinarInfo.webinar_id, webinarInfo.session_id);
        im.setOnConnectChangedListener((state, errorCode) -> {
            if (callback == null) {
                return;
            }
            if (state == ConnectServer.State.STATE_CONNECTED) {
                callback.onChatServerConnected();
            } else if (state == ConnectServer.State.STATE_DISCONNECT) {
                if (errorCode != 0) {
                    callback.onConnectFailed();
                } else {
                    callback.onChatServerClosed();
                }
            }
        });
        im.setOnMessageListener(new VHIM.OnMessageListener() {
            @Override
            public void onMessage(String msg) {
                ChatInfo info = parse(msg);
                if (info != null) {
                    record.add(info);
                    if (callback != null) {
                        callback.onChatMessageReceived(info);
                    }
                }
            }

            @Override
            public void onChannelStatus(String code) {
            }
        });
        im.join();
    }

    public void disconnect() {
        if (im != null) {
            im.leave();
            im = null;
        }
    }

    public void sendChat(String msg, RequestCallback callback) {
        if (TextUtils.isEmpty(msg)) {
            callback.onError(20003, ErrorCode.ERROR_PARAM_STR);
            return;
        }
        send(callback, cb -> im.sendMsg(msg, "text", cb));
    }

    public void sendCustom(JSONObject msg, RequestCallback callback) {
        send(callback, cb -> im.sendCustomMsg(msg.toString(), cb));
    }

    public void sendQuestion(String userId, String msg, RequestCallback callback) {
        send(callback, cb -> im.sendMsg(msg, "question", cb));
    }

    public void acquireChatRecord(boolean chronological, ChatRecordCallback callback) {
        if (im == null) {
            callback.onFailed(20202, "chat not connected");
            return;
        }
        List<ChatInfo> list = new ArrayList<>(record);
        if (!chronological) {
            Collections.reverse(list);
        }
        callback.onDataLoaded(list);
    }

    private void send(final RequestCallback callback, java.util.function.Consumer<VHIM.Callback> sending) {
        if (im == null) {
            callback.onError(20202, "chat not connected");
            return;
        }
        if (webinarInfo.chatforbid) {
            callback.onError(20205, "chat forbidden");
            return;
        }
        sending.accept(new VHIM.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
    }

    /** A channel message as a chat event, or null for what is no chat. */
    private ChatInfo parse(String msg) {
        try {
            JSONObject m = new JSONObject(msg);
            JSONObject data = new JSONObject(m.optString("data", "{}"));
            JSONObject context = new JSONObject(m.optString("context", "{}"));
            ChatInfo info = new ChatInfo();
            info.account_id = m.optString("sender_id");
            info.user_name = context.optString("nickname");
            info.avatar = context.optString("avatar");
            info.roleName = context.optString("role_name");
            info.role = H5MessageChange.changeRoleNameToRole(info.roleName);
            info.room = m.optString("channel");
            info.time = m.optString("date_time");
            String type = data.optString("type");
            switch (m.optString("service_type")) {
                case "service_im":
                    if ("question".equals(type)) {
                        info.event = "question";
                        info.questionData = new ChatInfo.QuestionData();
                        info.questionData.content = data.optString("text_content");
                        info.questionData.join_id = info.account_id;
                        info.questionData.nick_name = info.user_name;
                        info.questionData.created_at = info.time;
                        return info;
                    }
                    info.event = "msg";
                    info.msgData = new ChatInfo.ChatData();
                    info.msgData.type = type;
                    info.msgData.text = data.optString("text_content");
                    return info;
                case "service_custom":
                    info.event = "custom_broadcast";
                    info.msgData = new ChatInfo.ChatData();
                    info.msgData.text = m.optString("data");
                    return info;
                case "service_online":
                    info.event = "Join".equals(type) ? "online" : "offline";
                    info.onlineData = new ChatInfo.OnlineData();
                    info.onlineData.roleName = info.roleName;
                    info.onlineData.role = info.role;
                    info.onlineData.concurrent_user = m.optInt("uv");
                    info.onlineData.attend_count = m.optInt("pv");
                    return info;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
