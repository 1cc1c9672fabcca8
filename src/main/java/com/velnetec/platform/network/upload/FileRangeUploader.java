/*
 * Uploads a file as a series of POST requests of at most CHUNK_SIZE bytes each, tagging every
 * chunk with X-Content-Range, Content-Disposition and Session-ID headers, and records progress in
 * SharedPreferences so a later uploadFile call can resume an interrupted transfer. Two kinds of
 * entries share one preferences file: the file's canonical path maps to a session id, and that
 * session id maps to the byte offset already accepted. uploadFile drives the flow: it prunes stale
 * entries, restores or creates the session, then sends chunks in order, expecting 201 for every
 * chunk but the last and saving the new offset after each.
 */
package com.velnetec.platform.network.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import okio.BufferedSink;
import okhttp3.Call;
import com.velnetec.platform.network.CloseUtils;
import com.velnetec.platform.network.HashUtils;
import okhttp3.Headers;
import com.velnetec.platform.network.HttpResponse;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.velnetec.platform.network.download.internal.AppStateManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 文件分段上传
 *
 */
public class FileRangeUploader {


    public static final String TAG = "FileRangeUploader";

    public static final String CLASS_NAME = "com.velnetec.platform.network.upload.FileRangeUploader";
    /**
     * 1 MiB (1,048,576 bytes): the size of every chunk except the last, and also passed to the
     * file hash that forms the session signature.
     */
    public static final long CHUNK_SIZE = (1 << 20);
    public static final MediaType CONTENT_TYPE = MediaType.parse("application/octet-stream");

    public final File file;

    public final ProgressListener listener;
    public final IUploadCall call;
    public final SharedPreferences prefs;
    public final long totalSize;

    /**
     * Set by restoreSession at the start of each uploadFile call; uploadRange reads its sessionId,
     * so it must be set before any chunk is sent.
     */
    public Session session;
    /**
     * Highest whole percent already reported; reset to 0 per upload so the listener sees each
     * percent step at most once.
     */
    public long lastPercent;

    /**
     * sessionId has the form "signature_randomHash"; offset is the count of bytes the server has
     * acknowledged with 201.
     */
    public static class Session {
        public File file;
        public String sessionId;
        public long offset;

        public Session(File file, String sessionId, long offset) {
            this.file = file;
            this.sessionId = sessionId;
            this.offset = offset;
        }

        @Override
        public String toString() {
            return "file:" + file.getName() + "\tsId:" + sessionId + "\tCur:" + offset;
        }
    }

    public FileRangeUploader(final Context ctx, final String uri, final Map<String, String> publicHeaders, File file, final ProgressListener listener) {
        prefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        this.file = file;
        this.listener = listener;

        final Headers defaultHeaders = publicHeaders != null ? Headers.of(publicHeaders) : Headers.of(Collections.<String, String>emptyMap());
        final Call.Factory client = AppStateManager.callFactory;
        call = new IUploadCall() {
            @Override
            public Response uploadSegment(Headers headers, final RequestBody body) throws IOException {
                // addAll appends rather than replaces, so a name present in both the public
                // headers and the chunk headers is sent twice.
                final Headers newHeader = defaultHeaders.newBuilder().addAll(headers).build();
                return client.newCall(new Request.Builder().url(uri).headers(newHeader).post(body).build()).execute();
            }
        };
        totalSize = file.length();
    }

    public FileRangeUploader(Context ctx, File file, IUploadCall call, ProgressListener listener) {
        this.file = file;
        prefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        this.listener = listener;
        this.call = call;
        totalSize = file.length();
    }

    public static MediaType getContentType() {
        return CONTENT_TYPE;
    }

    private Response uploadRange(final RandomAccessFile in, final long offset, final long length) throws IOException {
        // Inclusive byte range plus whole-file size; e.g. the second 1 MiB chunk of a
        // 3,000,000-byte file gives "bytes 1048576-2097151/3000000".
        final String range = String.format(Locale.ROOT, "bytes %d-%d/%d", offset, (offset + length - 1), file.length());
        final RequestBody body = new RequestBody() {
            @Override
            public long contentLength() throws IOException {
                return length;
            }

            @Override
            public MediaType contentType() {
                return getContentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Reads from the file's current position, which uploadFile sets with seek before
                // each chunk, and stops after length bytes or at end of file.
                byte[] buffer = new byte[4096];
                long total = 0;
                while (total < length) {
                    int readLen = (int) (length - total);
                    if (readLen > buffer.length)
                        readLen = in.read(buffer, 0, buffer.length);
                    else
                        readLen = in.read(buffer, 0, readLen);
                    if (readLen == -1)
                        break;
                    if (readLen == 0)
                        continue;
                    total += readLen;
                    sink.write(buffer, 0, readLen);
                    notifyProgress(offset + total);
                }
                // Covers a zero-length range, where the loop body never runs.
                notifyProgress(offset + total);
            }
        };
        final Headers header = new Headers.Builder().add("X-Content-Range", range).add("Content-Disposition", "attachment;filename=\"" + file.getName() + "\"").add("Session-ID", session.sessionId).build();
        return call.uploadSegment(header, body);
    }

    private void notifyProgress(long total) {
        if (listener == null)
            return;
        // An empty file counts as 100%; e.g. 1,048,576 of 3,000,000 bytes gives 104857600 /
        // 3000000 = 34.
        final long percent = totalSize > 0 ? 100 * total / totalSize : 100;
        if (percent <= lastPercent)
            return;
        lastPercent = percent;
        listener.updateProgress(totalSize, total);
    }

    private void restoreSession( final File file) throws IOException {
        final String key = file.getCanonicalPath();
        final String sessionId = prefs.getString(key, null);
        // The stored session is reused only when this signature matches the first part of the
        // saved id, so a file whose hash has changed starts a new session.
        final String signature = HashUtils.hashFile(file, (int) CHUNK_SIZE);
        boolean sessionValid = false;
        if (sessionId != null) {
            final String[] values = sessionId.split("_");
            final long offset = prefs.getLong(sessionId, 0);
            // A saved offset of 0 never validates; offsets are only stored after an acknowledged
            // chunk, so a real resume point is always positive.
            sessionValid = values.length == 2
                    && offset > 0
                    && TextUtils.equals(values[0], signature);
            if (sessionValid) {
                session = new Session(file, sessionId, offset);
            } else {
                clearSession(sessionId, file);
            }
        }
        if (!sessionValid) {
            final String randomHash = HashUtils.hashString(UUID.randomUUID().toString());
            session = new Session(file, signature + "_" + randomHash, 0);
        }
    }

    private void clearSession(String sessionId, File file) throws IOException {
        prefs.edit()
                .remove(sessionId)
                .remove(file.getCanonicalPath())
                .apply();
    }

    /**
     * commit writes synchronously and reports success; uploadFile aborts with an IOException when
     * it returns false instead of sending further chunks whose progress was not recorded.
     */
    private boolean saveSession() throws IOException {
        return prefs.edit()
                .putLong(session.sessionId, session.offset)
                .putString(session.file.getCanonicalPath(), session.sessionId)
                .commit();
    }

    private void removeUnusedRecords() {
        final SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            final String path = entry.getKey();
            final Object value = entry.getValue();
            // Path entries are recognised by a leading separator, as canonical paths are absolute;
            // the value of such an entry is its session id, whose offset entry is removed
            // alongside it.
            if (path.startsWith(File.separator)
                    && !new File(path).exists()) {
                Log.e(TAG, "removeUnusedRecord:" + path);
                editor.remove((String) value);
                editor.remove(path);
            }
        }
        editor.apply();
    }

    public Response uploadFile() throws IOException, RangeUploadException {
        removeUnusedRecords();
        restoreSession(file);
        Response response = null;
        RandomAccessFile in = null;
        lastPercent = 0;
        try {
            in = new RandomAccessFile(file, "r");
            long offset = session.offset;
            long length = in.length();
            while (true) {
                // The chunk body reads from the file's current position, so the position must be
                // reset to offset before every chunk.
                in.seek(offset);
                long next = offset + CHUNK_SIZE;
                // Final chunk: e.g. a 2.5 MiB file sends chunks at 0 and 1 MiB, then at offset 2
                // MiB next is 3 MiB, so the last 0.5 MiB goes here; an empty file sends a single
                // zero-length chunk.
                if (next >= length) {
                    response = uploadRange(in, offset, (int) (length - offset));
                    // The session is cleared after the last chunk whatever status it gets, and
                    // that response is returned to the caller unchecked.
                    clearSession(session.sessionId, file);
                    break;
                }
                response = uploadRange(in, offset, CHUNK_SIZE);
                // 201 means the chunk was accepted and more are expected; its body is closed
                // before the next request, and the new offset is saved before continuing.
                if (response.code() == HttpURLConnection.HTTP_CREATED) {
                    CloseUtils.closeQuietly(response.body());
                    session.offset = next;
                    offset = next;
                    if (!saveSession())
                        throw new IOException("saveSession failed");
                    continue;
                } else if (response.code() == HttpURLConnection.HTTP_OK)
                    clearSession(session.sessionId, this.session.file);
                throw new RangeUploadException(response.code(), "expect for code 201:" + response.message());
            }
        } catch (IOException e) {
            // Only IOException is handled here; RangeUploadException passes straight out.
            CloseUtils.closeQuietly(response);
            throw e;
        } finally {
            CloseUtils.closeQuietly(in);
        }

        return response;
    }

    public HttpResponse uploadFile2() throws IOException, RangeUploadException {
        Response response = uploadFile();
        if (response == null)
            return null;
        try {
            return new HttpResponse(response.code(), response.message(), response.body() != null ? response.body().string() : null);
        } finally {
            CloseUtils.closeQuietly(response);
        }
    }

    /**
     * Called once per chunk; its response code decides whether uploadFile continues (201) or
     * stops.
     */
    public interface IUploadCall {
        Response uploadSegment(Headers headers, RequestBody body) throws IOException;
    }
}
