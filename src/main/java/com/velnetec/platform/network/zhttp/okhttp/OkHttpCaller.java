/*
 * Sends one request through the shared OkHttp client and turns the outcome into CommonCallback
 * calls. enqueue and execute first log the params through the provider's interceptor and let the
 * OKHttpRequest build an okhttp Request. They then hand it to the static helpers, which
 * OkHttpProvider also uses for prebuilt requests. Both paths call onBefore, then end in
 * processResponse on a response or in reportCallFailure on I/O errors. They need the provider's
 * client and interceptor to be set beforehand.
 */
package com.velnetec.platform.network.zhttp.okhttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.utils.Util;
import com.velnetec.platform.network.zhttp.okhttp.request.OKHttpRequest;

import java.io.IOException;

public class OkHttpCaller implements Caller {

    public OKHttpRequest request;
    public CommonParams params;

    public OkHttpCaller(OKHttpRequest request, CommonParams params) {
        this.request = request;
        this.params = params;
    }

    @Override
    public <T> void enqueue(CommonCallback<T> cb) {
        enqueueRequest(buildRequest(cb), cb);
    }

    /**
     * Throws NullPointerException if no interceptor was set on OkHttpProvider, since
     * getHttpInterceptor returns the field as it is.
     */
    private <T> Request buildRequest(CommonCallback<T> callback) {

        OkHttpProvider.getInstance().getHttpInterceptor().logRequest(params);

        return request.build(params, callback);
    }

    /**
     * Uses the client created by OkHttpProvider.build or setOkHttpClient; before either,
     * getOkHttpClient returns null and this throws.
     */
    public static Call newCall(Request request) {
        return OkHttpProvider.getInstance().getOkHttpClient().newCall(request);
    }

    public static <T> void enqueueCall(Call call, final CommonCallback<T> callback) {
        // onBefore runs on the calling thread before queuing; onFailure and onResponse below run
        // on OkHttp's dispatcher threads.
        callback.onBefore();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleCallFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleResponse(call, response, callback);
            }
        });
    }

    public static <T> T executeRequest(Request request, CommonCallback<T> callback) {
        return executeCall(newCall(request), callback);
    }

    public static <T> void enqueueRequest(Request request, CommonCallback<T> callback) {
        enqueueCall(newCall(request), callback);
    }

    public static <T> void reportCallFailure(Call call, IOException e, CommonCallback<T> callback) {
        // A cancelled call reports cancellation instead of failure, so cancelAll and cancelTag
        // produce no error callbacks on this path.
        if (call.isCanceled()) {
            Util.sendCanceledCallback(callback);
        } else {
            // Starts with code 0, an empty message and the URL. handleFailure's return value is
            // discarded, so only changes it makes to this object reach the callback.
            ErrorModel error = new ErrorModel(0, "");
            error.setUrl(call.request().url().toString());
            OkHttpProvider.getInstance().getHttpInterceptor().handleFailure(e, error);
            Util.sendFailureCallback(error, callback);
        }
    }

    public static void handleCallFailure(Call call, IOException e, CommonCallback callback) {
        reportCallFailure(call, e, callback);
    }

    public static Object handleResponse(Call call, Response response, CommonCallback callback) {
        return processResponse(call, response, callback);
    }

    public static <T> T processResponse(Call call, Response response, CommonCallback<T> callback) {
        String url = call.request().url().toString();
        HttpInterceptor interceptor = OkHttpProvider.getInstance().getHttpInterceptor();
        T result = null;
        try {
            int code = response.code();
            // The Util checks run inside the try, so anything they throw becomes a failure
            // callback instead of escaping.
            Util.checkHttpCode(code);
            ResponseBody body = response.body();
            Util.checkNotNull(body);
            HttpResponse httpResponse;
            // A StringCallback gets the whole body read as text; other callbacks get the raw
            // stream and its length, to read in parseResponse.
            if (callback instanceof StringCallback) {
                String bodyStr = body.string();
                httpResponse = new HttpResponse(url, bodyStr);
            } else {
                httpResponse = new HttpResponse(url, body.byteStream(), body.contentLength());
            }
            interceptor.logResponse(httpResponse);
            result = callback.parseResponse(httpResponse);
            // An exception from the success callback is also caught below, which then sends a
            // failure callback for the same call.
            Util.sendSuccessCallback(result, callback);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorModel error = new ErrorModel(0, "");
            error.setUrl(url);
            interceptor.handleFailure(e, error);
            Util.sendFailureCallback(error, callback);
            return null;
        } finally {
            // The byte stream must be consumed inside parseResponse, because the response is
            // closed as soon as the try is left.
            Util.closeQuietly(response);
        }
        return result;
    }

    public static <T> T executeCall(Call call, CommonCallback<T> callback) {
        callback.onBefore();
        try {
            Response response = call.execute();
            return processResponse(call, response, callback);
        } catch (IOException e) {
            e.printStackTrace();
            reportCallFailure(call, e, callback);
        }
        // Returns null after an I/O failure or cancellation; processResponse also returns null on
        // its own failures.
        return null;
    }

    @Override
    public <T> T execute(CommonCallback<T> cb) {
        return executeRequest(buildRequest(cb), cb);
    }
}
