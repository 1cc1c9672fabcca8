/*
 * Receives BaseResponse replies from an RxJava stream and reports each outcome through
 * BaseCallback's onSuccess and onFailed. onNext succeeds on status 0 and otherwise builds a
 * message by status. onError maps exception types to negative codes, including -1002 for other I/O
 * errors and -1400 for JSON parse failures. JoinConferSubscriber reuses this onError and replaces
 * onNext.
 */
package com.cydelix.http.subscriber;

import com.cydelix.TangSdkApp;
import com.cydelix.http.GnetJsonParseException;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.biz.resp.ForceVersion;
import com.cydelix.http.callback.BaseCallback;
import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.common.Constants.ErrorCodeConstants;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.exceptions.CompositeException;

public abstract class BaseSubscriber<T> extends Subscriber<BaseResponse<T>> implements BaseCallback<T> {

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {

        // Unsubscribing comes first, so the subscription is already released when onFailed runs.
        unsubscribe();

        if (e == null) {
            onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_failed), null);
            return;
        }
        // -1300 marks that none of the type checks matched, which decides the branch below.
        // Example: an UnknownHostException becomes -1003 with the generic network-error text and
        // e.toString() as detail.
        int errorCode = -1300;
        if (e instanceof UnknownHostException) {
            errorCode = -1003;
        } else if (e instanceof TimeoutException
                || e instanceof SocketTimeoutException) {
            errorCode = -1001;
        } else if (e instanceof CompositeException) {
            errorCode = -1302;
        } else if (e instanceof ConnectException) {
            errorCode = -1301;
        } else if (e instanceof SSLException) {
            errorCode = -1200;
        } else if (e instanceof IOException) {
            // This check must stay after the specific ones above: UnknownHostException,
            // SocketTimeoutException, ConnectException and SSLException are all IOException
            // subclasses and would otherwise all become -1002.
            errorCode = -1002;
        } else if (e instanceof GnetJsonParseException) {
            // GnetJsonParseException is the exception JoinConferRespConverter throws when a body
            // cannot be parsed.
            errorCode = -1400;
        }

        if (errorCode != -1300) {
            onFailed(errorCode, TangSdkApp.getAppContext().getString(R.string.gnet_network_error), e.toString());
        } else {
            // The message test runs before the HttpException test, so a matching message takes
            // precedence.
            if (e.getMessage() != null && e.getMessage().contains("Failed to connect to")) {
                onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_error), e.toString());
            } else if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                onFailed(
                        exception.code(),
                        String.format(
                                TangSdkApp.getAppContext().getString(R.string.gnet_network_has_problem),
                                exception.code()+""),
                        e.toString());
            } else {
                onFailed(
                        -1300,
                        String.format(
                                TangSdkApp.getAppContext().getString(R.string.gnet_network_has_problem),
                                "-1300"),
                        e.toString());
            }
        }
        LogUtil.i("TAG", "onError():" + e.getClass() + ", " + e.getMessage());
    }

    @Override
    public void onNext(BaseResponse<T> status) {

        // Status 0 passes getResult() to onSuccess even when the result is null.
        if (status.getStatus() == 0) {
            onSuccess(status.getResult());
        } else {

            if (status.getStatus() == ErrorCodeConstants.SYSTEM_TIME_ERROR)  {
                boolean isZh = SystemUtils.isZh(TangSdkApp.getAppContext());

                // The timestamp string is parsed with the Date(String) constructor, then formatted
                // by SystemUtils.isZh into Chinese or English order for the e53040 message.
                Date date = new Date(status.getTimestamp());
                SimpleDateFormat sdf = isZh ?
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) :
                        new SimpleDateFormat("HH:mm,MMM d, yyyy ", Locale.ENGLISH);

                String dateStr = sdf.format(date);
                String msg = String.format(
                        TangSdkApp.getAppContext().getString(R.string.e53040),
                        dateStr);
                onFailed(status.getStatus(), msg, status.getResult());

            } else if (status.getStatus() == ErrorCodeConstants.FORCE_UPGRADE) {
                // JoinConferRespConverter maps the result to a ForceVersion for this status, and
                // this cast depends on that; only getUs() is passed on.
                ForceVersion forceVersion = (ForceVersion) status.getResult();
                onFailed(status.getStatus(), HttpErrorCode.getCodeMessage(status.getStatus()),
                        forceVersion.getUs());

            } else {
                onFailed(status.getStatus(), HttpErrorCode.getCodeMessage(status.getStatus()),
                        status.getResult());
            }
        }
    }
}
