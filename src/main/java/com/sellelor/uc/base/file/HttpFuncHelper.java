/*
 * Wraps one HttpURLConnection in a stateful object that a caller drives step by step, with results
 * reported as the error codes in Constant. connect only records scheme, host and port; openRequest
 * builds the URL, opens the connection and applies headers; a POST body is then streamed through
 * writeData and ended by closeRequest; the response is read through getResponseHeader and
 * readData; disconnect releases the streams and the connection. The fields conn, inStream and
 * outStream carry this state between calls, so openRequest must come before any call that touches
 * conn.
 */
package com.sellelor.uc.base.file;

import android.text.TextUtils;
import android.util.Pair;

import com.sellelor.uc.base.file.util.LogUtil;
import com.sellelor.uc.base.file.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * http function helper class
 */
public class HttpFuncHelper {

    public static final String TAG = "HttpFuncHelper";

    public static final String HEADER_RESPONSE_CODE = "Status-Code";

    public static final String HEADER_CONTENT_LENGTH = "Content-Length";

    public static final boolean DEBUG = true;

    public HttpURLConnection conn;

    public BufferedInputStream inStream;

    public DataOutputStream outStream;

    /**
     * Stays http when connect is given a null or empty scheme.
     */
    public String scheme = "http";

    public String serverHost;

    /**
     * A port of 0 or below is left out of the URL, so the scheme's default port applies.
     */
    public int serverPort;

    /**
     * 创建一个http function helper实例
     * @return   http functionhelper instance
     */
    public static HttpFuncHelper newInstance() {
        LogUtil.i(TAG, "newInstance->");
        return new HttpFuncHelper();
    }

    /**
     * init
     *
     * @return   0: success
     */
    public long init(){
        // init and unInit do no work and always return FT_OK.
        LogUtil.i(TAG, "init->");
        return Constant.FT_OK;
    }

    /**
     * connect to server
     *
     * @param scheme  协议（"https", "http"）
     * @param serverHost  服务器地址
     * @param serverPort  服务器端口
     * @return   error code（0: success）
     */
    public long connect(String scheme,  String serverHost, int serverPort) {
        LogUtil.i(TAG, "connect->start scheme = %s, serverHost = %s, port = %d", scheme, serverHost, serverPort);
        // No network I/O happens here; the values are only stored for openRequest.
        if (!TextUtils.isEmpty(scheme)) {
            this.scheme = scheme;
        }
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        LogUtil.i(TAG, "connect->end");
        return Constant.FT_OK;
    }

    /**
     * open http request
     *
     * @param requestPath  请求路径
     * @param method  请求方法("GET", "POST")
     * @param requestHeaders  请求头参数
     * @return   error code（0: success, 11: parameter error, 33: failure）
     */
    public long openRequest(String requestPath, String method, List<Pair<String, String>> requestHeaders) {
        int errorCode = Constant.FT_OK;
        final String serverURL = scheme + "://" + serverHost + (serverPort > 0 ? ":" + serverPort : "") + requestPath;
        LogUtil.i(TAG, "openRequest->start serverURL = %s", serverURL);
        try {
            conn = (HttpURLConnection)new URL(serverURL).openConnection();
            // Only the read timeout is set; the connect timeout keeps the platform default.
            conn.setReadTimeout(20 * 1000); // 设置超时时间
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            // Headers have to be set before the connection is made, since HttpURLConnection
            // rejects request properties once connected.
            setRequestHeader(requestHeaders);

            // GET connects here. POST connects later, when writeData first asks for the output
            // stream; any other method connects only on the first response read.
            if ("GET".equals(method)) {
                conn.connect();
            } else if ("POST".equals(method)) {
                conn.setDoInput(true);
                conn.setDoOutput(true);
            }
            LogUtil.i(TAG, "openRequest-> success, serverURL = %s, method = %s", serverURL, method);

        } catch (MalformedURLException e) {
            LogUtil.w(TAG, "openRequest->create URL instance error, the pattern of url(%s) not valid!", serverURL);
            errorCode = Constant.FT_ERROR_PARAMETER;

        } catch (ProtocolException e) {
            LogUtil.w(TAG, "openRequest->set Request Method error", e);
            errorCode = Constant.FT_ERROR_PARAMETER;

        } catch (Exception e) {
            LogUtil.w(TAG, "openRequest->openConnection error", e);
            errorCode = Constant.FT_ERROR_NETCONNECT_EXCEPTION;

        }
        LogUtil.i(TAG, "openRequest->end, errorCode = %d", errorCode);
        return errorCode;
    }

    /**
     * write data to stream
     *
     * @param dataValue  请求体参数
     * @param dataLength  请求体参数长度
     * @return   错误码（0：成功, 1: 失败）
     */
     public long writeData(byte[] dataValue, int dataLength) {
        int errorCode = Constant.FT_OK;
        LogUtil.i(TAG, "writeData->start, dataLength = %d", dataLength);
        try {
            // The output stream is opened once and kept, so a body can be written in several
            // chunks; each call sends the first dataLength bytes of dataValue. A null conn, or a
            // dataLength past the array end, lands in the catch and returns FT_FAIL.
            if (outStream == null) {
                outStream = new DataOutputStream(conn.getOutputStream());
            }
            outStream.write(dataValue, 0, dataLength);
            LogUtil.i(TAG, "writeData->write data. dataLength = %d", dataLength);

        } catch (Exception e) {
            errorCode = Constant.FT_FAIL;
            LogUtil.e(TAG, "writeData->exception:", e);

        }
        LogUtil.i(TAG, "writeData->end, errorCode = %d", errorCode);
        return errorCode;
    }

    /**
     * close http request
     *
     * @return   error code（0: success）
     */
    public long closeRequest() {
        LogUtil.i(TAG, "closeRequest->start");
        int errorCode = Constant.FT_OK;
        // Closing the output stream ends the POST body. A close error is logged and the method
        // returns FT_FAIL.
        if (outStream != null) {
            try {
                outStream.close();
            } catch (Exception e) {
                errorCode = Constant.FT_FAIL;
                LogUtil.e(TAG, "closeRequest->exception:", e);
            } finally {
                // Cleared even when close throws, so disconnect does not close it a second time.
                outStream = null;
            }
        }
        LogUtil.i(TAG, "closeRequest->end, errorCode = %d", errorCode);
        return errorCode;
    }

    /**
     * get response header
     *
     * @param  headerName  响应头参数名称
     * @return   响应头Option
     */
    public String getResponseHeader(String headerName) {
        String value;
        LogUtil.i(TAG, "getResponseHeader->start key = %s", headerName);
        // Status-Code is not a real header name; it is answered from the status line, and
        // Content-Length comes from getContentLength, which gives -1 when the length is unknown. A
        // missing ordinary header returns null.
        if (HEADER_RESPONSE_CODE.equals(headerName)) {
            value = String.valueOf(getResponseCode());

        } else if (HEADER_CONTENT_LENGTH.equals(headerName)) {
            value = String.valueOf(getContentLength());

        } else {
            value = conn.getHeaderField(headerName);
        }
        LogUtil.i(TAG, "getResponseHeader->end key = %s, value = %s", headerName, value);
        return value;
    }

    /**
     * 读取http请求响应流中的数据
     *
     * @param dataBuffer  内存缓冲区
     * @param maxBytes   最大字节数
     * @return   读取字节数
     */
    public int readData(byte[] dataBuffer, int maxBytes) {
        int readLength = -1;
        LogUtil.i(TAG, "readData->start dataLength = %d", maxBytes);
        try {
            // Like the output side, the input stream is opened on first use and kept for later
            // calls.
            if (null == inStream) {
                inStream = new BufferedInputStream(conn.getInputStream());
            }
            int len = 0;
            int numRead = -1;
            // Fills the buffer until maxBytes bytes are in or the stream ends. For maxBytes 8192
            // with 3000 bytes left, one read of 3000 is followed by -1 and 3000 is returned; the
            // next call returns 0. maxBytes 0 returns 0 at once. -1 comes back only when an
            // exception is caught, for example when maxBytes exceeds dataBuffer's length.
            do {
                int left = maxBytes - len;
                numRead = inStream.read(dataBuffer, len, left);
                if (numRead == -1) {
                    break;
                }
                LogUtil.i(TAG, "readData->process len = %d, left = %d", numRead, left);
                len += numRead;

            } while (len != maxBytes);

            len = (numRead == -1 && len == 0) ? 0 : len;
            LogUtil.i(TAG, "readData->success, readlength = %d", len);
            readLength = len;

        } catch (Exception e) {
            LogUtil.e(TAG, "readData->exception: ", e);

        }

        LogUtil.i(TAG, "readData->end read length = %d", readLength);
        return readLength;
    }

    /**
     * disconnect with server
     *
     * @return   error code（0: success）
     */
    public long disconnect() {
        LogUtil.i(TAG, "disconnect->start");
        // Each resource is released in its own step, so a failing close does not stop the rest and
        // the method still returns FT_OK; a second call finds every field null and does nothing.
        if (inStream != null) {
            try {
                inStream.close();

            } catch (IOException e) {
                LogUtil.e(TAG, "disconnect->inStream exception: %s", e.getMessage());

            } finally {
                inStream = null;
            }
        }

        if (outStream != null) {
            try {
                outStream.close();

            } catch (IOException e) {
                LogUtil.e(TAG, "disconnect->outStream exception: %s", e.getMessage());

            } finally {
                outStream = null;
            }
        }

        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
        LogUtil.i(TAG, "disconnect->end");
        return Constant.FT_OK;
    }

    /**
     * Uninit
     *
     * @return   0: success
     */
    public long unInit(){
        LogUtil.i(TAG, "unInit");
        return Constant.FT_OK;
    }

    /**
     *get response code
     *
     * @return  服务器响应码
     */
    private int getResponseCode() {
        int responseCode = 0;
        try {
            // getResponseCode connects first if needed; when it throws, 0 is returned, so the
            // header lookup reports "0".
            responseCode = conn.getResponseCode();
            LogUtil.i(TAG, "getResponseCode->responseCode = %d", responseCode);
        } catch (Exception e) {
            LogUtil.e(TAG, "getResponseCode->exception", e);
        }

        return responseCode;
    }

    /**
     * get content length
     *
     * @return  响应头内容长度
     */
    private int getContentLength() {
        return conn.getContentLength();
    }

    /**
     * set request header value
     *
     * @param requestHeaders  请求头参数
     */
    private void setRequestHeader(List<Pair<String, String>> requestHeaders) {
        if (requestHeaders != null) {
            Iterator<Pair<String, String>> iterator = requestHeaders.iterator();
            while (iterator.hasNext()) {
                Pair<String, String> pair = iterator.next();
                // A Content-Length pair is not sent as a header; it switches the connection to
                // fixed-length streaming, with 0 passed as the parse fallback. Pairs with a null
                // or empty name are skipped.
                if (HEADER_CONTENT_LENGTH.equals(pair.first)) {
                    int contentLength = StringUtil.parseStringToInt(pair.second, 0);
                    conn.setFixedLengthStreamingMode(contentLength);
                    LogUtil.i(TAG, "setRequestHeader->fixed length = %d", contentLength);

                } else if (!TextUtils.isEmpty(pair.first)) {
                    conn.setRequestProperty(pair.first, pair.second);
                    LogUtil.i(TAG, "setRequestHeader->name = %s, value = %s", pair.first, pair.second);
                }
            }
        }
    }

    /**
     * get request param string
     *
     * @param requestParams  请求参数
     *
     */
    public static String getRequestParamStr(List<Pair<String, String>> requestParams) {
        // Values are joined as given, without URL encoding; for [(a, 1), (b, 2)] the result is
        // a=1&b=2 once the trailing & is cut off. A null or empty list gives null.
        if (requestParams != null && requestParams.size() > 0) {
            StringBuilder builder = new StringBuilder();
            //遍历参数
            for (Pair<String, String> keyPair : requestParams) {
                builder.append(keyPair.first);
                builder.append("=");
                builder.append(keyPair.second);
                builder.append('&');
            }
            return builder.substring(0, builder.length() - 1);
        }
        return null;
    }
}
