package com.cydelix.http.biz.resp;

/**
 * Holds one field, registered, kept as text, with plain accessors.
 */
public class WxLoginResistResp {

    public String registered;

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }
}
