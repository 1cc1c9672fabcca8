// Stand-in for com.zhangke.websocket (not served): turns each received text into what the listeners get;
// this one hands the text on as it is.
package com.zhangke.websocket;

import com.zhangke.websocket.dispatcher.ResponseDelivery;
import com.zhangke.websocket.response.ErrorResponse;

public class SimpleDispatcher {

    public void onMessage(String message, ResponseDelivery delivery) {
        delivery.onMessage(message, message);
    }

    public void onSendDataError(ErrorResponse error, ResponseDelivery delivery) {
        delivery.onSendDataError(error);
    }
}
