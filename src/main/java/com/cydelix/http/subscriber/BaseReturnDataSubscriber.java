/*
 * Receives ReturnData replies from an RxJava stream and reports each outcome through the
 * BaseCallback methods onSuccess and onFailed, which subclasses supply. onNext passes the payload
 * on when the code is 0 and otherwise picks a failure message by code. onError maps the thrown
 * exception type to a negative code and a localized message. Both terminal events unsubscribe
 * before doing anything else.
 */
package com.cydelix.http.subscriber;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.resp.ForceVersion;
import com.cydelix.http.biz.resp.ReturnData;
import com.cydelix.http.callback.BaseCallback;
import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.common.Constants.ErrorCodeConstants;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.exceptions.CompositeException;

/**
 * @see BaseSubscriber
 */
public abstract class BaseReturnDataSubscriber<T> extends Subscriber<ReturnData<T>> implements BaseCallback<T> {

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {

        // Unsubscribing comes first, so the subscription is already released when the failure
        // callback runs.
        unsubscribe();

        if (e == null) {
            onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_failed), null);
            return;
        }
        // -1300 doubles as the marker for "no specific type matched", which the check below relies
        // on. Example: a SocketTimeoutException maps to -1001 and is reported with the generic
        // network-error text and e.toString() as detail.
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
        }

        if (errorCode != -1300) {
            onFailed(errorCode, TangSdkApp.getAppContext().getString(R.string.gnet_network_error), e.toString());
        } else {
            // The "Failed to connect to" message test runs before the HttpException test, so it
            // wins when both apply.
            if (e.getMessage() != null && e.getMessage().contains("Failed to connect to")) {
                onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_error), e.toString());
            } else if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                onFailed(exception.code(), String.format(TangSdkApp.getAppContext().getString(R.string.gnet_network_has_problem), exception.code()+""), e.toString());
            } else {
                onFailed(-1300,
                        String.format(TangSdkApp.getAppContext().getString(R.string.gnet_network_has_problem), "-1300"), e.toString());
            }
        }
        // Logged under the literal tag "TAG", after the callback has already run.
        LogUtil.i("TAG", "onError():" + e.getClass() + ", " + e.getMessage());
    }

    @Override
    public void onNext(ReturnData<T> returnData) {

        // Code 0 hands the payload to onSuccess even when it is null; isValid is not consulted
        // here.
        if (returnData.getCode() == 0) {
            onSuccess(returnData.getData());
        } else {
            if (returnData.getCode() == ErrorCodeConstants.SYSTEM_TIME_ERROR)  {
                boolean isZh = SystemUtils.isZh(TangSdkApp.getAppContext());

                // The reply's timestamp string is parsed with the Date(String) constructor, then
                // formatted in Chinese or English order depending on SystemUtils.isZh and placed
                // into the e53040 message.
                Date date = new Date(returnData.getTimestamp());
                SimpleDateFormat sdf = isZh ?
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) :
                        new SimpleDateFormat("HH:mm,MMM d, yyyy ", Locale.ENGLISH);

                String dateStr = sdf.format(date);
                String msg = String.format(
                        TangSdkApp.getAppContext().getString(R.string.e53040),
                        dateStr);
                onFailed(returnData.getCode(), msg, returnData.getData());

            } else if (returnData.getCode() == ErrorCodeConstants.FORCE_UPGRADE) {
                // The cast assumes the payload was built as a ForceVersion for this code; only its
                // getUs() value is passed on as the detail.
                ForceVersion forceVersion = (ForceVersion) returnData.getData();
                onFailed(returnData.getCode(), HttpErrorCode.getCodeMessage(returnData.getCode()),
                        forceVersion.getUs());

            } else {
                onFailed(returnData.getCode(), HttpErrorCode.getCodeMessage(returnData.getCode()),
                        returnData.getData());
            }
        }
    }
}
