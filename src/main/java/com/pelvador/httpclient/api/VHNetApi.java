package com.pelvador.httpclient.api;

import com.pelvador.httpclient.core.IVHNetCallback;
import com.pelvador.httpclient.core.IVHNetRequestConfig;
import com.pelvador.httpclient.core.IVHRequest;
import com.pelvador.httpclient.impl.SimpleVHNetWork;

/**
 * The SDK's one network client: a request's form fields are posted to its url, and the answer goes
 * to the callback on the UI thread.
 */
public class VHNetApi {
    public static volatile VHNetApi netApi;

    public SimpleVHNetWork netWork = new SimpleVHNetWork();

    public VHNetApi() {
        netWork.setVHNetConfig(new IVHNetRequestConfig.Builder()
                .setContentType("application/x-www-form-urlencoded; charset=UTF-8").build());
    }

    public static VHNetApi getNetApi() {
        if (netApi == null) {
            synchronized (VHNetApi.class) {
                if (netApi == null) {
                    netApi = new VHNetApi();
                }
            }
        }
        return netApi;
    }

    public void doPost(IVHRequest request, IVHNetCallback callback) {
        netWork.performNetWork(request.getUrl(), request.getFormParams(), callback);
    }
}
