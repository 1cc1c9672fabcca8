/*
 * Carries a result code, an optional message and an optional payload of any type. The shorter
 * constructors fill the missing parts with null. A result counts as successful only when its code
 * is 0, the value of ErrorCodeConstants.SUCCESS.
 */
package com.cydelix.tangmeeting.common;

/**
 * 返回消息封装
 */
public class ReturnMessage {

    public int errorCode;

    public String errorMessage;

    public Object body;//返回内容

    public ReturnMessage() {
    }

    public ReturnMessage(int errorCode) {
        this(errorCode, null, null);
    }

    public ReturnMessage(int errorCode, String errorMessage, Object body) {
        this();
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    public ReturnMessage(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    /**
     * 是否成功
     */
    public boolean isSuccessFul() {
        return this.errorCode == 0;
    }

    @Override
    public String toString() {
        return "ReturnMessage [errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", body=" + body + "]";
    }
}
