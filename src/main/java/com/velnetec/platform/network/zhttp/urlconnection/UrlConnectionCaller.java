/*
 * Runs one request over HttpURLConnection and delivers the result to a CommonCallback. Both
 * enqueue and execute log the request and call onBefore on the calling thread. enqueue then hands
 * runCall to UrlProvider's executor, while execute runs it inline and returns its result. runCall
 * connects, checks the status and wraps the body in an HttpResponse, then lets the callback parse
 * it, and closes the stream and the connection in every case.
 */
package com.velnetec.platform.network.zhttp.urlconnection;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.callback.StringCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpInterceptor;
import com.velnetec.platform.network.zhttp.base.utils.Util;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 发送网络请求类
 */
public class UrlConnectionCaller implements Caller {

	public UrlRequest request;
	public CommonParams params;
	public HttpInterceptor interceptor;

	public UrlConnectionCaller(UrlRequest request, CommonParams params){
		this.request = request;
		this.params = params;
		// The interceptor is read once here, so an interceptor set on UrlProvider later does not
		// reach this caller.
		this.interceptor = UrlProvider.getInstance().getHttpInterceptor();
	}

	@Override
	public <T> void enqueue(final CommonCallback<T> callback) {
		interceptor.logRequest(params);
		callback.onBefore();
		UrlProvider.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				runCall(callback);
			}
		});
	}

	@Override
	public <T> T execute(CommonCallback<T> callback) {
		interceptor.logRequest(params);
		callback.onBefore();
		return runCall(callback);
	}

	private <T> T runCall(CommonCallback<T> callback){
		T object = null;
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		try {
			connection = request.getHttpURLConnection(params);
			request.build(connection, params);
			// getResponseCode sends the request and waits for the status, which goes to
			// Util.checkHttpCode before any body is read.
			Util.checkHttpCode(connection.getResponseCode());
			inputStream = connection.getInputStream();
			HttpResponse response;
			String url = connection.getURL().toString();
			// A StringCallback gets the whole body read as UTF-8 text; other callbacks get the raw
			// stream, which is closed in finally, so parseResponse must consume it before it
			// returns.
			if(callback instanceof StringCallback){
				StringBuilder sb = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Util.CHARSET_UTF8));
				int temp;
				while ((temp = bufferedReader.read()) != -1) {
					sb.append((char) temp);
				}
				response = new HttpResponse(url, sb.toString());
			}
			else{
				response = new HttpResponse(url, inputStream, connection.getContentLength());
			}
			interceptor.logResponse(response);
			object = callback.parseResponse(response);
			Util.sendSuccessCallback(object, callback);
		} catch (final Exception e) {
			object = null;
			e.printStackTrace();
			ErrorModel error = new ErrorModel(0, "");
			error.setUrl(params.url());
			interceptor.handleFailure(e, error);
			Util.sendFailureCallback(error, callback);
		}finally {
			Util.closeQuietly(inputStream);
			disconnectQuietly(connection);
		}
		return object;
	}

	private void disconnectQuietly(HttpURLConnection connection){
		if(connection != null){
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
