/*
 * Builds, once at construction, a POST request whose raw body is an in-memory byte array, and
 * sends it through the shared AppStateManager.callFactory. The body streams the array in 2048-byte
 * pieces and reports progress to the listener after each piece. uploadFile executes the request
 * synchronously and hands back the open Response, while uploadFile2 reads the whole body into a
 * string and closes the response itself.
 */
package com.velnetec.platform.network.upload;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okhttp3.Call;
import com.velnetec.platform.network.CloseUtils;
import okhttp3.Headers;
import com.velnetec.platform.network.HttpResponse;
import okhttp3.MediaType;
import okio.Okio;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Source;
import com.velnetec.platform.network.Util;
import com.velnetec.platform.network.download.internal.AppStateManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 文件上传
 *
 */
public class ByteUploader {
    /**
     * Built once in the constructor and reused by every call to uploadFile or uploadFile2, so each
     * call posts the same body again.
     */
    public final Request request;

    public ByteUploader(String url, Map<String, String> headers, byte[] file,String fileParam,String fileName, ProgressListener listener) {
        // The body is sent as application/octet-stream rather than multipart, so the array becomes
        // the entire request payload.
        request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(createProgressRequestBody(MediaType.parse("application/octet-stream; charset=UTF-8"), file, listener))
                .build();
    }

    private RequestBody createFileBody(final MediaType contentType, final File file, final ProgressListener listener) {
        return new RequestBody() {

            final long length = file.length();

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public MediaType contentType() {
                return contentType;
            }



            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSource source = null;
                long total = 0;
                long lastPercent = 0;
                try {
                    source = Okio.buffer(Okio.source(file));
                    while (true) {
                        if (source.exhausted())
                            break;
                        long readCount = source.buffer().size();
                        sink.write(source.buffer(), readCount);
                        total += readCount;
                        if (listener != null) {
                            long percent = 100 * total / length;
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                listener.updateProgress(length, total);
                            }
                        }
                    }

                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }


    public <T> RequestBody
    createProgressRequestBody( final MediaType contentType, byte[] file, final ProgressListener progressListener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength()  {
                // A null array yields a declared length of 0, and writeTo then writes nothing, so
                // the request goes out with an empty body.
                if (file != null) {
                    return file.length;
                }
                return 0;
            }

            @Override
            public void writeTo(BufferedSink sink)  throws IOException {
                try {
                    if (file != null) {
                        Source source = null;
                        source = Okio.source(new ByteArrayInputStream(file));
                        long total = 0;
                        long read;
                        // Taken once before the loop, so the listener always receives the array's
                        // full length as its total.
                        long contentLength = contentLength();
                        Buffer sinkBuffer = new Buffer();
                        //每次读2048
                        while ((read = source.read(sinkBuffer, 2 * 1024)) != -1) {
                            // Moves exactly the bytes just read out of the scratch buffer, leaving
                            // it empty for the next read.
                            sink.write(sinkBuffer, read);
                            total += read;
                            // There is no percent throttle here, so the listener is called after
                            // every piece.
                            if (progressListener!=null)  progressListener.updateProgress(contentLength, total);
                        }
                    }
                }catch (Exception e){
                    // Failures while writing are printed here and rethrown to the caller.
                    e.printStackTrace();
                    throw e;
                }
            }
        };
    }
    /**
     * Executes synchronously on the calling thread; the caller owns the returned Response and must
     * close it.
     */
    public Response uploadFile() throws IOException {
        Call.Factory client = AppStateManager.callFactory;
        return client.newCall(request).execute();
    }

    public HttpResponse uploadFile2() throws IOException {
        Response response = AppStateManager.callFactory.newCall(request).execute();
        try {
            // The body is read fully into memory as a string before the finally block closes the
            // response.
            return new HttpResponse(response.code(), response.message(), response.body() == null ? null : response.body().string());
        } finally {
            CloseUtils.closeQuietly(response);
        }
    }
}
