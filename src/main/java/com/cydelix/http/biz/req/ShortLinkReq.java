/*
 * Request holder for a short link, built only through its two-argument constructor with ukey and
 * reqType. It implements Serializable, so instances can go through Java object serialization.
 */
package com.cydelix.http.biz.req;

import java.io.Serializable;

/**
 * 短链接请求对象
 */
public class ShortLinkReq implements Serializable {
    public String ukey;
    public String reqType;

    public ShortLinkReq(String ukey, String reqType) {
        this.ukey = ukey;
        this.reqType = reqType;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
