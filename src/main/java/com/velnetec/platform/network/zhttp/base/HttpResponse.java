package com.velnetec.platform.network.zhttp.base;

import java.io.InputStream;

/**
 * Carries a response body in one of two forms: the (url, String) constructor for text bodies read
 * by StringCallback, and the (url, InputStream, long) constructor for streamed bodies read by
 * FileCallback. Whichever form is not used stays null, with length 0.
 */
public class HttpResponse {
    public String bodyString;

    public InputStream bodyStream;

    public long bodyLength;

    public String url;

    public HttpResponse(String url, String bodyString) {
        this.url = url;
        this.bodyString = bodyString;
    }

    public HttpResponse(String url, InputStream bodyStream, long bodyLength) {
        this.url = url;
        this.bodyStream = bodyStream;
        this.bodyLength = bodyLength;
    }

    public long getBodyContentLength() {
        return bodyLength;
    }

    public InputStream getBodyInputStream() {
        return bodyStream;
    }

    public String getBodyString() {
        return bodyString;
    }

    public String getUrl() {
        return url;
    }
}
