/*
 * Turns text frames from the websocket library into SocketModel objects and gives each error a
 * description before handing it on. onMessage drops null text and any text not starting with '{',
 * then parses the rest with fastjson. Parse failures are wrapped and routed through
 * onSendDataError, which is also this dispatcher's own error hook. That hook labels known codes
 * and passes every error to the delivery.
 */
package com.leo.zoomhelper.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.leo.zoomhelper.model.SocketModel;
import com.zhangke.websocket.SimpleDispatcher;
import com.zhangke.websocket.dispatcher.ResponseDelivery;
import com.zhangke.websocket.response.ErrorResponse;
import com.zhangke.websocket.response.Response;
import com.zhangke.websocket.response.ResponseFactory;

public class AppResponseDispatcher extends SimpleDispatcher {
    /**
     * These codes sit beside codes 0 to 2, which onSendDataError also describes. Only JSON_ERROR
     * is set anywhere in this class.
     */
    public static final int CODE_ERROR = 12;
    public static final int JSON_ERROR = 11;

    @Override
    public void onMessage(String message, ResponseDelivery responseDelivery) {
        if (message == null || !message.startsWith("{")) {
            return;
        }
        try {
            responseDelivery.onMessage(message, JSON.parseObject(message, new TypeReference<SocketModel>() {
            }));
        } catch (JSONException e) {
            ErrorResponse errorResponse = ResponseFactory.createErrorResponse();
            Response<String> textResponse = ResponseFactory.createTextResponse();
            textResponse.setResponseData(message);
            errorResponse.setResponseData(textResponse);
            errorResponse.setErrorCode(JSON_ERROR);
            errorResponse.setCause(e);
            onSendDataError(errorResponse, responseDelivery);
        }
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse, ResponseDelivery responseDelivery) {
        int errorCode = errorResponse.getErrorCode();
        // Codes 0, 1, 2, 11 and 12 each get a fixed description, while any other code keeps the
        // description it already had. The error is forwarded to the delivery in every case.
        switch (errorCode) {
            case 0:
                errorResponse.setDescription("网络错误");
                break;
            case 1:
                errorResponse.setDescription("未知错误");
                break;
            case 2:
                errorResponse.setDescription("连接未初始化");
                break;
            default:
                switch (errorCode) {
                    case JSON_ERROR:
                        errorResponse.setDescription("数据格式异常");
                        break;
                    case CODE_ERROR:
                        errorResponse.setDescription("响应码错误");
                        break;
                }
        }
        responseDelivery.onSendDataError(errorResponse);
    }
}
