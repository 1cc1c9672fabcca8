/*
 * Describes the settings for one request: method, timeouts, headers, proxy, HTTPS hostname
 * verifier, socket factory and trust manager, and a log callback. The nested Builder is mutable,
 * and build() returns an anonymous view over the builder's fields rather than a copy. Each getter
 * of a built config reads the builder field when it is called. So a setter called later on the
 * same builder changes every config already built from it. getHeaders also returns the builder's
 * own map.
 */
package com.pelvador.httpclient.core;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public interface IVHNetRequestConfig {
    /**
     * This is the starting value of all three builder timeouts: 60 * 1000 = 60000, which is one
     * minute if read as milliseconds.
     */
    int DEFAULT_TIMEOUT = 60 * 1000;

    HostnameVerifier getHostnameVerifier();

    Proxy getProxy();

    Map<String, String> getHeaders();

    Map<String, String> getCookies();

    int getConnectTimeOut();

    int getReadTimeOut();

    int getWriteTimeOut();

    IVHNetLogCallback getLogReporter();

    String getContentType();

    String getMethod();

    String getAccept();

    String getCharset();

    SSLSocketFactory getSslSocketFactory();

    X509TrustManager getTrustManager();


    /**
     * Only GET and POST are listed. setMethod(String) stores any string, so a config's method is
     * not limited to these two.
     */
    enum Method {
        GET, POST;
    }


    class Builder {
        /**
         * This map is shared with every config built from this builder through getHeaders.
         * addHeader with an existing key replaces the earlier value.
         */
        public Map<String, String> mHeaders = new HashMap<>();
        public int mConnectTimeOut = DEFAULT_TIMEOUT;
        public int mReadTimeOut = DEFAULT_TIMEOUT;
        public int mWriteTimeOut = DEFAULT_TIMEOUT;

        public Proxy mProxy;
        public HostnameVerifier mHostnameVerifier; //用于HTTPS请求的HostnameVerifier
        public X509TrustManager mTrustManager;//用于HTTPS请求的TrustManager
        public SSLSocketFactory mSslSocketFactory;// 用于HTTPS请求的SSLSocketFactory
        /**
         * The default callback does nothing, so getLogReporter returns a non-null callback unless
         * setLogReporter(null) is called.
         */
        public IVHNetLogCallback mLogCallback = new IVHNetLogCallback() {
            @Override
            public void log(String path, String data) {
            }
        };
        /**
         * The method is stored as the enum name "POST", so both setMethod overloads produce the
         * same string form.
         */
        public String mMethod = Method.POST.name();
        public String mContentType = "application/json; charset=UTF-8";
        public String mCharset = "UTF_8";
        public String mAccept = "application/json";

        public IVHNetRequestConfig.Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public IVHNetRequestConfig.Builder addCookies(String key, String value) {
            return this;
        }

        public IVHNetRequestConfig.Builder setmConnectTimeOut(int mConnectTimeOut) {
            this.mConnectTimeOut = mConnectTimeOut;
            return this;
        }

        public IVHNetRequestConfig.Builder setmReadTimeOut(int mReadTimeOut) {
            this.mReadTimeOut = mReadTimeOut;
            return this;
        }

        public IVHNetRequestConfig.Builder setmWriteTimeOut(int mWriteTimeOut) {
            this.mWriteTimeOut = mWriteTimeOut;
            return this;
        }

        public IVHNetRequestConfig.Builder setProxy(Proxy proxy) {
            this.mProxy = proxy;
            return this;
        }

        public IVHNetRequestConfig.Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.mHostnameVerifier = hostnameVerifier;
            return this;
        }

        public IVHNetRequestConfig.Builder setLogReporter(IVHNetLogCallback reporter) {
            this.mLogCallback = reporter;
            return this;
        }

        public IVHNetRequestConfig.Builder setMethod(String method) {
            this.mMethod = method;
            return this;
        }

        /**
         * A null argument throws NullPointerException from method.name().
         */
        public IVHNetRequestConfig.Builder setMethod(Method method) {
            this.mMethod = method.name();
            return this;
        }

        public IVHNetRequestConfig.Builder setContentType(String contentType) {
            this.mContentType = contentType;
            return this;
        }

        public IVHNetRequestConfig.Builder setCharset(String charset) {
            this.mCharset = charset;
            return this;
        }

        public IVHNetRequestConfig.Builder setAccept(String accept) {
            this.mAccept = accept;
            return this;
        }

        /**
         * The factory and the trust manager are always set together here, though the config
         * exposes them through separate getters.
         */
        public IVHNetRequestConfig.Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            this.mSslSocketFactory = sslSocketFactory;
            this.mTrustManager = trustManager;
            return this;
        }

        /**
         * The anonymous instance reads this builder's fields instead of copying them. For example,
         * calling build() and then setMethod(Method.GET) makes the earlier config's getMethod
         * return "GET".
         */
        public IVHNetRequestConfig build() {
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
                public Map<String, String> getCookies() {
                    // This returns null whatever the builder holds, so callers that read cookies
                    // must handle null.
                    return null;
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
            };
        }

    }
}
