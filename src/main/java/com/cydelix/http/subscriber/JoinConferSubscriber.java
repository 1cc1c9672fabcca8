/*
 * Replaces BaseSubscriber's onNext for join-conference replies and keeps its inherited onError.
 * Every failure branch passes the raw response text as a fourth argument to JoinConferCallback's
 * onFailed, so the caller receives the whole body alongside the code and message. Success passes
 * only the result.
 */
package com.cydelix.http.subscriber;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.biz.resp.ForceVersion;
import com.cydelix.http.callback.JoinConferCallback;
import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.tangmeeting.common.Constants.ErrorCodeConstants;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class JoinConferSubscriber extends BaseSubscriber implements JoinConferCallback {

    @Override
    public void onNext(BaseResponse status) {

        if (status.getStatus() == 0) {
            onSuccess(status.getResult());
        } else {

            if (status.getStatus() == ErrorCodeConstants.SYSTEM_TIME_ERROR)  {
                boolean isZh = SystemUtils.isZh(TangSdkApp.getAppContext());

                Date date = new Date(status.getTimestamp());
                SimpleDateFormat sdf = isZh ?
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) :
                        new SimpleDateFormat("HH:mm,MMM d, yyyy ", Locale.ENGLISH);

                String dateStr = sdf.format(date);
                String msg = String.format(
                        TangSdkApp.getAppContext().getString(R.string.e53040),
                        dateStr);
                // Same localized server-time message as BaseSubscriber builds, with the raw
                // response text added.
                onFailed(status.getStatus(), msg, status.getResult(), status.getResponseText());

            } else if (status.getStatus() == 50732) {
                // Status 50732 has its own branch, reporting the code's standard message, the raw
                // result and the response text.
                onFailed(status.getStatus(), HttpErrorCode.getCodeMessage(status.getStatus()), status.getResult(), status.getResponseText());

            } else if (status.getStatus() == ErrorCodeConstants.FORCE_UPGRADE) {
                // Relies on JoinConferRespConverter having mapped the result to a ForceVersion for
                // this status; only getUs() is passed on with the raw text.
                ForceVersion forceVersion = (ForceVersion) status.getResult();
                onFailed(status.getStatus(), HttpErrorCode.getCodeMessage(status.getStatus()),
                        forceVersion.getUs(), status.getResponseText());

            } else {
                onFailed(status.getStatus(), HttpErrorCode.getCodeMessage(status.getStatus()),
                        status.getResult(), status.getResponseText());
            }
        }
    }
}
