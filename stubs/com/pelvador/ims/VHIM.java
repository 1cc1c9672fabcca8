/*
 * Stand-in for the live SDK's IM client (com.pelvador.ims.VHIM) and the IM cloud behind it, which
 * can't be had. The cloud is kept in this process: channels by id, each with the clients that joined
 * it. A client joins and leaves its channel (the others get service_online Join/Leave), and what it
 * sends goes, as the cloud's JSON message, to every client of the channel, itself included. The
 * sender is the framework's current user (PelvadorSDK's user info). A server publishes to a channel
 * with publish().
 */
package com.pelvador.ims;

import android.text.TextUtils;

import com.pelvador.framework.PelvadorSDK;
import com.pelvador.framework.connect.PelvadorConnectService;
import com.pelvador.message.ConnectServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VHIM extends PelvadorConnectService {

    public interface OnMessageListener {
        void onMessage(String msg);

        void onChannelStatus(String code);
    }

    public interface Callback {
        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }

    private static final Map<String, List<VHIM>> CHANNELS = new HashMap<>();
    private static final Map<String, Integer> VISITS = new HashMap<>();

    public final String channelId;
    public final String accessToken;
    public OnMessageListener messageListener;
    private JSONObject sender = new JSONObject();

    public VHIM(String channelId, String accessToken) {
        this.channelId = channelId;
        this.accessToken = accessToken;
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.messageListener = listener;
    }

    public void join() {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(accessToken)) {
            changeState(ConnectServer.State.STATE_DISCONNECT, 401);
            return;
        }
        try {
            String info = PelvadorSDK.getInstance().getmUserInfo();
            sender = info == null ? new JSONObject() : new JSONObject(info);
        } catch (JSONException e) {
            sender = new JSONObject();
        }
        changeState(ConnectServer.State.STATE_CONNECTING, 0);
        synchronized (CHANNELS) {
            List<VHIM> members = CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>());
            if (!members.contains(this)) {
                members.add(this);
                VISITS.merge(channelId, 1, Integer::sum);
            }
        }
        changeState(ConnectServer.State.STATE_CONNECTED, 0);
        broadcast("service_online", "{\"type\":\"Join\"}");
    }

    /** What a server of the webinar (the room backend) sends to everyone on the channel. */
    public static void publish(String channelId, String serviceType, String data) {
        new VHIM(channelId, "server").broadcast(serviceType, data);
    }

    public void leave() {
        boolean was;
        synchronized (CHANNELS) {
            List<VHIM> members = CHANNELS.get(channelId);
            was = members != null && members.remove(this);
        }
        if (was) {
            broadcast("service_online", "{\"type\":\"Leave\"}");
        }
        changeState(ConnectServer.State.STATE_DISCONNECT, 0);
    }

    public void sendMsg(String msg, String type, Callback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", type).put("text_content", msg);
        } catch (JSONException ignored) {
        }
        send("service_im", data.toString(), callback);
    }

    public void sendCustomMsg(String msg, Callback callback) {
        send("service_custom", msg, callback);
    }

    public void sendImageText(String msg, List<String> images, Callback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("type", "image").put("text_content", msg).put("image_urls", new JSONArray(images));
        } catch (JSONException ignored) {
        }
        send("service_im", data.toString(), callback);
    }

    private void send(String serviceType, String data, final Callback callback) {
        final boolean joined;
        synchronized (CHANNELS) {
            List<VHIM> members = CHANNELS.get(channelId);
            joined = members != null && members.contains(this);
        }
        if (joined) {
            broadcast(serviceType, data);
        }
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            if (joined) {
                callback.onSuccess();
            } else {
                callback.onFailure(-1, "not in the channel");
            }
        });
    }

    private void broadcast(String serviceType, String data) {
        List<VHIM> members;
        JSONObject message = new JSONObject();
        synchronized (CHANNELS) {
            members = new ArrayList<>(CHANNELS.getOrDefault(channelId, new ArrayList<>()));
            try {
                message.put("service_type", serviceType).put("channel", channelId).put("data", data)
                        .put("sender_id", sender.optString("third_party_user_id"))
                        .put("context", new JSONObject().put("nickname", sender.optString("nickname"))
                                .put("avatar", sender.optString("avatar")).put("role_name", sender.optString("role_name")).toString())
                        .put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                        .put("uv", members.size()).put("pv", VISITS.getOrDefault(channelId, 0));
            } catch (JSONException ignored) {
            }
        }
        final String text = message.toString();
        for (final VHIM member : members) {
            mainHandler.post(() -> {
                if (member.messageListener != null) {
                    member.messageListener.onMessage(text);
                }
            });
        }
    }
}
