package com.sellelor.log.upload;

/** The log server's reply: status 0 is success. */
public class BaseResponse<T> {
    private int status;
    private String message;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
