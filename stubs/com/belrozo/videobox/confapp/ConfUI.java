// Stand-in for the meeting SDK's conference-UI event source (renamed Zoom internals, not served): hands the
// meeting's events to the listeners of the conference screen, on the main thread.
package com.belrozo.videobox.confapp;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfUI {

    /** The meeting is connected. */
    public static final int CONF_STATUS_CONNECTED = 13;
    /** The meeting is left or ended. */
    public static final int CONF_STATUS_LEAVE = 14;
    /** My audio was connected or disconnected. */
    public static final int CMD_MY_AUDIO_TYPE = 20;
    /** A participant joined, left or changed (audio, video, host). */
    public static final int CMD_USER_CHANGED = 21;
    /** Screen sharing started (1) or stopped (0). */
    public static final int CMD_SHARE = 23;
    /** The recording started (1), paused (2) or stopped (0). */
    public static final int CMD_RECORD_STATUS = 79;
    /** The data-center region changed. */
    public static final int CMD_DC_REGION = 138;

    public interface IConfUIListener {
        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int event, long data);
    }

    public static class SimpleConfUIListener implements IConfUIListener {
        @Override
        public boolean onConfStatusChanged(int status) {
            return false;
        }

        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            return false;
        }
    }

    private static ConfUI instance;

    private final List<IConfUIListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ConfUI getInstance() {
        if (instance == null) {
            instance = new ConfUI();
        }
        return instance;
    }

    /**
     * A conference screen that attaches while the meeting waits for it is what lets the meeting connect.
     */
    public void addListener(IConfUIListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        handler.post(() -> ConfMgr.getInstance().onConfUIAttached());
    }

    public void removeListener(IConfUIListener listener) {
        listeners.remove(listener);
    }

    public void confStatusChanged(int status) {
        handler.post(() -> {
            for (IConfUIListener listener : listeners) {
                listener.onConfStatusChanged(status);
            }
        });
    }

    public void confStatusChanged2(int event, long data) {
        handler.post(() -> {
            for (IConfUIListener listener : listeners) {
                listener.onConfStatusChanged2(event, data);
            }
        });
    }
}
