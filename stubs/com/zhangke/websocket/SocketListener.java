// Stand-in for the WebSocket client library com.zhangke.websocket (not served): what a listener of the
// connection is told.
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

public interface SocketListener {
    void onConnected();

    void onConnectFailed(Throwable e);

    void onDisconnect();

    void onSendDataError(ErrorResponse errorResponse);

    <T> void onMessage(String message, T data);
}
