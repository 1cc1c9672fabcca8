/*
 * Posts a JSON string to a URL and returns the response body as a plain string. The connection
 * comes from BaseHttpConnection.selectConnection with the stored config. Status codes and error
 * messages are not returned, so null stands for every non-200 status and every IOException alike.
 */
package com.pelvador.httpclient.impl;

import android.text.TextUtils;

import com.pelvador.httpclient.core.BaseHttpConnection;
import com.pelvador.httpclient.core.IVHNetRequestConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class VHPostJsonNetWork {
    public IVHNetRequestConfig ivhNetConfig;
    public VHPostJsonNetWork(IVHNetRequestConfig ivhNetConfig) {
        this.ivhNetConfig = ivhNetConfig;
    }

    public String postJson(String abUrl, String jsonData)  {
         String result = null;
         HttpURLConnection httpConnection = null;
         try {
             BaseHttpConnection selectConnection = BaseHttpConnection.selectConnection(abUrl, ivhNetConfig);
             httpConnection=selectConnection.getHttpConnection();
             httpConnection.setDoOutput(true);
             httpConnection.setDoInput(true);
             httpConnection.setUseCaches(false);
             // TextUtils.isEmpty treats null and "" alike, and in both cases no body or
             // Content-Length is written.
             if(!TextUtils.isEmpty(jsonData)){
                 byte[] bodyBytes = jsonData.getBytes();
                 // The length is the byte count of jsonData in the default charset, which can
                 // exceed its character count.
                 httpConnection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
                 OutputStream outputStream = httpConnection.getOutputStream();
                 try {
                     outputStream.write(bodyBytes);
                     outputStream.flush();
                 } finally {
                     outputStream.close();
                 }
             }

                 int responseCode = httpConnection.getResponseCode();
                 // Body lines are concatenated without newlines, and any status other than 200
                 // leaves result null.
                 if (responseCode == HttpURLConnection.HTTP_OK) {
                     InputStream inputStream = httpConnection.getInputStream();
                     BufferedReader reader=new BufferedReader(new InputStreamReader(inputStream));
                     try {
                         StringBuilder response = new StringBuilder();
                         String line;
                         while (null != (line = reader.readLine())) {
                             response.append(line);
                         }
                         result = response.toString();
                     } finally {
                         inputStream.close();
                         reader.close();
                     }
                 }
         } catch (IOException e) {
                 e.printStackTrace();
                 e.getMessage();
         } finally {
             // This runs on success and failure alike, so the connection is released once the body
             // has been read or the request has failed.
             if (httpConnection != null) {
                 httpConnection.disconnect();
             }
         }
         return result;
    }
}
