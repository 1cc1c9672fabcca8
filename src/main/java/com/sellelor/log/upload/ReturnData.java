package com.sellelor.log.upload;

/** The CAS server's reply: code 0 is success. */
public class ReturnData<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isOK() {
        return code == 0;
    }
}
