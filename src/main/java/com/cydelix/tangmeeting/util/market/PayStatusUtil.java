/*
 * Maps raw results from the WeChat and Alipay payment SDKs onto the app's PayStatus values. Only
 * success, failure and cancel are recognised. Every other code, and a null Alipay status, falls
 * through to UNKNOWN.
 */
package com.cydelix.tangmeeting.util.market;

import com.cydelix.tangmeeting.bean.market.PayStatus;

public class PayStatusUtil {

    /**
     * Error codes WeChat Pay returns in its callback. Only the first three are mapped by
     * wechatCode2PayStatus; the rest become UNKNOWN.
     */
    public interface WechatPayErrCode {
        int ERR_OK = 0;// 正常返回
        int ERR_COMM = -1;// 错误
        int ERR_USER_CANCEL = -2;//用户手动取消
        int ERR_SENT_FAILED = -3;//发送失败
        int ERR_AUTH_DENIED = -4;//授权失败
        int ERR_UNSUPPORT = -5;//微信不支持
        int ERR_BAN = -6;//BAN
    }

    public static int wechatCode2PayStatus(int errCode) {
        if (errCode == WechatPayErrCode.ERR_OK) {
            return PayStatus.SUCCESS.getValue();
        } else if (errCode == WechatPayErrCode.ERR_COMM) {
            return PayStatus.FAILED.getValue();
        } else if (errCode == WechatPayErrCode.ERR_USER_CANCEL) {
            return PayStatus.CANCELED.getValue();
        }
        return PayStatus.UNKNOWN.getValue();
    }

    public static int alipayStatus2PayStatus(String resultStatus) {
        // The string literal is on the left of equals, so a null resultStatus gives false and ends
        // in UNKNOWN instead of throwing.
        if ("9000".equals(resultStatus)) {
            return PayStatus.SUCCESS.getValue();
        } else if ("4000".equals(resultStatus)) {
            return PayStatus.FAILED.getValue();
        } else if ("6001".equals(resultStatus)) {
            return PayStatus.CANCELED.getValue();
        }
        return PayStatus.UNKNOWN.getValue();
    }
}
