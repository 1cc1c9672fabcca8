package com.velnetec.platform.network.zhttp.okhttp.request;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.util.Map;

/**
 * GET request: the params go into the query string, there is no body.
 */
public class GetRequest extends OKHttpRequest {

	@Override
	public RequestBody createBody(CommonParams params) {
		return null;
	}

	@Override
	public Request applyBody(Request.Builder builder, RequestBody body) {
		return builder.get().build();
	}

	@Override
	public String getUrl(CommonParams params) {
		Map<String, Object> query = params.params();
		if (query == null || query.isEmpty()) {
			return params.url();
		}
		HttpUrl.Builder url = HttpUrl.get(params.url()).newBuilder();
		for (Map.Entry<String, Object> entry : query.entrySet()) {
			url.addQueryParameter(entry.getKey(), Util.convert(entry.getValue()));
		}
		return url.build().toString();
	}
}
