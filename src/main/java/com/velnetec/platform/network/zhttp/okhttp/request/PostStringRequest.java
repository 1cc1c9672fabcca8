package com.velnetec.platform.network.zhttp.okhttp.request;

import com.velnetec.platform.network.MediaType;
import com.velnetec.platform.network.Request;
import com.velnetec.platform.network.RequestBody;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.HttpManager;

public class PostStringRequest extends OKHttpRequest {

	public static final MediaType JSON_MEDIA_TYPE = MediaType.b("application/json; charset=UTF-8");

	@Override
	public Request applyBody(Request.Builder builder, RequestBody body) {
		return builder.a(body).build();
	}

	@Override
	public RequestBody createBody(CommonParams params) {

		Object content = params.content();
		if(content == null){
			content = params.params();
		}

		return RequestBody.create(JSON_MEDIA_TYPE, HttpManager.getInstance().getHttpConverter().toString(content));
	}

}
