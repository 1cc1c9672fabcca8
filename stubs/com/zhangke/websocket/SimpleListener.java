// Stand-in for com.zhangke.websocket (not served): a listener that overrides only what it needs.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

public abstract class SimpleListener implements SocketListener {
    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable e) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
    }

    @Override
    public <T> void onMessage(String message, T data) {
    }
}
