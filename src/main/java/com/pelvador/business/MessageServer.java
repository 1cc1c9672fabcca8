package com.pelvador.business;

import com.pelvador.business.data.WebinarInfo;
import com.pelvador.ims.VHIM;
import com.pelvador.message.ConnectServer;
import com.pelvador.player.MPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The webinar's control messages: the room messages of the webinar's IM channel, read as events
 * for the callback (33 the broadcast started, 0 it is over; a player handed in stops then).
 */
public class MessageServer {

    public interface Callback {
        void onMsgServerConnected();

        void onConnectFailed();

        void onMsgServerClosed();

        void onEvent(MsgInfo info);
    }

    /** One control event; event stays -1 for a message that is none. */
    public static class MsgInfo {
        public int event = -1;
        public int status, device;
        public String webinar_id, user_id, id, content, role, nick_name, sign_show_time;
        public List<Lottery> lotteries = new ArrayList<>();
    }

    /** A lottery winner. */
    public static class Lottery {
        public String id, lottery_id, nick_name;
        public boolean isSelf;
    }

    public Callback callback;
    public WebinarInfo webinarInfo;
    public MPlayer mPlayer;
    public VHIM im;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public void setmPlayLive(MPlayer mPlayer) {
        this.mPlayer = mPlayer;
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
                callback.onMsgServerConnected();
            } else if (state == ConnectServer.State.STATE_DISCONNECT) {
                if (errorCode != 0) {
                    callback.onConnectFailed();
                } else {
                    callback.onMsgServerClosed();
                }
            }
        });
        im.setOnMessageListener(new VHIM.OnMessageListener() {
            @Override
            public void onMessage(String msg) {
                MsgInfo info = parse(msg);
                if (info.event == 0 && mPlayer != null) {
                    mPlayer.stop();
                }
                if (info.event >= 0 && callback != null) {
                    callback.onEvent(info);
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

    private MsgInfo parse(String msg) {
        MsgInfo info = new MsgInfo();
        try {
            JSONObject m = new JSONObject(msg);
            if (!"service_room".equals(m.optString("service_type"))) {
                return info;
            }
            switch (new JSONObject(m.optString("data", "{}")).optString("type")) {
                case "live_start":
                    info.event = 33;
                    break;
                case "live_over":
                    info.event = 0;
                    info.webinar_id = webinarInfo.webinar_id;
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
        return info;
    }
}
