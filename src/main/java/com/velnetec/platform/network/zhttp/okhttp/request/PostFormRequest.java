/*
 * Builds POST requests from form parameters and optional files, and reports upload progress to the
 * callback. createBody builds a multipart body when files are present and a URL-encoded form
 * otherwise, and wrapBody wraps the result in CountingRequestBody before applyBody attaches it
 * with POST.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.velnetec.platform.network.zhttp.base.CommonParams;
import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.utils.MainHandler;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.util.List;
import java.util.Map;

public class PostFormRequest extends OKHttpRequest {

	public static MediaType getMediaType(String filename){
		return MediaType.parse(Util.getContentType(filename));
	}

	@Override
	public Request applyBody(Request.Builder builder, RequestBody body) {
		return builder.post(body).build();
	}

	@Override
	public RequestBody wrapBody(RequestBody body, final CommonCallback callback) {
		CountingRequestBody requestBody = new CountingRequestBody(body, new CountingRequestBody.Listener() {

            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength)
            {
                // Each progress report is posted through MainHandler instead of running on the
                // writing thread; 8192 of 20000 bytes gives 0.4096, and an unknown length of -1
                // makes the fraction negative.
                MainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.inProgress(1.0f * bytesWritten / contentLength, contentLength);
					}
				});
            }
        });
		return requestBody;
	}

	@Override
	public RequestBody createBody(CommonParams params) {
		Map<String,Object> parames = params.params();
		List<CommonParams.FileInput> files = params.files();
		if(files != null && !files.isEmpty()){
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
			// Plain parameters go first, as parts with no content type and each value turned into
			// a string by Util.convert; the key is inserted unescaped inside the quoted name.
			if(parames != null && !parames.isEmpty()){
				for (String key : parames.keySet()) {
					String value = Util.convert(parames.get(key));
					builder.addPart(
							Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
							RequestBody.create(null, value)
					);
				}
			}
			// Each file becomes a form-data part named input.name, carrying input.filename and a
			// media type looked up from that file name.
			for (int i = 0; i < files.size(); i++) {
				CommonParams.FileInput input = files.get(i);
				RequestBody requestBody = RequestBody.create(getMediaType(input.filename), input.file);
				builder.addFormDataPart(input.name, input.filename, requestBody);
			}
			return builder.build();
		}
		else{
			// With no files, a missing or empty parameter map still produces an empty form body,
			// so a POST is still sent.
			FormBody.Builder builder = new FormBody.Builder();
			if(parames != null && !parames.isEmpty()){
				for (Map.Entry<String, Object> entry : parames.entrySet()) {
					String key = entry.getKey();
					String value = Util.convert(entry.getValue());
					builder.add(key,value);
				}
			}
			return builder.build();
		}
	}
}
