/*
 * Carries a call error's message and code, with a numeric type that the two-argument constructor
 * leaves at its default of 2.
 */
package com.cydelix.tangmeeting.bean;

public class CallErrorBean {
    /**
     * Default used by the two-argument constructor; the three-argument constructor replaces it.
     */
    public int type = 2;
    public String errorMsg;
    public String code;

    public CallErrorBean(String errorMsg, String code) {
        this.errorMsg = errorMsg;
        this.code = code;
    }

    public CallErrorBean(int type, String errorMsg, String code) {
        this.type = type;
        this.errorMsg = errorMsg;
        this.code = code;
    }
    public int getType() {
        return type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCode() {
        return code;
    }
}
