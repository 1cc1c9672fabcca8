package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.client.AbstractClientHttpRequest;
import org.springframework.http.client.AbstractClientHttpResponse;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Sends the rest client's requests with one shared OkHttp client: the body is buffered, then the
 * request goes out with its headers and the reply's status, headers and body are handed back.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MyOkHttpClientHttpRequestFactory implements ClientHttpRequestFactory {

    @RootContext
    public Context context;

    public OkHttpClient client;

    @AfterInject
    public void afterInject() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public ClientHttpRequest createRequest(URI uri, org.springframework.http.HttpMethod httpMethod) throws IOException {
        return new OkHttpRequest(client, uri, httpMethod);
    }

    public static class OkHttpRequest extends AbstractClientHttpRequest {
        private final OkHttpClient client;
        private final URI uri;
        private final org.springframework.http.HttpMethod method;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        public OkHttpRequest(OkHttpClient client, URI uri, org.springframework.http.HttpMethod method) {
            this.client = client;
            this.uri = uri;
            this.method = method;
        }

        @Override
        public org.springframework.http.HttpMethod getMethod() {
            return method;
        }

        @Override
        public URI getURI() {
            return uri;
        }

        @Override
        protected OutputStream getBodyInternal(HttpHeaders headers) {
            return body;
        }

        @Override
        protected ClientHttpResponse executeInternal(HttpHeaders headers) throws IOException {
            byte[] bytes = body.toByteArray();
            okhttp3.MediaType contentType = headers.getContentType() == null ? null : okhttp3.MediaType.parse(headers.getContentType().toString());
            RequestBody requestBody = bytes.length > 0 || "POST PUT PATCH".contains(method.name())
                    ? RequestBody.create(bytes, contentType) : null;
            Request.Builder builder = new Request.Builder().url(uri.toURL()).method(method.name(), requestBody);
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    builder.addHeader(header.getKey(), value);
                }
            }
            return new OkHttpResponse(client.newCall(builder.build()).execute());
        }
    }

    public static class OkHttpResponse extends AbstractClientHttpResponse {
        private final Response response;
        private HttpHeaders headers;

        public OkHttpResponse(Response response) {
            this.response = response;
        }

        @Override
        public int getRawStatusCode() {
            return response.code();
        }

        @Override
        public String getStatusText() {
            return response.message();
        }

        @Override
        public HttpHeaders getHeaders() {
            if (headers == null) {
                headers = new HttpHeaders();
                for (String name : response.headers().names()) {
                    for (String value : response.headers(name)) {
                        headers.add(name, value);
                    }
                }
            }
            return headers;
        }

        @Override
        public InputStream getBody() {
            return response.body().byteStream();
        }

        @Override
        public void close() {
            response.close();
        }
    }
}
