/*
 * Bundles a bind flag, code and state strings, and a BaseResponse wrapping a WxBindingResp into
 * one object. The constructor takes them in the order flag, code, state, response, which differs
 * from the order the fields are declared in.
 */
package com.cydelix.tangmeeting.rxbus.event;

import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.biz.resp.WxBindingResp;

public class WxBindSuccessEvent {

    /**
     * Shares its name with the isBind() accessor; Java keeps field and method names in separate
     * namespaces, so both compile.
     */
    public boolean isBind;
    public BaseResponse<WxBindingResp> resp;
    public String code;
    public String state;

    public WxBindSuccessEvent(boolean isBind,String code,String state,
                              BaseResponse<WxBindingResp> resp) {
        this.isBind = isBind;
        this.resp = resp;
        this.code = code;
        this.state = state;
    }


    public boolean isBind() {
        return isBind;
    }

    public BaseResponse<WxBindingResp> getResp() {
        return resp;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
