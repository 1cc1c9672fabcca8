/*
 * Process-wide entry point that forwards every call to one HttpProvider. init() must run first: it
 * rejects null arguments, wires the interceptor and converter into the provider, and stores the
 * provider on the single shared instance. Until then provider is null, so the static get, post,
 * postString and cancel methods throw NullPointerException. The instance-level setters return the
 * manager, so configuration can be chained after init().
 */
package com.velnetec.platform.network.zhttp.base;

import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpProvider;

import java.io.InputStream;

public class HttpManager {
    public HttpProvider provider;

    public void build() {
        provider.build();
    }

    public static void cancelAll() {
        getInstance().provider.cancelAll();
    }

    public static void cancelTag(Object tag) {
        getInstance().provider.cancelTag(tag);
    }

    /**
     * get, post and postString hand the labels "GET", "POST_FORM" and "POST_STRING" to the
     * provider; the Builder constructor reduces both POST labels to "POST".
     */
    public static CommonParams.Builder get(String url) {
        return getInstance().provider.newBuilder("GET", url);
    }

    public HttpConverter getHttpConverter() {
        return provider.getHttpConverter();
    }

    public HttpInterceptor getHttpInterceptor() {
        return provider.getHttpInterceptor();
    }

    public static HttpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static HttpManager init(HttpProvider httpProvider,
                                   HttpInterceptor httpInterceptor,
                                   HttpConverter httpConverter)
    {
        if (httpProvider == null) {
            throw new NullPointerException("httpProvider == null");
        }
        if (httpInterceptor == null) {
            throw new NullPointerException("httpInterceptor == null");
        }
        if (httpConverter == null) {
            throw new NullPointerException("httpConverter == null");
        }

        httpProvider.setHttpInterceptor(httpInterceptor);
        httpProvider.setHttpConverter(httpConverter);

        HttpManager httpManager = getInstance();
        // Calling init() again swaps the new provider onto the same instance, so every later
        // static call uses it.
        httpManager.provider = httpProvider;

        return httpManager;
    }

    public static CommonParams.Builder post(String url) {
        return getInstance().provider.newBuilder("POST_FORM", url);
    }

    public static CommonParams.Builder postString(String url) {
        return getInstance().provider.newBuilder("POST_STRING", url);
    }

    public HttpManager setCertificates(InputStream certificate,
                                       String password,
                                       InputStream... bksFile)
    {
        provider.setCertificates(certificate, password, bksFile);
        return this;
    }

    public HttpManager setCertificates(InputStream... certificates) {
        provider.setCertificates(certificates);
        return this;
    }

    public HttpManager setTimeOut(int timeOut) {
        provider.setTimeOut(timeOut);
        return this;
    }

    public HttpManager setTrustAll() {
        provider.setTrustAll();
        return this;
    }

    /**
     * The holder class is initialized on the first getInstance() call, so the instance is created
     * lazily, and JVM class initialization guarantees it is created once.
     */
    public static class SingletonHolder {
        public final static HttpManager INSTANCE = new HttpManager();

        public static HttpManager getInstance() {
            return INSTANCE;
        }
    }
}
