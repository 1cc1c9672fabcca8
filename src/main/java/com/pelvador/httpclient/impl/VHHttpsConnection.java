/*
 * Builds an HttpsURLConnection for the given URL, using the configured proxy if present. It then
 * applies timeouts, the optional SSL socket factory and hostname verifier, the config's header
 * map, fixed Content-Type, Charset and accept headers, and finally the request method.
 * IOExceptions while opening or configuring are logged through printLog and rethrown. The casts
 * require the URL to open an HTTPS connection; an http URL makes the cast throw
 * ClassCastException, which the IOException handler does not catch.
 */
package com.pelvador.httpclient.impl;

import com.pelvador.httpclient.core.BaseHttpConnection;
import com.pelvador.httpclient.core.IVHNetRequestConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class VHHttpsConnection extends BaseHttpConnection {
     public HttpsURLConnection httpsURLConnection;
    public VHHttpsConnection(String url,IVHNetRequestConfig config) throws IOException {
        super(url,config);
        try {
            if(config.getProxy()!=null){
                httpsURLConnection = (HttpsURLConnection)new URL(url).openConnection(config.getProxy());
            }else{
                httpsURLConnection = (HttpsURLConnection)new URL(url).openConnection();
            }
            httpsURLConnection.setReadTimeout(config.getReadTimeOut());
            httpsURLConnection.setConnectTimeout(config.getReadTimeOut());
            /*设置ssl信息*/
            if(config.getSslSocketFactory()!=null){
                httpsURLConnection.setSSLSocketFactory(config.getSslSocketFactory());
            }
            if(config.getHostnameVerifier()!=null){
                httpsURLConnection.setHostnameVerifier(config.getHostnameVerifier());
            }
            final Map<String, String> headers = config.getHeaders();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    final String value = headers.get(key);
                    httpsURLConnection.setRequestProperty(key, value);
                    printLog(String.format("header :%s  value :%s ", key, value));
                }
            }
            // These three are set after the header map, so setRequestProperty replaces any value
            // the map gave for the same key. For example, a Content-Type added via addHeader is
            // overridden by the config's content type.
            httpsURLConnection.setRequestProperty("Content-Type", config.getContentType());
            httpsURLConnection.setRequestProperty("Charset", config.getCharset());
            httpsURLConnection.setRequestProperty("accept",config.getAccept());
            httpsURLConnection.setRequestMethod(config.getMethod());
        } catch (IOException e) {
            printLog(String.format("exception %s",e.getMessage()));
            throw e;
        }
    }

    @Override
    public HttpURLConnection getHttpConnection() {
        return httpsURLConnection;
    }
}
