package com.welnetra.net.sdk.additional;

import android.util.Log;

import com.welnetra.net.sdk.MBSConfig;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.error.BIZException;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;

/**
 * Logs the MBS traffic when MBSConfig enables it, and turns a failure into the ErrorModel the
 * request callbacks get: a server code (BIZException) keeps its code and message, anything else
 * is MBSResultCode.ERROR with the exception's message.
 */
public class InterceptorImpl implements HttpInterceptor {
    public static final String TAG = "MbsNetSdk";

    @Override
    public void logRequest(CommonParams params) {
        if (MBSConfig.getInstance().isLogEnabled()) {
            Log.d(TAG, params.method() + " " + params.url());
        }
    }

    @Override
    public void logResponse(HttpResponse response) throws Exception {
        if (MBSConfig.getInstance().isLogEnabled()) {
            Log.d(TAG, response.getUrl() + " -> " + response.getBodyString());
        }
    }

    @Override
    public ErrorModel handleFailure(Exception e, ErrorModel model) {
        if (e instanceof BIZException) {
            BIZException biz = (BIZException) e;
            model.setCode(biz.getErrorCode()).setMessage(biz.getErrorMessage()).setResponse(biz.getResponse());
        } else {
            model.setCode(com.welnetra.net.sdk.MBSResultCode.ERROR).setMessage(String.valueOf(e.getMessage()));
        }
        return model;
    }
}
