/*
 * Sends a form-encoded POST and packs the outcome into a VHNetResponse: the status code, the body
 * on HTTP 200, or the IOException message. The connection comes from
 * BaseHttpConnection.selectConnection with the stored config, and params are encoded by
 * FormUtils.convertPostParams. I/O failures never escape postForm as exceptions.
 */
package com.pelvador.httpclient.impl;

import com.pelvador.httpclient.core.BaseHttpConnection;
import com.pelvador.httpclient.core.IVHNetRequestConfig;
import com.pelvador.httpclient.core.VHNetResponse;
import com.pelvador.httpclient.utils.FormUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

public final class VHPostFormNetWork {
    public IVHNetRequestConfig ivhNetConfig;
    public VHPostFormNetWork(IVHNetRequestConfig ivhNetConfig) {
        this.ivhNetConfig = ivhNetConfig;
    }

    public VHNetResponse postForm(String abUrl, Map<String, String> params) {
        VHNetResponse.Builder builder=new VHNetResponse.Builder();
        try {
            BaseHttpConnection selectConnection = BaseHttpConnection.selectConnection(abUrl, ivhNetConfig);
            HttpURLConnection httpConnection = selectConnection.getHttpConnection();
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            // A null or empty map sends no body at all, and the request goes straight to reading
            // the status.
            if(params!=null&&params.size()>0){
                String postData=  FormUtils.convertPostParams(params);
                byte[] bodyBytes = postData.getBytes();
                // Content-Length counts bytes of the default-charset encoding, not characters, so
                // a non-ASCII character can add more than one.
                httpConnection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));
                OutputStream outputStream = httpConnection.getOutputStream();
                try {
                    outputStream.write(bodyBytes);
                    outputStream.flush();
                } catch (IOException e) {
                    httpConnection.disconnect();
                    throw e;
                } finally {
                    outputStream.close();
                }
            }
            int responseCode = httpConnection.getResponseCode();
            builder.setResponseCode(responseCode);
            // Only a status of exactly 200 reads the body; 201 or 204, for example, record the
            // code but leave the result unset. Lines are joined without separators, so a body of
            // "a\nb" becomes "ab".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                try {
                    while (null != (line = reader.readLine())) {
                        response.append(line);
                    }
                } finally {
                    inputStream.close();
                    reader.close();
                }
                builder.setResult(response.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            builder.setErrorMessage(e.getMessage());
        }
        return builder.build();
    }
}
