/*
 * Stand-in for the live SDK's native stream player (not served). It plays from the in-process
 * media server of the push stand-in (LivePusher.STREAMS): a stream that is live is watched until
 * the player stops or the push ends (state END); one that is not live is an error. The dispatch
 * address is kept, not asked: the default address is played. The listener hears what the engine
 * would tell, on the main thread.
 */
package com.pelvador.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelvador.player.stream.play.IVHVideoPlayer;
import com.pelvador.push.LivePusher;

public class MPlayer {
    public static final int ERROR_NOT_LIVE = 20208;

    /** The definitions on offer and the one played. */
    public static class Dispatcher {
        public String mCurrentDPI = "same";
        public String refreshUrl;
    }

    public final Context context;
    public final int type;
    public final Dispatcher mDispatcher = new Dispatcher();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VHPlayerListener listener;
    public IVHVideoPlayer videoPlayer;
    public Constants.State state = Constants.State.IDLE;
    public LivePusher source;
    public String url, logParam;
    public int mBufferSeconds, mConnectTimeout, definitionChanges;

    public MPlayer(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setListener(VHPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayer(IVHVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setmBufferSeconds(int seconds) {
        mBufferSeconds = seconds;
    }

    public void setmConnectTimeout(int timeout) {
        mConnectTimeout = timeout;
    }

    public void setLogParam(String logParam) {
        this.logParam = logParam;
    }

    public boolean isPlaying() {
        return state == Constants.State.START;
    }

    public String getOriginalUrl() {
        return url;
    }

    public void setDefinition(String definition) {
        mDispatcher.mCurrentDPI = definition;
        definitionChanges++;
    }

    /** Tells the listener the definition played now. */
    public void pushMsgInfo() {
        String dpi = mDispatcher.mCurrentDPI;
        tell(l -> l.onEvent(0, dpi));
    }

    public void startPlay(String refreshUrl, String defaultUrl) {
        mDispatcher.refreshUrl = refreshUrl;
        startPlay(defaultUrl);
    }

    public void startPlay(String url) {
        stop();
        this.url = url;
        String name = LivePusher.streamOf(url);
        synchronized (LivePusher.STREAMS) {
            source = LivePusher.STREAMS.get(name);
            if (source == null) {
                tell(l -> l.onError(ERROR_NOT_LIVE, 0, "stream " + name + " is not live"));
                return;
            }
            source.watchers.add(this);
        }
        state = Constants.State.START;
        tell(l -> l.onStateChanged(Constants.State.START));
    }

    public void stop() {
        synchronized (LivePusher.STREAMS) {
            if (source == null) {
                return;
            }
            source.watchers.remove(this);
            source = null;
        }
        state = Constants.State.STOP;
        tell(l -> l.onStateChanged(Constants.State.STOP));
    }

    /** The push of the stream played has ended. */
    public void streamEnded() {
        source = null;
        state = Constants.State.END;
        tell(l -> l.onStateChanged(Constants.State.END));
    }

    public void release() {
        stop();
        listener = null;
    }

    private void tell(java.util.function.Consumer<VHPlayerListener> event) {
        handler.post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
