package com.velnetec.platform.network.zhttp.base.utils;

import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;
import com.velnetec.platform.network.zhttp.base.error.HttpStatusException;

import java.io.Closeable;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.concurrent.ThreadFactory;

/**
 * Helpers of the callers: status and null checks that throw into the caller's failure path, and
 * delivery of the callback results on the thread that ran the call (so a throw in onSuccess
 * reaches the caller of execute).
 */
public class Util {

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /** Anything outside 2xx is an error. */
    public static void checkHttpCode(int code) throws HttpStatusException {
        if (code < 200 || code >= 300) {
            throw new HttpStatusException(code);
        }
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("response == null");
        }
    }

    /** Form and query values are sent as their string form; null becomes "". */
    public static String convert(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String getContentType(String filename) {
        String type = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
        return type == null ? "application/octet-stream" : type;
    }

    @SuppressWarnings("unchecked")
    public static void sendSuccessCallback(Object result, CommonCallback callback) {
        callback.onSuccess(result);
    }

    public static void sendFailureCallback(final ErrorModel error, final CommonCallback<?> callback) {
        callback.onFailure(error);
    }

    public static void sendCanceledCallback(final CommonCallback<?> callback) {
        callback.onCancel();
    }

    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
