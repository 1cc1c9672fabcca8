/*
 * Wraps one server reply: an int result code, a message, request id and timestamp strings, a
 * payload of type T and two untyped extra payloads. Code 0 means no error, and isOK, isValid and
 * isErr all derive from that single field; the constructors fill only code and data, so the other
 * fields stay null until assigned directly.
 */
package com.cydelix.http.biz.resp;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ReturnData<T> implements Serializable {

    public static final int RESULT_OK = 0;

    /**
     * Starts at RESULT_OK, so an instance from the no-argument constructor counts as OK until code
     * is changed.
     */
    public int code = RESULT_OK;

    public String msg;

    public String request_id;

    public String timestamp;

    public T data;

    public Object success_data;

    public Object failed_data;

    public ReturnData(T data) {
        this.code = ReturnData.RESULT_OK;
        this.data = data;
    }

    public ReturnData(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public ReturnData(int code) {
        this.code = code;
    }

    public ReturnData() {
    }

    public int getCode() {
        return code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public T getData() {
        return data;
    }

    /**
     * 表示[请求结果为0（即无错误）]
     *
     * @return boolean
     */
    public boolean isOK() {
        return code == RESULT_OK;
    }

    /**
     * 表示[请求结果为0（即无错误）且服务端返回了数据]
     *
     * @return boolean
     */
    public boolean isValid() {
        // Code 0 with a null payload is OK but not valid, so a caller that needs the data should
        // test this rather than isOK.
        return code == RESULT_OK && data != null;
    }

    public boolean isErr() {
        return !isOK();
    }

    @Override
    public String toString() {
        return "ReturnData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", request_id='" + request_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", data=" + data +
                ", success_data=" + success_data +
                ", failed_data=" + failed_data +
                '}';
    }
}
