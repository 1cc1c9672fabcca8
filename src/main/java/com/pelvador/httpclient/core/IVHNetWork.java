package com.pelvador.httpclient.core;

import com.pelvador.httpclient.VHMultiPartBody;

import java.util.Map;

/**
 * A network client: requests to a base url, a form or a JSON body posted synchronously (the body
 * comes back) or asynchronously (through the callback), and file posts.
 */
public interface IVHNetWork {

    void setBaseUrl(String baseUrl);

    String getBaseUrl();

    void setVHNetConfig(IVHNetRequestConfig config);

    String performNetWork(String api, Map<String, String> params);

    void performNetWork(String api, Map<String, String> params, IVHNetCallback callback);

    String performNetWork(String api, String postBody);

    void performNetWork(String api, String postBody, IVHNetCallback callback);

    String postFile(String api, VHMultiPartBody vhMultiPartBody);

    void postFile(String api, VHMultiPartBody vhMultiPartBody, IVHNetCallback callback);
}
