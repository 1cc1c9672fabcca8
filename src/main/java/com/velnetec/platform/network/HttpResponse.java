package com.velnetec.platform.network;

/**
 * Result of a blocking upload: the HTTP status, its reason phrase and the body read as a string.
 */
public class HttpResponse {
    public final int code;
    public final String message;
    public final String response;

    public HttpResponse(int code, String message, String response) {
        this.code = code;
        this.message = message;
        this.response = response;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public String getResponse() {
        return response;
    }
}
