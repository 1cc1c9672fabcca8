package com.cydelix.http.biz.resp;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Server envelope of the uniform/meetservice hosts: status 0 is success and result holds the
 * payload; responseText keeps the raw body for callers that read it themselves.
 */
@Keep
public class BaseResponse<T> implements Serializable {
    public int status;
    public T result;
    public long timestamp;
    public String content_type;
    public transient String responseText;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getResponseText() {
        return responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }
}
