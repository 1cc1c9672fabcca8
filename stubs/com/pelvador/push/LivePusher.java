/*
 * Stand-in for the live-push SDK's native pusher and the live media server it pushes to (not
 * served). The media server is kept in this process: live streams by name (the address's last path
 * segment), each with its pusher and the players watching it. A push starts a stream the server
 * does not hold yet (else ERROR_PLAYING), takes the encoded frames it is handed, and stops: the
 * stream ends, and its players are told. The listener hears what the engine would tell, on the main
 * thread.
 */
package com.pelvador.push;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.business.Push;
import com.pelvador.player.Constants;
import com.pelvador.player.MPlayer;
import com.pelvador.player.VHPlayerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePusher {

    /** The media server's live streams by name. */
    public static final Map<String, LivePusher> STREAMS = new HashMap<>();

    public final VHVideoCaptureView videoCapture;
    public final VHAudioCapture audioCapture;
    public final VHLivePushConfig config;
    public final List<MPlayer> watchers = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VHPlayerListener listener;
    public Constants.State state = Constants.State.IDLE;
    public String stream, logParam;
    public boolean noiseCancelling;
    public float volume = 1f;
    public long videoBytes, audioBytes;

    public LivePusher(VHVideoCaptureView videoCapture, VHAudioCapture audioCapture, VHLivePushConfig config) {
        this.videoCapture = videoCapture;
        this.audioCapture = audioCapture;
        this.config = config;
    }

    /** The stream name of an address: its last path segment, less any query. */
    public static String streamOf(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        return q < 0 ? name : name.substring(0, q);
    }

    public void setListener(VHPlayerListener listener) {
        this.listener = listener;
    }

    public Constants.State getState() {
        return state;
    }

    public void openNoiseCancelling(boolean open) {
        noiseCancelling = open;
    }

    public void setLogParam(String logParam) {
        this.logParam = logParam;
    }

    public int setVolumeAmplificateSize(float size) {
        volume = size;
        return (int) size;
    }

    public void start(String path) {
        String name = streamOf(path);
        synchronized (STREAMS) {
            if (name.isEmpty() || STREAMS.containsKey(name)) {
                tell(l -> l.onError(Push.ERROR_PLAYING, 0, "stream " + name + " is already pushed"));
                return;
            }
            STREAMS.put(name, this);
        }
        stream = name;
        state = Constants.State.START;
        tell(l -> {
            l.onStateChanged(Constants.State.START);
            l.onEvent(Push.STATE_CONNECTED, name);
        });
    }

    public int pushH264DataTs(byte[] data, int size, int width, long ts) {
        if (state != Constants.State.START) {
            return -1;
        }
        videoBytes += size;
        return size;
    }

    public int pushAACDataTs(byte[] data, int size, int type, long ts) {
        if (state != Constants.State.START) {
            return -1;
        }
        audioBytes += size;
        return size;
    }

    public void stop() {
        List<MPlayer> ended;
        synchronized (STREAMS) {
            if (state != Constants.State.START) {
                return;
            }
            STREAMS.remove(stream);
            ended = new ArrayList<>(watchers);
            watchers.clear();
        }
        state = Constants.State.STOP;
        for (MPlayer player : ended) {
            player.streamEnded();
        }
        tell(l -> {
            l.onStateChanged(Constants.State.STOP);
            l.onEvent(Push.STATE_STOP, stream);
        });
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
