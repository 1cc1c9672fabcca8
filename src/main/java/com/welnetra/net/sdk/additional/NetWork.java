/*
 * Provides static HTTP helpers: a blocking JSON POST on HttpURLConnection, a resumable download, a
 * whole-file upload and a sequential 1 MB block upload through the uploader library. Each helper
 * reports its result only through a callback interface, never by a return value or a thrown
 * exception. The download and both uploads start a new thread and return at once, so their
 * callbacks fire on that thread, while the POST runs and calls back on the caller's thread. Caller
 * headers are added through addHeader after each helper's own default request properties.
 */
package com.welnetra.net.sdk.additional;

import com.welnetra.net.sdk.utils.Base64Utils;
import com.welnetra.net.sdk.utils.JsonUtil;
import com.welnetra.net.sdk.utils.ThreeDesUtil;
import com.gardatia.net.http.upload.FileSliceInfo;
import com.gardatia.net.http.upload.IOUtils;
import com.gardatia.net.http.upload.UploadInfo;
import com.velnetec.platform.network.HttpResponse;
import com.velnetec.platform.network.upload.ByteUploader;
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
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class NetWork {

    /**
     * Used as both connect and read timeout, in milliseconds, so each phase may wait up to 45
     * seconds.
     */
    public static final int TIME_OUT = 45_000;

    /**
     * 给HTTPS连接设置信任所有的证书
     */
    public static TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] cert, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }};

    public static class NullHostNameVerifier implements HostnameVerifier {

        private NullHostNameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * 请求结果回调
     */
    public interface IRequestCallback {
        /**
         * 请求成功
         *
         * @param jsonResult 返回结果唯一的json值
         */
        void onSuccess(String jsonResult);

        /**
         * 请求失败
         *
         * @param error 错误信息
         */
        void onFail(String error);
    }

    /**
     * 下载结果回调
     */
    public interface IDownloadCallback {
        /**
         * 开始下载
         */
        void onStart();

        /**
         * 下载中
         *
         * @param start 当前下载字节
         * @param total 总字节
         */
        void onProgress(long start, long total);

        /**
         * 下载成功
         *
         * @param respFile    下载文件路径
         * @param hasDownload 是否已下载过
         */
        void onSuccess(String respFile, boolean hasDownload);

        /**
         * 请求失败
         *
         * @param error 错误信息
         */
        void onFail(String error);
    }

    /**
     * 上传结果回调
     */
    public interface IUploadCallback {
        /**
         * 上传成功
         *
         * @param value 上传成功后返回的json串
         */
        void onSuccess(String value);

        /**
         * 上传失败
         *
         * @param error 错误信息
         */
        void onFail(String error);

        /**
         * 上传进度
         *
         * @param start 已上传字节
         * @param total 总字节
         */
        void onProgress(long start, long total);

        /**
         * 当前分块上传成功
         *
         * @param currentBlock 当前上传的分块
         */
        void onUploadBlockSuccess(int currentBlock);
    }

    /**
     * Post请求发送数据
     *
     * @param url     地址
     * @param headers 请求头
     * @param body    请求体
     * @param cb      结果回调
     */
    public static void postHttpsRequest(String url, Map<String, String> headers, byte[] body, IRequestCallback cb) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        int responseCode;
        try {
            /*
              SSL握手时,服务端将自己的证书(携带着公钥)发给客户端,
              HTTP协议会在收到证书后验证证书颁发机构是否能告诉,或是否为自签名证书(这取决于是否使用了受信任的证书颁发机构)以及验证的主机名是否与证书中的名称一致
             */
            //打开和URL之间的连接
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            //可写
            conn.setDoOutput(true);
            //可读
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //超时
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestProperty("Connection", "Keep-Alive");
            //设置请求头
            conn.setRequestProperty("Charset", "UTF-8");
            // These defaults are set before the caller headers; addHeader appends with
            // addRequestProperty, so a caller header of the same name adds a value rather than
            // replacing these.
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("accept", "application/json");
            //添加请求头
            if (headers != null && headers.size() > 0) {
                addHeader(conn, headers);
            }
            //添加请求内容
            if (body != null && body.length > 0) {
                // Content-Length is the byte count, e.g. 42 for a 42-byte body, and is set before
                // getOutputStream because request properties cannot change after the connection is
                // made.
                conn.setRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream os = conn.getOutputStream();
                os.write(body, 0, body.length);
                os.flush();
                os.close();
            }

            // getResponseCode sends the request if it has not gone out yet and blocks for at most
            // the timeouts.
            responseCode = conn.getResponseCode();
            //处理响应
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // 取得该连接的输入流，以读取响应内容
                StringBuilder response;
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String lines;
                response = new StringBuilder();
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no newlines.
                for (lines = reader.readLine(); lines != null; lines = reader.readLine()) {
                    response.append(lines);
                }
                // onSuccess runs inside the try, so an exception thrown by the callback itself is
                // caught below and followed by onFail.
                cb.onSuccess(response.toString());
            } else {
                cb.onFail("Response not OK!, code: " + responseCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // getMessage can be null for exceptions built without a message, in which case onFail
            // receives null.
            cb.onFail(e.getMessage());
        } finally {
            //断开连接，释放资源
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
     * addRequestProperty keeps any existing value for the key and adds the new one; a null map
     * throws NullPointerException.
     */
    public static void addHeader(URLConnection conn, Map<String, String> headers) {
        for (Map.Entry<String, String> param : headers.entrySet()) {
            conn.addRequestProperty(param.getKey(), param.getValue());
        }
    }

    //===========================================2、文件下载=======================================

    /**
     * 文件下载
     *
     * @param url      地址
     * @param headers  header
     * @param respFile path
     * @param fileSize 大小
     * @param cb       回调
     */
    public static void downloadFile(String url, Map<String, String> headers, final File respFile, final long
            fileSize, final IDownloadCallback cb) {
        // The method returns at once and all work runs on this new thread; every callback,
        // including onStart, is called from it.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                boolean hasDownload = false;
                RandomAccessFile out = null;
                try {
                    cb.onStart();
                    long startOffset;
                    int responseCode;
                    long nextPos = 0;

                    // The local length is compared with the expected fileSize: with fileSize 1000,
                    // a 400-byte file resumes from byte 400, a 1000-byte file reports done with
                    // hasDownload true and sends no request, and a 1200-byte file is deleted and
                    // fetched from 0.
                    if (respFile.exists()) {
                        long preLength = respFile.length();
                        if (preLength > fileSize) {
                            //大于当前文件大小
                            respFile.delete();
                        } else if (preLength == fileSize) {
                            //已下载完
                            hasDownload = true;
                            cb.onSuccess(respFile.getAbsolutePath(), hasDownload);
                            return;
                        } else {
                            //续传
                            nextPos = preLength;
                        }
                    }

                    /*
                     SSL握手时,服务端将自己的证书(携带着公钥)发给客户端,HTTP协议会在收到证书后验证证书颁发机构是否能告诉,或是否为自签名证书
                     (这取决于是否使用了受信任的证书颁发机构)以及验证的主机名是否与证书中的名称一致
                     */
                    //打开和URL之间的连接
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    //超时
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    startOffset = nextPos;
                    // "bytes=N-" asks for everything from offset N to the end; with N 0 the whole
                    // file is requested.
                    conn.setRequestProperty("Range", "bytes=" + startOffset + "-");
                    //设置请求头
                    if (headers != null && headers.size() > 0) {
                        addHeader(conn, headers);
                    }
                    long movePos;

                    //发送请求
                    responseCode = conn.getResponseCode();
                    // 206 means the server honoured the Range; 200 means it ignored it and is
                    // sending the full body.
                    if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_PARTIAL == responseCode) {
                        //开始下载
                        if (!respFile.exists()) {
                            respFile.createNewFile();
                        }

                        //随机读写
                        out = new RandomAccessFile(respFile, "rw");
                        // On 200 the file is truncated and writing restarts at 0; without this the
                        // full body would be written after the bytes already on disk.
                        if (HttpURLConnection.HTTP_OK == responseCode) {
                            //服务端返回完整内容，从头写入
                            startOffset = 0;
                            out.setLength(0);
                        }
                        // On 206 writing continues at the existing length, so earlier bytes stay
                        // in place.
                        out.seek(startOffset);

                        InputStream is = conn.getInputStream();
                        byte[] buf = new byte[1024 * 4];
                        int len;
                        // movePos counts bytes on disk, including earlier partial data: resuming
                        // at 400 and reading 4096 bytes reports 4496 of fileSize.
                        movePos = startOffset;
                        // read returns -1 at end of stream, and the loop stops on any count that
                        // is not positive.
                        while ((len = is.read(buf)) > 0) {
                            out.write(buf, 0, len);
                            movePos = movePos + len;
                            //回调进度
                            cb.onProgress(movePos, fileSize);
                        }
                        // hasDownload is still false here, which tells a fresh transfer apart from
                        // the early return for a complete file.
                        cb.onSuccess(respFile.getAbsolutePath(), hasDownload);
                    } else {
                        cb.onFail("Response not OK!, code: " + responseCode);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    cb.onFail(e.getMessage());
                } finally {
                    //断开连接，释放资源
                    if (conn != null) {
                        try {
                            conn.disconnect();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }.start();
    }


    //===========================================3、文件上传=======================================
    public static void uploadFile(String url, Map<String, String> headers, File file, String paramName,
                                  final IUploadCallback callback) {
        // Runs on a new thread and returns at once; all callbacks come from that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    FileUploader uploader = new FileUploader(url, headers, file, "file", paramName, new
                            ProgressListener() {
                                @Override
                                public void updateProgress(long totalBytes, long remainingBytes) {
                                    // onProgress receives remainingBytes as its first argument and
                                    // totalBytes as its second, in that order.
                                    callback.onProgress(remainingBytes, totalBytes);
                                }
                            });
                    HttpResponse res = uploader.uploadFile2();
                    // The response body goes to onSuccess only when isSuccessful is true;
                    // otherwise the response message goes to onFail.
                    if (res.isSuccessful()) {
                        callback.onSuccess(res.getResponse());
                    } else {
                        callback.onFail(res.message());
                    }
                } catch (Throwable e) {
                    // The failure text here is e.toString(), which includes the exception class
                    // name.
                    callback.onFail(e.toString());
                }
            }
        }.start();
    }

    //===========================================4、 分块文件上传================================================
    public static void uploadBlockFile(String url, Map<String, String> headers, UploadInfo uploadInfo, String
            uploadFileName, final IUploadCallback callback) {
        // Read on the caller's thread before the worker starts, so a null headers map throws here
        // rather than reaching onFail.
        String authorization = headers.get("Authorization");
        new Thread() {
            @Override
            public void run() {

                //上传所有分块
                for (FileSliceInfo slice : uploadInfo.slices) {
                    try {
                        //设置请求头中TransferParam
                        Map<String, String> blockHeaders = new HashMap<>(headers);
                        JSONObject transferParam = JsonUtil.string2JsonObject("");
                        JsonUtil.putString(transferParam, "fileCode", uploadInfo.fileCode);
                        JsonUtil.putInt(transferParam, "blockId", uploadInfo.blockId);
                        JsonUtil.putString(transferParam, "blockMd5", slice.sliceKey);
                        // TransferParam is the Base64 of a JSON object with fileCode, the current
                        // blockId and this slice's sliceKey as blockMd5; getBytes uses the
                        // platform default charset.
                        blockHeaders.put("TransferParam", Base64Utils.encode(transferParam.toString().getBytes()));

                        //获取当前上传的分块(每块1MB)
                        byte[] blockBuff = IOUtils.getBlock((long) uploadInfo.blockId * 1048576, uploadInfo
                                .file, 1048576);

                        //加密Authorization并创建分块上传请求
                        String authorizationEncoded = ThreeDesUtil.encode3DES(authorization);
                        // The plain Authorization read before the thread started is passed through
                        // encode3DES for every slice and replaces the plain value in the copy.
                        blockHeaders.put("Authorization", authorizationEncoded);
                        // The listener does nothing, so onProgress is never called for block
                        // uploads; progress is reported per block through onUploadBlockSuccess.
                        ByteUploader uploader = new ByteUploader(url, blockHeaders, blockBuff, "file", uploadFileName, new
                                ProgressListener() {
                                    @Override
                                    public void updateProgress(long totalBytes, long remainingBytes) {
                                        //不回调进度
                                    }
                                });
                        HttpResponse res = uploader.uploadFile2();
                        boolean uploadSuccess = true;
                        String response = res.getResponse();
                        // A slice succeeds only when the HTTP result is successful and the body's
                        // "code" is 0; getInt throws when "code" is missing, which leads to the
                        // catch and onFail.
                        if (response != null) {
                            JSONObject responseJSON = new JSONObject(response);
                            int code = responseJSON.getInt("code");
                            if (!res.isSuccessful() || code != 0) {
                                callback.onFail(res.message());
                                uploadSuccess = false;
                            }
                        } else {
                            callback.onFail("分块上传失败");
                            uploadSuccess = false;
                        }
                        if (!uploadSuccess) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFail(e.toString());
                        return;
                    }
                    // blockId advances only after a slice succeeds and is kept on the shared
                    // uploadInfo, so after a failure it still holds the failed block's index.
                    callback.onUploadBlockSuccess(uploadInfo.blockId);
                    uploadInfo.blockId++;
                }
                // onSuccess receives an empty string once every slice has succeeded; with an empty
                // slices list it is called straight away.
                callback.onSuccess("");
            }
        }.start();
    }

}
