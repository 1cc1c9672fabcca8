// Stand-in for com.zhangke.websocket (not served): hands each event to every listener, on the main thread.
package com.zhangke.websocket.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.response.ErrorResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResponseDelivery implements SocketListener {

    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addListener(SocketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    @Override
    public void onConnected() {
        handler.post(() -> {
            for (SocketListener l : listeners) {
                l.onConnected();
            }
        });
    }

    @Override
    public void onConnectFailed(Throwable e) {
        handler.post(() -> {
            for (SocketListener l : listeners) {
                l.onConnectFailed(e);
            }
        });
    }

    @Override
    public void onDisconnect() {
        handler.post(() -> {
            for (SocketListener l : listeners) {
                l.onDisconnect();
            }
        });
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
        handler.post(() -> {
            for (SocketListener l : listeners) {
                l.onSendDataError(errorResponse);
            }
        });
    }

    @Override
    public <T> void onMessage(String message, T data) {
        handler.post(() -> {
            for (SocketListener l : listeners) {
                l.onMessage(message, data);
            }
        });
    }
}
