/*
 * Picks a connection wrapper for a URL and holds the URL and the request config for its
 * subclasses, which each supply an HttpURLConnection. selectConnection chooses by scheme prefix.
 * printLog passes messages to the config's log callback, tagged with the URL.
 */
package com.pelvador.httpclient.core;

import com.pelvador.httpclient.impl.VHHttpConnection;
import com.pelvador.httpclient.impl.VHHttpsConnection;

import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class BaseHttpConnection {
    public static final String CONTENT_TYPE = "Content-Type"; //请求body类型,不同的服务端解析body时对应的Content-Type不同
    public static final String CHARSET = "Charset";//编码方式
    public static final String ACCEPT = "accept";//有的服务端会根据Accept判断返回格式是什么样子
    public static final String CONTENT_LENGTH = "Content-Length";//请求body的长度


    public String url;
    public IVHNetRequestConfig config;

    public BaseHttpConnection(String url, IVHNetRequestConfig config) {
        this.url = url;
        this.config = config;
    }

    public abstract HttpURLConnection getHttpConnection();

    public static BaseHttpConnection selectConnection(String url, IVHNetRequestConfig config) throws IOException {
        if (url.startsWith("https:")) {
            return new VHHttpsConnection(url, config);
        } else if (url.startsWith("http:")) {
            return new VHHttpConnection(url, config);
        }
        return new VHHttpsConnection(url, config);
    }

    // 记录日志
    public void printLog(String log) {
        // This dereferences both config and its log reporter, so neither may be null here.
        config.getLogReporter().log(url, log);
    }
}
