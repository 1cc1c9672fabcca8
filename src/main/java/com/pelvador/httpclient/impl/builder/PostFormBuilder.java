/*
 * Collects settings for a form-encoded POST and exposes them as an IVHNetRequestConfig through
 * build. Defaults are POST, form content type, JSON accept, the shared default timeout, no proxy,
 * no SSL overrides and a log callback that discards messages. Setters return this, so calls can be
 * chained. The config returned by build is an anonymous class that reads the builder's fields on
 * each call, so changes made to the builder after build still show up in every config it produced.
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

public class PostFormBuilder {
    /**
     * This map is handed to configs by reference, so headers added later appear in configs already
     * built. A repeated key keeps only its last value.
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
    public PostFormBuilder(){
        mHeaders=new HashMap<>();
        // Timeouts are in milliseconds; DEFAULT_TIMEOUT is 60 seconds.
        mConnectTimeOut=IVHNetRequestConfig.DEFAULT_TIMEOUT;
        mReadTimeOut=IVHNetRequestConfig.DEFAULT_TIMEOUT;
        mWriteTimeOut=IVHNetRequestConfig.DEFAULT_TIMEOUT;
        // Left null so the connection uses the platform's default certificate and hostname checks
        mHostnameVerifier=null;
        // The no-op default means getLogReporter returns a non-null callback until setLogReporter
        // replaces it; passing null there makes it return null.
        mLogCallback=new IVHNetLogCallback() {
            @Override
            public void log(String tag, String message) {

            }
        };
        // The method is stored as the enum constant's name, "POST", which the connection classes
        // pass to setRequestMethod.
        mMethod= IVHNetRequestConfig.Method.POST.name();
        mContentType="application/x-www-form-urlencoded";
        // Only VHHttpsConnection sends this value, as the Charset request header. The form body is
        // still encoded with getBytes() in the default charset.
        mCharset="UTF_8";
        mAccept="application/json";
        mSslSocketFactory=null;
        mTrustManager=null;
    }
    public PostFormBuilder addHeader(String key,String value){
        mHeaders.put(key,value);
        return this;
    }

    public PostFormBuilder addCookies(String key,String value){

        return this;
    }
    public PostFormBuilder setConnectTimeOut(int timeOut){
        mConnectTimeOut=timeOut;
        return this;
    }
    public PostFormBuilder setReadTimeOut(int timeOut){
        mReadTimeOut=timeOut;
        return this;
    }
    public PostFormBuilder setWriteTimeOut(int timeOut){
        mWriteTimeOut=timeOut;
        return this;
    }
    public PostFormBuilder setProxy(Proxy proxy){
        mProxy=proxy;
        return this;
    }
    public PostFormBuilder setLogReporter(IVHNetLogCallback logCallback){
        mLogCallback=logCallback;
        return this;
    }
    public PostFormBuilder setCharset(String charset){
        this.mCharset=charset;
        return this;
    }

    /**
     * Each getter reads the builder field at call time rather than a snapshot, so reusing one
     * builder for another request also changes earlier configs.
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
