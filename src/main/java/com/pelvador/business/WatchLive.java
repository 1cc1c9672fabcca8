package com.pelvador.business;

import android.content.Context;
import android.widget.RelativeLayout;

import com.pelvador.player.VHPlayerListener;
import com.pelvador.player.stream.play.IVHVideoPlayer;

/**
 * What watching a live webinar is built from.
 */
public class WatchLive {

    public static class Builder {
        public Context context;
        public RelativeLayout videoContainer;
        public IVHVideoPlayer videoView;
        public VHPlayerListener listener;
        public MessageServer.Callback messageCallback;
        public ChatServer.Callback chatCallback;
        public int buffSeconds = 6;
        public int connectTimeout = 5000;
    }
}
