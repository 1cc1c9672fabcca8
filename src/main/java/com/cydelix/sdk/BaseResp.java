package com.cydelix.sdk;

/**
 * Result handed to a TangCallback: success flag, error code and message, and the data.
 */
public class BaseResp<T> {
    public boolean result;
    public int errorCode;
    public String errorMessage;
    public T data;

    public void setReturn(boolean result) {
        setReturn(result, 0, "", null);
    }

    public void setReturn(boolean result, T data) {
        setReturn(result, 0, "", data);
    }

    public void setReturn(boolean result, int errorCode, String errorMessage) {
        setReturn(result, errorCode, errorMessage, null);
    }

    public void setReturn(boolean result, int errorCode, String errorMessage, T data) {
        this.result = result;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public boolean getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResp{result=" + result + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
