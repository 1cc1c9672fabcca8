/*
 * Wraps another OkHttp request body so that upload progress can be reported. Length and content
 * type come from the wrapped body, while writeTo routes its bytes through a CountingSink that
 * forwards each chunk and then passes the running total and the length to the listener.
 */
package com.velnetec.platform.network.zhttp.okhttp.request;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okhttp3.MediaType;
import okio.Okio;
import okhttp3.RequestBody;
import okio.Sink;

import java.io.IOException;

public class CountingRequestBody extends RequestBody {

	public RequestBody requestBody;
	public Listener listener;
	public CountingSink countingSink;

	public CountingRequestBody(RequestBody requestBody, Listener listener) {
		this.requestBody = requestBody;
		this.listener = listener;
	}

	@Override
	public long contentLength() {
		// If the wrapped body throws while reporting its length, -1 is returned, which OkHttp
		// treats as an unknown length.
		try {
			return requestBody.contentLength();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public MediaType contentType() {
		return requestBody.contentType();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {

		// A new sink is made on each writeTo call, so the count restarts at 0 if the body is
		// written again.
		countingSink = new CountingSink(sink);
		BufferedSink bufferedSink = Okio.buffer(countingSink);

		requestBody.writeTo(bufferedSink);

		//一定要调用flush，否则有些内容可能写入不到sink中
		bufferedSink.flush();

	}

	public interface Listener {

		void onRequestProgress(long bytesWritten, long contentLength);

	}

	public final class CountingSink extends ForwardingSink {

		public long bytesWritten = 0;

		public CountingSink(Sink sink) {
			super(sink);
		}

		@Override
		public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);

			// Bytes are counted only after the delegate write returns, so a failed write is never
			// reported; chunks of 8192, 8192 and 3616 bytes report 8192, 16384 and 20000.
			bytesWritten  += byteCount;
			listener.onRequestProgress(bytesWritten, contentLength());
		}

	}

}
