package com.gardatia.portal.network.bean;

/**
 * Envelope of the portal's responses: code (0 = success) and its message. Each subclass adds its
 * own payload fields.
 */
public class BaseResponseBean {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "'}";
    }
}
