/*
 * Base class for requests built on HttpURLConnection. A caller first gets a configured connection
 * from getHttpURLConnection, with method, timeouts and, for https URLs, TLS settings. It then
 * calls build, which adds headers before the subclass writes the body. Headers must come first
 * because writing the body opens the connection.
 */
package com.velnetec.platform.network.zhttp.urlconnection.request;

import com.velnetec.platform.network.conn.HttpsURLConnection;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.HttpsUtils;
import com.velnetec.platform.network.zhttp.urlconnection.UrlProvider;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 基于HttpURLConnection的请求基类
 */
public abstract class UrlRequest {
    private void applyHeaders(HttpURLConnection urlConnection, CommonParams commonParams) {
        Map<String, String> queryMap = commonParams.headers();
        if (queryMap != null && !queryMap.isEmpty()) {
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        // setRequestProperty replaces every earlier value for the key, so a "Charset" entry from
        // the headers map always ends up as UTF-8.
        urlConnection.setRequestProperty("Charset", "UTF-8");
    }

    /**
     * Subclasses can override this to compute the URL. The result decides below whether the https
     * branch is taken.
     */
    public String getUrl(CommonParams commonParams) throws Exception {
        return commonParams.url();
    }

    public abstract void writeRequestBody(HttpURLConnection urlConnection, CommonParams commonParams) throws Exception;

    public void build(HttpURLConnection urlConnection, CommonParams commonParams) throws Exception {
        applyHeaders(urlConnection, commonParams);
        writeRequestBody(urlConnection, commonParams);
    }

    public HttpURLConnection getHttpURLConnection(CommonParams commonParams) throws Exception {

        String urlStr = getUrl(commonParams);
        URL url = new URL(urlStr);
        HttpURLConnection urlConnection;
        //判断请求Url是否是https
        if (urlStr.startsWith("https")) {
            //https请求
            urlConnection = new HttpsURLConnection(url);
            UrlProvider urlProvider = UrlProvider.getInstance();
            HttpsUtils.SSLParams sslParams = urlProvider.sslParams;
            if (sslParams == null) {
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(urlProvider.trustAll ? urlProvider.getHostnameVerifier() : javax.net.ssl.HttpsURLConnection.getDefaultHostnameVerifier());
            }
            ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslParams != null ? sslParams.sSLSocketFactory : urlProvider.trustAll ? urlProvider.getSSLSocketFactory() : javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory());
        } else {
            //http请求
            urlConnection = new com.velnetec.platform.network.conn.HttpURLConnection(url);
        }
        urlConnection.setRequestMethod(commonParams.method());
        // TIME_OUT is multiplied into milliseconds; for example, a TIME_OUT of 30 gives 30000 ms
        // for both connecting and reading.
        urlConnection.setConnectTimeout(UrlProvider.TIME_OUT * 1000);
        urlConnection.setReadTimeout(UrlProvider.TIME_OUT * 1000);
        urlConnection.setUseCaches(false);

        return urlConnection;
    }

}
