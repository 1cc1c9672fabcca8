/*
 * Implements the network interface by posting forms through VHPostFormNetWork and JSON through
 * VHPostJsonNetWork, resolving each path against baseUrl via getUrl. setBaseUrl and setVHNetConfig
 * store state that every request reads at call time, so both should be set before the first call.
 * The form POST comes in two forms: a blocking variant that returns the body, and a callback
 * variant that runs the request through ExecutorUtils and reports back via IVHNetCallback.
 */
package com.pelvador.httpclient.impl;

import com.pelvador.httpclient.VHMultiPartBody;
import com.pelvador.httpclient.core.IVHNetCallback;
import com.pelvador.httpclient.core.IVHNetRequestConfig;
import com.pelvador.httpclient.core.VHNetResponse;
import com.pelvador.httpclient.utils.ExecutorUtils;

import java.util.Map;

public class SimpleVHNetWork extends AbstractVHNetWork {
    public String baseUrl;
    public IVHNetRequestConfig config;


    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }


    @Override
    public void setVHNetConfig(IVHNetRequestConfig config) {
        this.config = config;
    }

    @Override
    public String performNetWork(String api, Map<String, String> params) {
        // A fresh VHPostFormNetWork per call picks up the current config. The returned string is
        // whatever result postForm stored, and postForm sets it only on HTTP 200.
        VHNetResponse vhNetResponse=new VHPostFormNetWork(config).postForm(getUrl(api),params);
        return vhNetResponse.getResult();
    }

    @Override
    public void performNetWork(final String url, final Map<String, String> params, final IVHNetCallback callback) {
        ExecutorUtils.postThread(new AsyncCall(callback) {
            @Override
            public void execute() {
                final VHNetResponse response=new VHPostFormNetWork(config).postForm(getUrl(url),params);
                // Success and failure are both delivered through ExecutorUtils.postUiThread. On
                // failure, the response's error message is wrapped in a RuntimeException for
                // onFailure.
                if(response.isOk()){
                    ExecutorUtils.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.response(response);
                        }
                    });
                }else{
                    ExecutorUtils.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(response,new RuntimeException(response.getErrorMessage()));
                        }
                    });
                }

            }
        });
    }



    @Override
    public String performNetWork(String api, String postBody) {
        // Returns the body text, or null when the status is not 200 or an IOException occurs.
        return new VHPostJsonNetWork(config).postJson(getUrl(api),postBody);
    }

    @Override
    public void performNetWork(String api, String postBody, IVHNetCallback callback) {

    }

    @Override
    public String postFile(String api, VHMultiPartBody vhMultiPartBody) {
        return null;
    }

    @Override
    public void postFile(String api, VHMultiPartBody vhMultiPartBody, IVHNetCallback callback) {

    }
}
