/*
 * Fetches rule data from a server over HTTP or HTTPS. The constructor builds a TLS socket factory
 * from the named CA certificates only, each read from the given directory if present there or else
 * from the app assets; any certificate that fails to load is skipped. queryRules then POSTs the
 * map as a form-encoded body to baseUrl plus quality/queryRules.do. It returns the JSON envelope's
 * data field when resultCode is "200", and null on every other outcome, reporting failures through
 * ModelMatcher.logError.
 */
package com.obmebex.rules.sdk.core.network;

import android.content.Context;

import com.textmodel.sdk.match.core.ModelMatcher;
import com.obmebex.rules.sdk.core.log.Logger2;
import com.melnovik.util.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class RuleClient {
    /**
     * Stays null when setup in the constructor fails; queryRules then keeps the connection's
     * default factory and logs an error.
     */
    public SSLSocketFactory sslSocketFactory;

    /**
     * Prefix of the request URL, joined directly to quality/queryRules.do, so it needs its
     * trailing slash.
     */
    public String baseUrl;

    public final String tag = "update";

    public RuleClient(Context context, String baseUrl, File dir, String... caNames) {
        this.baseUrl = baseUrl;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, so only the certificates added below
            // are in it.
            keyStore.load(null);
            // Each alias is the CA name itself, so a repeated name replaces the earlier entry.
            for (String caName : caNames) {
                // Failures are per certificate: a missing or malformed one is skipped silently and
                // the rest still load.
                try {
                    File caFile = new File(dir, caName);
                    InputStream inputStream;
                    // A file in dir takes precedence over the bundled asset of the same name.
                    if (caFile.exists()) {
                        inputStream = new FileInputStream(caFile);
                    } else {
                        inputStream = context.getAssets().open(caName);
                    }
                    try {
                        keyStore.setCertificateEntry(caName, certificateFactory.generateCertificate(inputStream));
                    } finally {
                        // Closed in finally so the stream is released even when certificate
                        // parsing throws.
                        inputStream.close();
                    }
                } catch (Exception ignored) {
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so no client certificate is presented.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            Logger2.error(tag, e.getMessage());
        }
    }

    /**
     * Returns the data field as text on success, otherwise null; failures are logged with the
     * server's resultCode or with 10005.
     */
    public String queryRules(Map<String, String> map) {
        String responseData = null;

        HttpURLConnection httpURLConnection = null;
        try {
            String url = baseUrl + "quality/queryRules.do";
            URLConnection urlConnection = new URL(url).openConnection();
            // Allows up to 20 s to connect but only 5 s for each blocking read.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(5000);
            urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            urlConnection.addRequestProperty("versionCode", "1.0.1");
            urlConnection.addRequestProperty("platform", "android");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // For HTTPS the custom factory must be installed before the connection is opened by
            // getOutputStream below.
            if (urlConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
                httpsURLConnection.setRequestMethod("POST");
                if (sslSocketFactory != null) {
                    httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
                } else {
                    Logger2.error(tag, "证书加载失败");
                }
            }

            // HttpsURLConnection is a subclass, so plain and secure connections both take this
            // branch; any other URL scheme leaves responseData null.
            if (urlConnection instanceof HttpURLConnection) {
                httpURLConnection = (HttpURLConnection) urlConnection;
                httpURLConnection.setRequestMethod("POST");
                String params = HashUtils.toQueryString(map);
                // Content-Length is the byte count of the UTF-8 encoded query string.
                byte[] body = params.getBytes("UTF-8");
                httpURLConnection.addRequestProperty("Content-Length", String.valueOf(body.length));
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
                outputStream.close();
                // getResponseCode completes the request and blocks until the status line arrives.
                int statusCode = httpURLConnection.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int n;
                    // Reads the whole body in 1024-byte chunks until end of stream.
                    while ((n = inputStream.read(bytes)) != -1) {
                        byteArrayOutputStream.write(bytes, 0, n);
                    }

                    responseData = byteArrayOutputStream.toString("UTF-8");
                    JSONObject json = new JSONObject(responseData);
                    // getString throws when resultCode is missing, and the catch below turns that
                    // into a null result.
                    String code = json.getString("resultCode");
                    // For example, {"resultCode":"200","data":"x"} returns "x", while resultCode
                    // "500" returns null and logs 500 with resultMsg.
                    if ("200".equals(code)) {
                        responseData = json.getString("data");
                    } else {
                        responseData = null;
                        ModelMatcher.logError(code, json.getString("resultMsg"));
                    }
                } else {
                    // On a non-200 HTTP status nothing is read and null is returned.
                    ModelMatcher.logError("10005", "请求失败: " + statusCode);
                }
            }
        } catch (Exception e) {
            ModelMatcher.logError("10005", e.getMessage());
            // a body that was read but could not be parsed is discarded
            responseData = null;
        }

        // Runs after both success and exceptions, so a connection that reached the
        // HttpURLConnection cast is always disconnected.
        try {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            ModelMatcher.logError("10005", e.getMessage());
        }
        return responseData;
    }
}
