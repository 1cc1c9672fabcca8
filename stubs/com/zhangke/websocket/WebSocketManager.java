// Stand-in for com.zhangke.websocket (not served): one WebSocket connection, made with OkHttp's WebSocket
// (served). Received texts go through the dispatcher to the listeners; texts and bytes are sent as they come.
package com.zhangke.websocket;

import com.zhangke.websocket.dispatcher.ResponseDelivery;
import com.zhangke.websocket.response.ErrorResponse;
import com.zhangke.websocket.response.Response;
import com.zhangke.websocket.response.ResponseFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketManager {

    /** Error code of a send on a connection that is not open. */
    public static final int ERROR_NOT_CONNECTED = 2;

    private final String url;
    private final SimpleDispatcher dispatcher;
    private final ResponseDelivery delivery = new ResponseDelivery();
    private OkHttpClient client;
    private WebSocket webSocket;
    private volatile boolean connected;

    public WebSocketManager(String url, SimpleDispatcher dispatcher) {
        this.url = url;
        this.dispatcher = dispatcher;
    }

    public void start() {
        client = new OkHttpClient();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                connected = true;
                delivery.onConnected();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                dispatcher.onMessage(text, delivery);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                connected = false;
                delivery.onDisconnect();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
                boolean wasConnected = connected;
                connected = false;
                if (wasConnected) {
                    delivery.onDisconnect();
                } else {
                    delivery.onConnectFailed(t);
                }
            }
        });
    }

    public boolean isConnect() {
        return connected;
    }

    public void addListener(SocketListener listener) {
        delivery.addListener(listener);
    }

    public void removeListener(SocketListener listener) {
        delivery.removeListener(listener);
    }

    /** Queued until the connection opens. */
    public void send(String text) {
        if (webSocket == null || !webSocket.send(text)) {
            sendError(text);
        }
    }

    public void send(byte[] bytes) {
        if (webSocket == null || !webSocket.send(ByteString.of(bytes))) {
            sendError(null);
        }
    }

    public void destroy() {
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
        if (client != null) {
            client.dispatcher().executorService().shutdown();
            client = null;
        }
        delivery.clear();
        connected = false;
    }

    private void sendError(String text) {
        ErrorResponse error = ResponseFactory.createErrorResponse();
        Response<String> data = ResponseFactory.createTextResponse();
        data.setResponseData(text);
        error.setResponseData(data);
        error.setErrorCode(ERROR_NOT_CONNECTED);
        dispatcher.onSendDataError(error, delivery);
    }
}
