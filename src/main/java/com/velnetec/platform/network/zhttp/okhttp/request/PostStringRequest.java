/*
 * Builds POST requests whose JSON body is the request content serialized by the converter that
 * HttpManager holds.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;

public class PostStringRequest extends OKHttpRequest {

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

	@Override
	public Request applyBody(Request.Builder builder, RequestBody body) {
		return builder.post(body).build();
	}

	@Override
	public RequestBody createBody(CommonParams params) {

		Object content = params.content();
		// When no content is set, the parameter map is serialized in its place.
		if(content == null){
			content = params.params();
		}

		return RequestBody.create(JSON_MEDIA_TYPE, HttpManager.getInstance().getHttpConverter().toString(content));
	}

}
