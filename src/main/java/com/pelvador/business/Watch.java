package com.pelvador.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvador.business.data.WebinarInfo;
import com.pelvador.player.VHPlayerListener;

/**
 * Base of watching a webinar: its info, the player's listener, the chat and control callbacks, the
 * draw mode, and the addresses to play from: the webinar's stream on its media server, or what
 * the dispatch host hands out for it.
 */
public abstract class Watch {
    public Context context;
    public VHPlayerListener listener;
    public ChatServer.Callback chatCallback;
    public MessageServer.Callback messageCallback;
    public WebinarInfo webinarInfo;
    public int scaleType;
    public Handler mDelivery = new Handler(Looper.getMainLooper());

    public void setWebinarInfo(WebinarInfo webinarInfo) {
        this.webinarInfo = webinarInfo;
    }

    public boolean isAvaliable() {
        return webinarInfo != null;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public abstract void initWH(int width, int height);

    public abstract void start();

    public abstract void stop();

    public abstract void destroy();

    public abstract boolean isPlaying();

    public abstract void setDefinition(String definition);

    public abstract void startPlay(String url);

    public abstract void releasePlayer();

    public abstract String getOriginalUrl();

    /** The dispatch request for the play addresses, or "" without a dispatch host. */
    public String setRefreshURL() {
        if (TextUtils.isEmpty(webinarInfo.dispatch_host)) {
            return "";
        }
        String host = webinarInfo.dispatch_host.endsWith("/") ? webinarInfo.dispatch_host : webinarInfo.dispatch_host + "/";
        return host + "api/dispatch_play?webinar_id=" + webinarInfo.webinar_id + "&uid=" + webinarInfo.join_id
                + "&appkey=" + PelvadorSDK.APP_KEY + "&bu=" + PelvadorSDK.BU;
    }

    /** The webinar's stream on its media server. */
    public String setDefaultURL() {
        return webinarInfo.media_srv + "/" + webinarInfo.webinar_id;
    }
}
