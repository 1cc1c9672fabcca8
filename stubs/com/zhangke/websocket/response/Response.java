// Stand-in for com.zhangke.websocket (not served): a piece of data received or to be sent.
package com.zhangke.websocket.response;

public class Response<T> {

    private T responseData;

    public T getResponseData() {
        return responseData;
    }

    public void setResponseData(T responseData) {
        this.responseData = responseData;
    }
}
