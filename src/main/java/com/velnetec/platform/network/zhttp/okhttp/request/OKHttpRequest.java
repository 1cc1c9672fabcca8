/*
 * Base class for building an OkHttp Request from CommonParams. build sets the tag, URL and
 * headers, asks the subclass for a body, passes it through wrapBody, and then lets applyBody
 * choose the method and finish the request.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;

import java.util.Map;

/**
 * OkHttp请求构造基类
 */
public abstract class OKHttpRequest {

	//创建Request Body
	public abstract RequestBody createBody(CommonParams params);

	public Request build(CommonParams params, CommonCallback callback){
		//构造Request
		Request.Builder builder = new Request.Builder()
				.tag(params.tag())
				.url(getUrl(params))
				.headers(buildHeaders(params));
		//应用Request Body
		return applyBody(builder, wrapBody(createBody(params), callback));
	}

	/**
	 * A null or empty header map yields an empty header set, and that set replaces any headers
	 * already on the builder.
	 */
	private Headers buildHeaders(CommonParams params) {
		Map<String, String> headers = params.headers();
		Headers.Builder builder = new Headers.Builder();
		if(headers != null && !headers.isEmpty()){
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				builder.add(key, value);
			}
		}
		return builder.build();
	}

	//应用Request Body
	public abstract Request applyBody(Request.Builder builder, RequestBody body);

	/**
	 * Returns the body unchanged by default; subclasses override it to decorate the body, for
	 * example with progress reporting.
	 */
	public RequestBody wrapBody(RequestBody body, CommonCallback callback) {
		return body;
	}

	public String getUrl(CommonParams params) {
		return params.url();
	}
}
