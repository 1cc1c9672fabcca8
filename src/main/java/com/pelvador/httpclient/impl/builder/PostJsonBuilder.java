/*
 * Collects settings for a JSON POST and hands them out as an IVHNetRequestConfig from build. It
 * mirrors PostFormBuilder but defaults the content type to JSON with UTF-8, and adds setters for a
 * hostname verifier and for an SSL socket factory with a trust manager. Setters return this for
 * chaining. The built config reads the builder's fields live, so later changes to the builder
 * affect configs already built.
 */
package com.pelvador.httpclient.impl.builder;

import com.pelvador.httpclient.core.IVHNetLogCallback;
import com.pelvador.httpclient.core.IVHNetRequestConfig;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class PostJsonBuilder {
    /**
     * This map is shared by reference with every built config, and addHeader with an existing key
     * replaces its value.
     */
    public Map<String,String> mHeaders;
    public int mConnectTimeOut;
    public int mReadTimeOut;
    public int mWriteTimeOut;
    public Proxy mProxy;
    public HostnameVerifier mHostnameVerifier;
    public IVHNetLogCallback mLogCallback;
    public String mMethod;
    public String mContentType;
    public String mCharset;
    public String mAccept;
    public SSLSocketFactory mSslSocketFactory;
    public X509TrustManager mTrustManager;
    /**
     * mProxy, mHostnameVerifier, mSslSocketFactory and mTrustManager are not assigned here and
     * stay null by field default. That null makes the connection skip the proxy and the SSL
     * overrides.
     */
    public PostJsonBuilder(){
        mHeaders=new HashMap<>();
        // Timeouts are in milliseconds; DEFAULT_TIMEOUT is 60 seconds.
        mConnectTimeOut=IVHNetRequestConfig.DEFAULT_TIMEOUT;
        mReadTimeOut=IVHNetRequestConfig.DEFAULT_TIMEOUT;
        mWriteTimeOut=IVHNetRequestConfig.DEFAULT_TIMEOUT;
        // The no-op callback means getLogReporter returns non-null unless setLogReporter is passed
        // null.
        mLogCallback=new IVHNetLogCallback() {
            @Override
            public void log(String tag, String message) {

            }
        };
        mMethod= IVHNetRequestConfig.Method.POST.name();
        // VHHttpsConnection sends this as Content-Type after the header map, so it wins over a
        // Content-Type added with addHeader. VHHttpConnection never sends it.
        mContentType="application/json; charset=UTF-8";
        mCharset="UTF_8";
        mAccept="application/json";
    }
    public PostJsonBuilder addHeader(String key,String value){
        mHeaders.put(key,value);
        return this;
    }
    public PostJsonBuilder addCookies(String key,String value){
        return this;
    }
    public PostJsonBuilder setConnectTimeOut(int timeOut){
        mConnectTimeOut=timeOut;
        return this;
    }
    public PostJsonBuilder setReadTimeOut(int timeOut){
        mReadTimeOut=timeOut;
        return this;
    }
    public PostJsonBuilder setWriteTimeOut(int timeOut){
        mWriteTimeOut=timeOut;
        return this;
    }
    public PostJsonBuilder setProxy(Proxy proxy){
        mProxy=proxy;
        return this;
    }
    /**
     * Only VHHttpsConnection applies this; plain HTTP connections ignore it.
     */
    public PostJsonBuilder hostnameVerifier(HostnameVerifier hostnameVerifier){
        mHostnameVerifier=hostnameVerifier;
        return this;
    }
    public PostJsonBuilder setLogReporter(IVHNetLogCallback logCallback){
        mLogCallback=logCallback;
        return this;
    }
    public PostJsonBuilder setCharset(String charset){
        this.mCharset=charset;
        return this;
    }
    /**
     * VHHttpsConnection applies only the socket factory. The trust manager is merely stored and
     * exposed via getTrustManager.
     */
    public PostJsonBuilder sslSocketFactory(SSLSocketFactory sslSocketFactory,X509TrustManager trustManager){
        this.mSslSocketFactory=sslSocketFactory;
        this.mTrustManager=trustManager;
        return this;
    }
    /**
     * The anonymous config closes over this builder, so each getter returns the field's current
     * value. build can be called repeatedly, but every result shares the same state.
     */
    public IVHNetRequestConfig build(){
        return new IVHNetRequestConfig() {
            @Override
            public String getContentType() {
                return mContentType;
            }

            @Override
            public String getCharset() {
                return mCharset;
            }

            @Override
            public String getAccept() {
                return mAccept;
            }

            @Override
            public Map<String, String> getHeaders() {
                return mHeaders;
            }

            @Override
            public int getConnectTimeOut() {
                return mConnectTimeOut;
            }

            @Override
            public int getReadTimeOut() {
                return mReadTimeOut;
            }

            @Override
            public int getWriteTimeOut() {
                return mWriteTimeOut;
            }

            @Override
            public Proxy getProxy() {
                return mProxy;
            }

            @Override
            public HostnameVerifier getHostnameVerifier() {
                return mHostnameVerifier;
            }

            @Override
            public IVHNetLogCallback getLogReporter() {
                return mLogCallback;
            }

            @Override
            public String getMethod() {
                return mMethod;
            }

            @Override
            public SSLSocketFactory getSslSocketFactory() {
                return mSslSocketFactory;
            }

            @Override
            public X509TrustManager getTrustManager() {
                return mTrustManager;
            }

            @Override
            public Map<String, String> getCookies() {
                return null;
            }
        };
    }

}
