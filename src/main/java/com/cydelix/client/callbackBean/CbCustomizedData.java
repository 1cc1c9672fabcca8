package com.cydelix.client.callbackBean;

/**
 * A conference's customized data entry that changed: its key and value.
 */
public class CbCustomizedData {
    public int key;
    public String data;

    public CbCustomizedData(int key, String data) {
        this.key = key;
        this.data = data;
    }

    public int getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
