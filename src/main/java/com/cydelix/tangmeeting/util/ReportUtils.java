/*
 * Sends a "registe" event to the server through HttpMethods, tagged as coming before or after
 * registration, and only logs the outcome.
 */
package com.cydelix.tangmeeting.util;

import com.cydelix.http.biz.req.ReportAcceptReq;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.utils.LogUtil;

public class ReportUtils {
    public static final String TAG = "ReportUtils";
    /**
     * 用户进入会议后和注册前的打点
     */
    public static final int TYPE_BEFORE_REGISTER = 0;
    /**
     * 用户进入会议后和注册后的打点
     */
    public static final int TYPE_AFTER_REGISTER = 1;

    public static void reportAccept(int from) {
        ReportAcceptReq req = new ReportAcceptReq();
        ReportAcceptReq.ReportAcceptData data = new ReportAcceptReq.ReportAcceptData();
        // A from value other than the two TYPE_ constants leaves the type and source unset, but
        // the request is still sent.
        switch (from) {
            case TYPE_BEFORE_REGISTER:
                req.setType("registe");
                data.setFrom("phoneBeforeMeeting");
                break;
            case TYPE_AFTER_REGISTER:
                req.setType("registe");
                data.setFrom("phoneAfterMetting");
                break;
        }
        req.setData(data);

        // The result is only logged and is not passed back to the caller.
        HttpMethods.getInstance().reportAccept(req, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i(TAG, "打点成功");
            }

            @Override
            public void onFailed(int errCode, String msg, Object obj) {
                LogUtil.i(TAG, "打点失败");

            }
        });
    }
}
