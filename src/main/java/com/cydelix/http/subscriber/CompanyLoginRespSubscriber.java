/*
 * Handles a company-login reply delivered as a plain object. onNext always ends in onSuccess with
 * a CompanyLoginResp. The string form of the reply is either the literal false, JSON that Gson
 * maps, or unreadable; the first and the last both yield an object with empty site id and login
 * URL. onError unsubscribes first and never passes an exception detail.
 */
package com.cydelix.http.subscriber;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.resp.CompanyLoginResp;
import com.cydelix.http.callback.BaseCallback;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import rx.Subscriber;
import rx.exceptions.CompositeException;

public abstract class CompanyLoginRespSubscriber extends Subscriber<Object> implements BaseCallback {

    @Override
    public void onCompleted() {
        unsubscribe();
    }

    @Override
    public void onError(Throwable e) {

        unsubscribe();

        if (e == null) {
            onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_failed), null);
            return;
        }
        // every failure is reported as -1300; only the message differs
        boolean isNetworkError = e instanceof UnknownHostException
                || e instanceof TimeoutException
                || e instanceof SocketTimeoutException
                || e instanceof CompositeException
                || e instanceof ConnectException
                || e instanceof SSLHandshakeException;

        // Only SSLHandshakeException is listed, so other SSLException types fall to the else
        // branch with the has-problem message.
        if (isNetworkError) {
            // The detail argument is null in every branch here, while BaseSubscriber passes
            // e.toString().
            onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_error), null);
        } else {
            if (e.getMessage() != null && e.getMessage().contains("Failed to connect to")) {
                onFailed(-1300, TangSdkApp.getAppContext().getString(R.string.gnet_network_error), null);
            } else {
                onFailed(-1300,
                        String.format(TangSdkApp.getAppContext().getString(R.string.gnet_network_has_problem), "-1300"), null);
            }
        }
        LogUtil.i("TAG", "onError():" + e.getClass() + ", " + e.getMessage());
    }

    @Override
    public void onNext(Object status) {

        // The reply is compared as text, so a Boolean false and the string "false" are handled
        // alike.
        if (TextUtils.equals("false", status.toString())) {
            CompanyLoginResp companyLoginResp = new CompanyLoginResp();
            // Empty strings rather than null, so callers reading siteId or loginUrl get non-null
            // values.
            companyLoginResp.setSiteId("");
            companyLoginResp.setLoginUrl("");
            onSuccess(companyLoginResp);
        } else {
            CompanyLoginResp companyLoginResp;
            try {
                // Any failure here, including malformed JSON, falls back to the same empty result
                // instead of reaching onFailed.
                companyLoginResp = new Gson().fromJson(status.toString(), CompanyLoginResp.class);
            } catch (Exception e) {
                companyLoginResp = new CompanyLoginResp();
                companyLoginResp.setSiteId("");
                companyLoginResp.setLoginUrl("");
            }
            onSuccess(companyLoginResp);


        }

    }
}
