package com.welnetra.net.sdk.bean;

/**
 * Envelope of every MBS response: code (0 = success, see MBSResultCode) and msg. The subclasses
 * add their own data object.
 */
public class MBSBaseRspBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
