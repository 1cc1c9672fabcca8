/*
 * Params builder for the HttpURLConnection path; it picks the request strategy from the request
 * type and produces a UrlConnectionCaller.
 */
package com.velnetec.platform.network.zhttp.urlconnection;

import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.interfaces.Caller;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlGetRequest;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlPostFormRequest;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlPostStringRequest;
import com.velnetec.platform.network.zhttp.urlconnection.request.UrlRequest;

public class UrlParamsBuilder extends CommonParams.Builder {

	public UrlRequest request;

	public UrlParamsBuilder(String requestType) {
		super(requestType);
		// Only POST_FORM and POST_STRING are matched; any other value, null included, selects a
		// GET request.
		request = "POST_FORM".equals(requestType) ? new UrlPostFormRequest()
				: "POST_STRING".equals(requestType) ? new UrlPostStringRequest()
				: new UrlGetRequest();
	}

	@Override
	public Caller build() {
		return new UrlConnectionCaller(request, new CommonParams(this));
	}
}
