/*
 * Sends the request, logs its status and Set-Cookie header, and resends the same request while the
 * server answers 444.
 */
package com.sellelor.network.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求重试拦截器
 */
public class RetryInterceptor implements Interceptor {
    public static final String TAG = "RetryInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response != null) {
            Log.i(TAG, "Code-->" + response.code());
            Log.i(TAG, "Cookie-->" + response.headers().get("Set-Cookie"));
        }
        // 响应失败且未达到重试次数，继续重试
        int tryCount = 1;
        // With tryCount starting at 1 and capped below 5, at most four resends follow, five
        // attempts in all; any other failing code is returned at once.
        while (response != null && !response.isSuccessful() && response.code() == 444 && tryCount < 5) {
            Log.i(TAG, "reConnect - " + tryCount);
            tryCount++;
            // The earlier response is closed before proceeding again.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
