/*
 * Business-level error carrying its own code, a message and, optionally, the raw response text.
 * The exception message is built from MESSAGE_FORMAT, e.g. code 1001 with "token expired" gives
 * "1001 --> token expired".
 */
package com.velnetec.platform.network.zhttp.base.error;

/**
 * 服务器处理逻辑出错源自行约定错误代码code
 */
public class BIZException extends Exception {
    /**
     * The field is not final, so reassigning it changes the message of every exception created
     * afterward.
     */
    public static String MESSAGE_FORMAT = "%d --> %s";

    public int    errorCode;
    public String errorMessage;
    public String response;

    public BIZException(int errorCode, String errorMessage) {
        super(String.format(MESSAGE_FORMAT, errorCode, errorMessage));

        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponse() {
        return response;
    }

    /**
     * response stays null until set; the method returns this so it can be chained, e.g. throw new
     * BIZException(code, msg).setResponse(body).
     */
    public BIZException setResponse(String response) {
        this.response = response;
        return this;
    }
}
