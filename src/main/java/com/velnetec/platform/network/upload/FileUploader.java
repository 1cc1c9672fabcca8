/*
 * Sends one file as a multipart/form-data POST with a single form part, streaming the file from
 * disk and reporting throttled progress. The request is built once in a constructor and executed
 * through the shared AppStateManager.callFactory; uploadFile returns the open Response, and
 * uploadFile2 reads the body into a string and closes it.
 */
package com.velnetec.platform.network.upload;

import okio.BufferedSink;
import okio.BufferedSource;
import okhttp3.Call;
import com.velnetec.platform.network.CloseUtils;
import okhttp3.Headers;
import com.velnetec.platform.network.HttpResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okio.Okio;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.velnetec.platform.network.Util;
import com.velnetec.platform.network.download.internal.AppStateManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 文件上传
 *
 */
public class FileUploader {
    public final Request request;

    public FileUploader(String url, Map<String, String> headers, File file, ProgressListener listener) {
        // Uses "file" as the form field name and the file's own name as the part's filename.
        this(url, headers, file, "file", file.getName(), listener);
    }

    public FileUploader(String url, Map<String, String> headers, String fileParam, File file, ProgressListener listener) {
        MultipartBody.Part part = MultipartBody.Part.createFormData(fileParam, file.getName(), createFileBody(MediaType.parse("application/octet-stream; charset=UTF-8"), file, listener));
        final MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(part)
                .build();
        request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(body)
                .build();
    }

    /**
     * Like the field-name constructor, but the filename sent in the part can differ from the file
     * on disk.
     */
    public FileUploader(String url, Map<String, String> headers, File file,String fileParam,String fileName, ProgressListener listener) {
        MultipartBody.Part part = MultipartBody.Part.createFormData(fileParam, fileName, createFileBody(MediaType.parse("application/octet-stream; charset=UTF-8"), file, listener));
        final MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(part)
                .build();
        request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(body)
                .build();
    }

    private RequestBody createFileBody(final MediaType contentType, final File file, final ProgressListener listener) {
        return new RequestBody() {

            // Read once when the body is created and used both as the declared length and as the
            // percent denominator.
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
                        // exhausted() refills the source buffer from the file, and the loop then
                        // moves everything buffered into the sink in one write, so Okio's
                        // buffering sets the piece size. An empty file is exhausted at once, so
                        // the division below never runs with length 0.
                        if (source.exhausted())
                            break;
                        long readCount = source.buffer().size();
                        sink.write(source.buffer(), readCount);
                        total += readCount;
                        if (listener != null) {
                            // The listener fires only when the whole percent rises, at most 100
                            // times; e.g. with length 1000, after 512 bytes percent is 51.
                            long percent = 100 * total / length;
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                listener.updateProgress(length, total);
                            }
                        }
                    }
                } finally {
                    // Closes the file even when a write to the sink fails.
                    Util.closeQuietly(source);
                }
            }
        };
    }

    /**
     * Synchronous; the caller must close the returned Response.
     */
    public Response uploadFile() throws IOException {
        Call.Factory client = AppStateManager.callFactory;
        return client.newCall(request).execute();
    }

    public HttpResponse uploadFile2() throws IOException {
        Response response = AppStateManager.callFactory.newCall(request).execute();
        try {
            // The body is read fully into memory before the finally block closes the response.
            return new HttpResponse(response.code(), response.message(), response.body() == null ? null : response.body().string());
        } finally {
            CloseUtils.closeQuietly(response);
        }
    }
}
