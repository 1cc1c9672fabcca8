/*
 * Single shared HttpProvider for the HttpURLConnection path. It holds the interceptor, the
 * converter, the TLS settings, the timeout and the thread pool that runs enqueued calls. Callers
 * obtain it through getInstance, and UrlConnectionCaller reads the interceptor and the executor
 * from it.
 */
package com.velnetec.platform.network.zhttp.urlconnection;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpProvider;
import com.velnetec.platform.network.zhttp.base.utils.HttpsUtils;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 发送网络请求类
 */
public class UrlProvider implements HttpProvider {

	/**
	 * The holder class is loaded on the first getInstance call, so the instance is created lazily,
	 * and JVM class initialization ensures it is created once.
	 */
	public static class SingletonHolder{

		public static final UrlProvider instance = new UrlProvider();

		public static UrlProvider getInstance4() {
			return instance;
		}
	}

	public static UrlProvider getInstance() {
		return SingletonHolder.getInstance4();
	}

	/**
	 * This field is static and shared, so setTimeOut changes it for every caller.
	 */
	public static int TIME_OUT = 30;
	public HttpInterceptor interceptor;
	public HttpConverter converter;
	public HttpsUtils.SSLParams sslParams;
	// Set by setTrustAll; without it and without sslParams, HTTPS uses the system's checks.
	public boolean trustAll;
	public ExecutorService executorService;

	private UrlProvider(){
		// The field is still null during construction, so the pool is always created here.
		if(executorService == null){
			// With no core threads and a SynchronousQueue, each task reuses an idle thread or
			// starts a new one with no upper bound, and idle threads end after 60 seconds.
			executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
					60, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>(),
					Util.threadFactory("URLProvider", false));
		}
	}

	public void execute(Runnable task){
		executorService.execute(task);
	}

	@Override
	public HttpInterceptor getHttpInterceptor() {
		return interceptor;
	}

	@Override
	public void setHttpInterceptor(HttpInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	@Override
	public void setTrustAll(){
		sslParams = null;
		trustAll = true;
	}

	@Override
	public void setCertificates(InputStream... certificates) {
		// Delegates with no keystore and no password, keeping only the certificates.
		setCertificates(null, null, certificates);
	}

	@Override
	public void setCertificates(InputStream bks, String password, InputStream... certificates) {
		// trustAll is not cleared here, so calling this after setTrustAll leaves both settings
		// set.
		sslParams = HttpsUtils.getSslSocketFactory(null, bks, password, certificates);
	}


	@Override
	public void build() {

	}

	@Override
	public CommonParams.Builder newBuilder(String requestType, String url) {
		return new UrlParamsBuilder(requestType).url(url);
	}

	@Override
	public void cancelTag(Object tag) {

	}

	@Override
	public void cancelAll() {

	}


	@Override
	public void setTimeOut(int timeOut) {
		TIME_OUT = timeOut;
	}

	@Override
	public void setHttpConverter(HttpConverter converter) {
		this.converter = converter;
	}

	@Override
	public HttpConverter getHttpConverter() {
		return converter;
	}

	public SSLSocketFactory getSSLSocketFactory() {
		return HttpsUtils.allowAllSSLSocketFactory();
	}

	public HostnameVerifier getHostnameVerifier() {
		return HttpsUtils.allowAllHostnameVerifier();
	}

}
