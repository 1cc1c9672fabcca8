/*
 * Global hooks that log requests and responses and fill in failure details.
 */
package com.velnetec.platform.network.zhttp.base.interfaces;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

public interface HttpInterceptor {

    void logRequest(CommonParams params);

    void logResponse(HttpResponse response) throws Exception;

    /**
     * OkHttpCaller ignores the return value, so only edits to model reach callbacks.
     */
    ErrorModel handleFailure(Exception e, ErrorModel model);

}
