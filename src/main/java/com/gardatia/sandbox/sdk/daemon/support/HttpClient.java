/*
 * Performs HTTPS transfers: a resumable download and a multipart upload, each on a new thread, and
 * a blocking JSON POST, all reporting through listener interfaces. Downloads and POSTs install a
 * TLS socket factory built from the platform trust managers as the process-wide HttpsURLConnection
 * default before connecting. Download and upload callbacks arrive on the worker thread.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.upload.FileUploader;
import com.velnetec.platform.network.upload.ProgressListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpClient {

    /**
     * Computed once at class load; it is null if the factory fails, and SSLContext.init treats
     * null trust managers as a request for the defaults.
     */
    public static TrustManager[] PLATFORM_TRUST_MANAGERS = platformTrustManagers();

    private static TrustManager[] platformTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initializes the factory with the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            return null;
        }
    }

    public static void downloadFile(final String url, final Map<String, String> headers,
                                     final File outputFile, final long fileSizeInServer,
                                     final DownloadListener2 listener) {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                RandomAccessFile accessExistedFile = null;
                try {
                    listener.onStart();
                    long downloadSize = 0;
                    if (outputFile.exists()) {
                        downloadSize = outputFile.length();
                        // A local file longer than the server size cannot be a prefix of it, so it
                        // is deleted and the download restarts from zero.
                        if (downloadSize > fileSizeInServer) {
                            outputFile.delete();
                            downloadSize = 0;
                        } else if (downloadSize == fileSizeInServer) {
                            listener.onFinish(outputFile.getAbsolutePath(), true);
                            return;
                        }
                    }
                    DebugLog.logDebug("downloadFile: " + url + ", " + outputFile.getAbsolutePath() + ", " + downloadSize);
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null, getTrustManagers(), new SecureRandom());
                    // This replaces the process-wide default, so it also applies to HTTPS
                    // connections opened elsewhere afterwards.
                    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

                    URL uri = new URL(url);
                    conn = (HttpURLConnection) uri.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setConnectTimeout(45000);
                    conn.setReadTimeout(45000);
                    // set download offset
                    conn.setRequestProperty("Range", "bytes=" + downloadSize + "-");
                    // addRequestProperty appends, so a Range entry in headers becomes a second
                    // value instead of replacing the offset.
                    if (headers != null && headers.size() > 0) {
                        setRequestHeaders(conn, headers);
                    }

                    int responseCode = conn.getResponseCode();
                    // Any status other than 200 or 206 goes to onError and leaves the local file
                    // as it was.
                    if (HttpURLConnection.HTTP_OK == responseCode ||
                            HttpURLConnection.HTTP_PARTIAL == responseCode) {
                        if (!outputFile.exists()) {
                            outputFile.createNewFile();
                        }
                        // With 300 bytes on disk, a 206 reply appends from offset 300, while a 200
                        // reply truncates the file and rewrites it from offset 0.
                        accessExistedFile = new RandomAccessFile(outputFile, "rw");
                        if (HttpURLConnection.HTTP_OK == responseCode) {
                            // full body returned, restart from the beginning
                            downloadSize = 0;
                            accessExistedFile.setLength(0);
                        }
                        accessExistedFile.seek(downloadSize);
                        InputStream inputStream = conn.getInputStream();
                        byte[] bytes = new byte[1024 * 4];
                        int read;
                        // Progress reports the running total, including resumed bytes, against
                        // fileSizeInServer rather than the response's Content-Length.
                        while ((read = inputStream.read(bytes)) > 0) {
                            accessExistedFile.write(bytes, 0, read);
                            downloadSize += read;
                            listener.onProgress(downloadSize, fileSizeInServer);
                        }
                        listener.onFinish(outputFile.getAbsolutePath(), false);
                    } else {
                        listener.onError("Response not OK!, code: " + responseCode);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                } finally {
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Throwable ignore) {
                        }
                    }
                    if (accessExistedFile != null) {
                        try {
                            accessExistedFile.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }.start();
    }

    public static void uploadFile(final String url, final Map<String, String> headers,
                                  final File file,
                                  final String fileType, final UploadListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    DebugLog.logDebug("uploadFile, " + url + ", " + file.getAbsolutePath());
                    // "file" is the multipart field name, and the anonymous listener reorders
                    // arguments because UploadListener.onProgress takes the total first.
                    FileUploader uploader = new FileUploader(url, headers, file,
                            "file", fileType, new ProgressListener() {
                        @Override
                        public void updateProgress(long writeLength, long contentLength) {
                            listener.onProgress(contentLength, writeLength);
                        }
                    });
                    HttpResponse response = uploader.uploadFile2();
                    // An unsuccessful response reports response.message(), while a thrown
                    // exception reports its toString().
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.getResponse());
                    } else {
                        listener.onError(response.message());
                    }
                } catch (Throwable e) {
                    DebugLog.logThrowable(e);
                    listener.onError(e.toString());
                }
            }
        }.start();
    }

    /**
     * Starts no thread, unlike the other transfers, so the caller blocks for up to the 45-second
     * connect and read timeouts.
     */
    public static void postHttps(final String url, final Map<String, String> headers,
                                 final byte[] content, final ResponseListener listener) {
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            DebugLog.logDebug("postHttpsRequest: " + url);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, PLATFORM_TRUST_MANAGERS, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(45000);
            conn.setReadTimeout(45000);
            // https设置请求头
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");
            if (headers != null && headers.size() > 0) {
                // Caller headers are appended after the defaults, so a caller Content-Type adds a
                // second value instead of replacing it.
                addRequestHeaders(conn, headers);
            }
            // Null or empty content skips the body and Content-Length, so the POST is sent with no
            // body.
            if (content != null && content.length > 0) {
                conn.setRequestProperty("Content-Length", String.valueOf(content.length));
                OutputStream out = conn.getOutputStream();
                out.write(content);
                out.flush();
                out.close();
            }
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success; 201, 204 and every other code reach onError.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so a multi-line body arrives as one joined
                // string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                listener.onSuccess(sb.toString());
            } else {
                listener.onError("Response not OK!, code: " + responseCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable ignored) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Raw-Map overload that forwards to addRequestHeaders; a non-String key or value fails with
     * ClassCastException inside that loop.
     */
    public static void setRequestHeaders(URLConnection conn, Map headers) {
        addRequestHeaders(conn, headers);
    }

    public static void addRequestHeaders(URLConnection conn, Map<String, String> headers) {
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            conn.addRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public static TrustManager[] getTrustManagers() {
        // Returns the shared array itself, which is null if platformTrustManagers failed.
        return PLATFORM_TRUST_MANAGERS;
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        private TrustAllHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Defers entirely to the default verifier installed on HttpsURLConnection and accepts
            // exactly what it accepts.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public interface ResponseListener {

        void onSuccess(String response);

        void onError(String message);
    }

    public interface DownloadListener2 {

        void onStart();

        /**
         * exist is true only when the local file already matched the server size and nothing was
         * transferred.
         */
        void onFinish(String filePath, boolean exist);

        void onProgress(long downloaded, long total);

        void onError(String message);
    }

    public interface UploadListener {

        void onSuccess(String response);

        /**
         * Receives the total first and the uploaded count second.
         */
        void onProgress(long total, long uploaded);

        void onError(String message);
    }
}
