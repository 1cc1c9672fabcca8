// Stand-in for com.zhangke.websocket (not served): makes the response objects.
package com.zhangke.websocket.response;

public class ResponseFactory {

    public static ErrorResponse createErrorResponse() {
        return new ErrorResponse();
    }

    public static Response<String> createTextResponse() {
        return new Response<>();
    }
}
