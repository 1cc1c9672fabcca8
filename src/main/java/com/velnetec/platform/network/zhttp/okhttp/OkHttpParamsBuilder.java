/*
 * Chooses how the request body is built from the method tag, and packages the collected parameters
 * into an OkHttpCaller.
 */
package com.velnetec.platform.network.zhttp.okhttp;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.okhttp.request.GetRequest;
import com.velnetec.platform.network.zhttp.okhttp.request.OKHttpRequest;
import com.velnetec.platform.network.zhttp.okhttp.request.PostFormRequest;
import com.velnetec.platform.network.zhttp.okhttp.request.PostStringRequest;

public class OkHttpParamsBuilder extends CommonParams.Builder {

    public OKHttpRequest request;

    public OkHttpParamsBuilder(String tag) {
        super(tag);
        // Only "POST_FORM" and "POST_STRING" pick a POST request; any other tag, including null,
        // falls back to GetRequest.
        if ("POST_FORM".equals(tag)) {
            request = new PostFormRequest();
        } else if ("POST_STRING".equals(tag)) {
            request = new PostStringRequest();
        } else {
            request = new GetRequest();
        }
    }

    @Override
    public Caller build() {
        return new OkHttpCaller(request, new CommonParams(this));
    }
}
