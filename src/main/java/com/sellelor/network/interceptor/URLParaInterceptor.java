/*
 * Signs each outgoing OkHttp request by appending four query parameters: a millisecond timestamp,
 * a readable time string, a random nonce and an MD5 token over the app key, the POST body, that
 * timestamp and the nonce. intercept reads the body, builds the nonce and calls generateMD5, which
 * turns the digest into lowercase hex through byteToHexString, while getUrlCurrentTime supplies
 * the time string. The request body itself goes out unchanged; only the URL is rebuilt.
 */
package com.sellelor.network.interceptor;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Http请求URL接口的参数拦截器
 */
public class URLParaInterceptor implements Interceptor {

    public static Charset UTF_8 = Charset.forName("UTF-8");

    public String appKey;

    public URLParaInterceptor(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 时间
        long timeStamp = System.currentTimeMillis();
        String urlCurrentTime = getUrlCurrentTime(timeStamp);

        String requestPostBody = "";
        Request request = chain.request();
        HttpUrl url = request.url();
        Log.i("Intercept", "method:" + request.method());
        // Only POST bodies that have a content type and are not multipart go into the token; GET,
        // multipart and untyped bodies sign an empty string in their place.
        if (TextUtils.equals("POST", request.method())) {
            RequestBody body = request.body();
            if (body != null && body.contentType() != null) {
                if (!"multipart".equals(body.contentType().type())) {
                    Buffer requestBuffer = new Buffer();
                    body.writeTo(requestBuffer);
                    Charset charset = body.contentType().charset(UTF_8);
                    requestPostBody = requestBuffer.readString(charset);
                    Log.i("Intercept", "postBody:" + requestPostBody);
                }
            }
        }
        // A random UUID with its dashes removed gives 32 hex characters.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // Because the timestamp and nonce are always appended, the hashed string is never empty,
        // so generateMD5 does not take its null branch here.
        String token = generateMD5(appKey + requestPostBody + timeStamp + nonce);
        HttpUrl httpUrl = url.newBuilder().addQueryParameter("token", token)
            .addQueryParameter("timestamp", timeStamp + "")
            .addQueryParameter("time", urlCurrentTime)
            .addQueryParameter("nonce", nonce)
            .build();
        request = request.newBuilder().url(httpUrl).build();
        return chain.proceed(request);
    }

    private String generateMD5(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String result = null;
        byte[] btInput = s.getBytes();
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            result = byteToHexString(md);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    private String byteToHexString(byte[] digest) {
        char hexChars[] = new char[16 * 2];
        int k = 0;
        // Reads exactly 16 bytes, the MD5 digest size; each byte gives two hex digits, high nibble
        // first. For byte 0xAB (-85) the sign-extended shift gives 0x0FFFFFFA, masked to 0xA, then
        // the low nibble 0xB, so "ab".
        for (int i = 0; i < 16; i++) {
            byte digestByte = digest[i];
            hexChars[k++] = "0123456789abcdef".toCharArray()[digestByte >>> 4 & 0xf];
            hexChars[k++] = "0123456789abcdef".toCharArray()[digestByte & 0xf];
        }
        return new String(hexChars);
    }

    private String getUrlCurrentTime(long timeStamp) {
        Date time = new Date(timeStamp);
        // Locale.US is used, so the digits are always ASCII whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String currentTime = dateFormat.format(time);
        // Appends five random uppercase letters to the 14-digit date, giving a 19-character
        // string; Math.random() stays below 1, so each index is within 0..25.
        currentTime = currentTime +

                "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (Math.random() * 26)) +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (Math.random() * 26)) +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (Math.random() * 26)) +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (Math.random() * 26)) +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt((int) (Math.random() * 26));

        return currentTime;
    }
}
