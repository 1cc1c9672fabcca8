/*
 * Holds the one shared OkHttp client and the global converter and interceptor. Configuration calls
 * such as timeouts, certificates and trust-all edit clientBuilder, and build() turns the builder
 * into okHttpClient. Those calls must therefore come before build() to affect requests, and later
 * changes need another build(), which replaces the client. OkHttpCaller reads the client and
 * interceptor from here. cancelAll and cancelTag reach calls in flight through the client's
 * dispatcher.
 */
package com.velnetec.platform.network.zhttp.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpProvider;
import com.velnetec.platform.network.zhttp.base.utils.HttpsUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class OkHttpProvider implements HttpProvider {

    /**
     * Seconds, applied by the constructor to the connect, read and write timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 30;
    public OkHttpClient.Builder clientBuilder;
    public OkHttpClient okHttpClient;

    public HttpConverter httpConverter;
    public HttpInterceptor httpInterceptor;

    private OkHttpProvider() {
        clientBuilder = new OkHttpClient.Builder();
        setTimeOut(DEFAULT_TIMEOUT);
    }

    /**
     * The instance is created when SingletonHolder is first initialized, which happens on the
     * first call here.
     */
    public static OkHttpProvider getInstance() {
        return OkHttpProvider.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final OkHttpProvider INSTANCE = new OkHttpProvider();

        public static OkHttpProvider getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 构建http请求管理类，内部不能用new 的方式构造{@link OkHttpProvider}.
     * 需要使用{@link OkHttpProvider#getInstance()}。在build()之前需要用{@link OkHttpProvider#setCertificates}等来进行全局控制。
     */
    @Override
    public void build() {
        // Each call builds a new client from the builder's current settings; settings changed
        // since the last build have no effect until then.
        okHttpClient = clientBuilder.build();
    }

    /**
     * 取消全部请求，底层会取消全部http请求。
     */
    @Override
    public void cancelAll() {
        // Does nothing before build(). Otherwise it cancels waiting calls, then running ones, and
        // OkHttpCaller reports each as cancelled.
        OkHttpClient client = getOkHttpClient();
        if (client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /**
     * 使用tag取消当前正在运行的请求
     *
     * @param tag 请求标签
     */
    @Override
    public void cancelTag(Object tag) {
        final OkHttpClient client = getOkHttpClient();
        if (client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // Because equals is called on tag, a null tag throws NullPointerException once a
            // client exists. Calls whose request tag differs are left running.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 设置是否需要信任全部证书
     */
    @Override
    public void setTrustAll() {
        clientBuilder
                .sslSocketFactory(HttpsUtils.allowAllSSLSocketFactory(), HttpsUtils.allowAllTrustManager())
                .hostnameVerifier(HttpsUtils.allowAllHostnameVerifier());
    }

    /**
     * 设置证书模式
     *
     * @param certificate         证书
     * @param certificatePassword 证书密码
     * @param bks                 证书chain
     */
    @Override
    public void setCertificates(InputStream certificate, String certificatePassword, InputStream... bks) {
        // A null trust manager lets getSslSocketFactory pick one from bks or the platform. If it
        // returns null, the builder keeps its previous SSL settings and no error is raised.
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, certificate, certificatePassword, bks);
        if (sslParams != null) {
            clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
    }

    /**
     * 设置证书模式
     *
     * @param bks 证书chain
     */
    @Override
    public void setCertificates(InputStream... bks) {
        // With no client certificate, only the trust material from bks changes.
        setCertificates(null, null, bks);
    }

    /**
     * 获取okHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 设置序列化工具类
     */
    @Override
    public void setHttpConverter(HttpConverter httpConverter) {
        this.httpConverter = httpConverter;
    }

    /**
     * 获取全局序列化工具类
     */
    @Override
    public HttpConverter getHttpConverter() {
        return httpConverter;
    }

    /**
     * 设置全局拦截器
     *
     * @param httpInterceptor http拦截器
     */
    @Override
    public void setHttpInterceptor(HttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }

    /**
     * 获取http拦截器
     */
    @Override
    public HttpInterceptor getHttpInterceptor() {
        return httpInterceptor;
    }

    /**
     * Replaces the client and restarts clientBuilder from its settings, dropping any earlier
     * builder changes that are not in that client.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        clientBuilder = okHttpClient.newBuilder();
    }

    @Override
    public CommonParams.Builder newBuilder(String method, String url) {
        return new OkHttpParamsBuilder(method).url(url);
    }

    @Override
    public void setTimeOut(int timeout) {
        // The int is widened to long for OkHttp, and the change takes effect at the next build().
        long seconds = timeout;
        clientBuilder.connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS);
    }

    /**
     * Sends a prebuilt Request directly, so the interceptor's logRequest is not called.
     */
    public <T> T execute(final Request request, final CommonCallback<T> callback) {
        return OkHttpCaller.executeRequest(request, callback);
    }

    public <T> void enqueue(final Request request, final CommonCallback<T> callback) {
        OkHttpCaller.enqueueRequest(request, callback);
    }
}
