package com.cydelix.http.biz.resp;

/**
 * Holds a single string payload in data, with a getter and setter.
 */
public class StringDataResp {
    public String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
