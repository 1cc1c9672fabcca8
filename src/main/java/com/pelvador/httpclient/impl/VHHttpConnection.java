/*
 * Opens an HttpURLConnection for the given URL, through the configured proxy when one is set, then
 * applies timeouts, every entry of the config's header map and the request method; callers reach
 * it through getHttpConnection. Unlike VHHttpsConnection, it sets no Content-Type, Charset or
 * accept header of its own, so those reach the server only if they are in the header map.
 */
package com.pelvador.httpclient.impl;

import com.pelvador.httpclient.core.BaseHttpConnection;
import com.pelvador.httpclient.core.IVHNetRequestConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VHHttpConnection extends BaseHttpConnection {
    public HttpURLConnection httpURLConnection;
    public VHHttpConnection(String url,IVHNetRequestConfig config) throws IOException {
        super(url,config);
        // An IOException here is logged and passed on to the caller.
        try {
            if(config.getProxy()!=null){
                httpURLConnection = (HttpURLConnection)new URL(url).openConnection(config.getProxy());
            }else{
                httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            }

            httpURLConnection.setReadTimeout(config.getReadTimeOut());
            httpURLConnection.setConnectTimeout(config.getReadTimeOut());
            final Map<String, String> headers = config.getHeaders();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    final String value = headers.get(key);
                    httpURLConnection.setRequestProperty(key, value);
                    printLog(String.format("header :%s  value :%s ", key, value));
                }
            }
            // The method is set last. openConnection does not connect, so callers can still enable
            // output and add properties after this constructor returns.
            httpURLConnection.setRequestMethod(config.getMethod());
        } catch (IOException e) {
            printLog(String.format("exception %s",e.getMessage()));
            throw e;
        }
    }

    @Override
    public HttpURLConnection getHttpConnection() {
        return httpURLConnection;
    }
}
