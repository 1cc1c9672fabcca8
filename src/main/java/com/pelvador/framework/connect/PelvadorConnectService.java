package com.pelvador.framework.connect;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.message.ConnectServer;

/**
 * A service connected to one of the SDK's servers: it keeps the connection's state and tells its
 * listener of each change on the main thread.
 */
public abstract class PelvadorConnectService {

    public interface OnConnectStateChangedListener {
        void onStateChanged(ConnectServer.State state, int errorCode);
    }

    public ConnectServer.State state = ConnectServer.State.STATE_IDLE;
    public OnConnectStateChangedListener connectListener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setOnConnectChangedListener(OnConnectStateChangedListener listener) {
        this.connectListener = listener;
    }

    public ConnectServer.State getState() {
        return state;
    }

    /** Moves to the state; the listener hears of a change only. */
    public void changeState(final ConnectServer.State newState, final int errorCode) {
        if (state == newState) {
            return;
        }
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onStateChanged(newState, errorCode);
                }
            }
        });
    }
}
