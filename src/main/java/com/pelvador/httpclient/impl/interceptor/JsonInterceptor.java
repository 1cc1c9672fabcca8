/*
 * Adds shared parameters to JSON request bodies in the OkHttp chain. It copies the body into a
 * buffer and, when the content subtype is json and a key is configured, puts the configured public
 * JSON object under that key. It then rebuilds the request with the new body, keeping the original
 * method. Any exception leaves the original request as it was, and the request always
 * proceeds.
 */
package com.pelvador.httpclient.impl.interceptor;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pelvador.httpclient.utils.OKHttpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

/**
 * 添加公共参数
 */
public class JsonInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        JSONObject json = OKHttpUtils.getConfig().getPubJson();
        String jsonKey = OKHttpUtils.getConfig().getPubJsonKey();

        Request request = chain.request();
        try {
            RequestBody requestBody = request.body();
            // RequestBody only exposes writeTo, so the body is copied into an okio Buffer to read
            // it as text.
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                String oldParamsJson = buffer.readUtf8();

                // A body with no content type throws here; the catch below lets such a request
                // pass through unchanged.
                if (request.body().contentType().subtype().equalsIgnoreCase("json")) {

                    JSONObject oldParamsJo = new JSONObject(oldParamsJson);
                    //非普通格式数据POST提交公共参数
                    if (!TextUtils.isEmpty(jsonKey)) {
                        // Overwrites any existing value under the same key in the caller's body.
                        oldParamsJo.put(jsonKey, json);
                        RequestBody newRequestBody = RequestBody.create(OKHttpUtils.JSON, NBSJSONObjectInstrumentation.toString(oldParamsJo));
                        request = request.newBuilder().method(request.method(), newRequestBody).build();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(request);
    }

}
