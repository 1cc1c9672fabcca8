/*
 * Stand-in for the native file-transfer engine behind FileTransportFS (libfiletransport.so, which can't be
 * had): a Robolectric shadow of its native methods. It keeps the engine's bookkeeping (initialised or not,
 * task ids, cancelled tasks) and does the upload the way the engine does, over the code's own HttpFuncHelper:
 * the file at clientPath is POSTed to the file server URL given as filePath, and the result comes back
 * through the code's callback FileTransportFS.fsUploadCallBack(taskId, fileKey, localPath, errorCode,
 * percent, downUrl, fileName) - errorCode 0 with 100% and the address the server gave, or 1 on failure.
 */
package com.sellelor.uc.base.file;

import android.content.ContentValues;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(FileTransportFS.class)
public class ShadowFileTransportFS {
    private static volatile boolean initialised;
    private static final AtomicLong nextTask = new AtomicLong(1);
    private static final Set<Long> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<>());

    @Implementation
    protected static void init(String logPath) {
        FileTransportFS.logPath = logPath;   // System.loadLibrary("filetransport") left out: the engine is this class
    }

    @Implementation
    protected static long fsInit(int appID, int netType, int printLogLevel, String logDir) {
        initialised = true;
        return Constant.FT_OK;
    }

    @Implementation
    protected static long fsUnInit() {
        initialised = false;
        return Constant.FT_OK;
    }

    @Implementation
    protected static long cancelUpload(long taskId) {
        cancelled.add(taskId);
        return Constant.FT_OK;
    }

    @Implementation
    protected static ContentValues fsUpload(String filePath, String clientPath, long appID, String extraInfo,
                                            int bizSchemeType, int needEnCry, int retryCount) {
        ContentValues values = new ContentValues();
        File file = new File(clientPath == null ? "" : clientPath);
        if (!initialised || filePath == null || !file.isFile()) {
            values.put(Constant.FILE_KEY_ERRORCODE, String.valueOf(initialised ? Constant.FT_ERROR_PARAMETER : Constant.FT_FAIL));
            return values;
        }
        long taskId = nextTask.getAndIncrement();
        values.put(Constant.FILE_KEY_ERRORCODE, String.valueOf(Constant.FT_OK));
        values.put(Constant.FILE_KEY_TASKID, String.valueOf(taskId));
        new Thread(() -> upload(taskId, filePath, file, retryCount), "fs-upload-" + taskId).start();
        return values;
    }

    private static void upload(long taskId, String serverUrl, File file, int retryCount) {
        // the caller registers its callback under the task id once fsUpload has returned
        for (int i = 0; i < 200 && FileTransportManager.instance().getFsUploadTask(taskId) == null; i++) {
            sleep(10);
        }
        String downUrl = null;
        for (int attempt = 0; attempt <= retryCount && downUrl == null && !cancelled.contains(taskId); attempt++) {
            downUrl = post(serverUrl, file);
        }
        if (cancelled.remove(taskId)) return;
        if (downUrl != null) {
            FileTransportFS.fsUploadCallBack(taskId, serverUrl, file.getAbsolutePath(), Constant.FT_OK, 100, downUrl, file.getName());
        } else {
            FileTransportFS.fsUploadCallBack(taskId, serverUrl, file.getAbsolutePath(), Constant.FT_FAIL, 0, null, file.getName());
        }
    }

    /** POSTs the file; the server's download address, or null. */
    private static String post(String serverUrl, File file) {
        HttpFuncHelper http = HttpFuncHelper.newInstance();
        try {
            URL url = new URL(serverUrl);
            byte[] data = Files.readAllBytes(file.toPath());
            http.init();
            http.connect(url.getProtocol(), url.getHost(), url.getPort());
            if (http.openRequest(url.getPath(), "POST", Collections.singletonList(
                    new Pair<>(HttpFuncHelper.HEADER_CONTENT_LENGTH, String.valueOf(data.length)))) != Constant.FT_OK) {
                return null;
            }
            if (http.writeData(data, data.length) != Constant.FT_OK) return null;
            http.closeRequest();
            if (!"200".equals(http.getResponseHeader(HttpFuncHelper.HEADER_RESPONSE_CODE))) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = http.readData(buf, buf.length)) > 0; ) out.write(buf, 0, n);
            JsonObject reply = new Gson().fromJson(out.toString(StandardCharsets.UTF_8), JsonObject.class);
            return reply != null && reply.has("downUrl") ? reply.get("downUrl").getAsString() : null;
        } catch (Exception e) {
            return null;
        } finally {
            http.disconnect();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}
