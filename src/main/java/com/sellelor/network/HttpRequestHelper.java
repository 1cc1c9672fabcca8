package com.sellelor.network;

import com.google.gson.Gson;
import com.sellelor.network.interceptor.RetryInterceptor;
import com.sellelor.network.interceptor.URLParaInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.converter.ConversionException;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the REST client of one service: an OkHttp client that signs each URL with the app key
 * (URLParaInterceptor), retries on 444 (RetryInterceptor) and logs through the Config's Logger, under a
 * Retrofit of the generation the service interface is declared for (retrofit.http annotations: Retrofit 1,
 * else Retrofit 2), with RxJava results and JSON bodies read by Gson or by the service's ConverterAdapter.
 */
public class HttpRequestHelper<T> {
    private final T service;

    private HttpRequestHelper(T service) {
        this.service = service;
    }

    public T getService() {
        return service;
    }

    public static class Builder<T> {
        private Config config;
        private String baseUrl;
        private ConverterAdapter<?> converterAdapter;
        private Class<T> serviceClass;

        public Builder<T> config(Config config) {
            this.config = config;
            return this;
        }

        public Builder<T> baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder<T> setConverterAdapter(ConverterAdapter<?> converterAdapter) {
            this.converterAdapter = converterAdapter;
            return this;
        }

        public Builder<T> sericeClass(Class<T> serviceClass) {
            this.serviceClass = serviceClass;
            return this;
        }

        public HttpRequestHelper<T> build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RetryInterceptor());
            if (config != null && config.appKey != null) client.addInterceptor(new URLParaInterceptor(config.appKey));
            if (config != null && config.logger != null) {
                final Logger logger = config.logger;
                client.addInterceptor(chain -> {
                    long start = System.nanoTime();
                    logger.log("--> " + chain.request().method() + " " + chain.request().url());
                    okhttp3.Response response = chain.proceed(chain.request());
                    logger.log("<-- " + response.code() + " " + response.request().url() + " ("
                            + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                    return response;
                });
            }
            BodyReader reader = new BodyReader(new Gson(), converterAdapter);
            if (isRetrofit1(serviceClass)) {
                RestAdapter adapter = new RestAdapter.Builder()
                        .setEndpoint(baseUrl)
                        .setClient(new OkHttp3Client(client.build()))
                        .setConverter(reader)
                        .build();
                return new HttpRequestHelper<>(adapter.create(serviceClass));
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client.build())
                    .addConverterFactory(reader)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            return new HttpRequestHelper<>(retrofit.create(serviceClass));
        }

        private static boolean isRetrofit1(Class<?> serviceClass) {
            for (Method method : serviceClass.getMethods()) {
                for (Annotation a : method.getAnnotations()) {
                    if (a.annotationType().getName().startsWith("retrofit.http.")) return true;
                }
            }
            return false;
        }
    }

    /** JSON bodies both ways; responses go through the ConverterAdapter when the service has one. */
    static class BodyReader extends Converter.Factory implements retrofit.converter.Converter {
        private static final String JSON = "application/json; charset=UTF-8";
        private final Gson gson;
        private final ConverterAdapter<?> adapter;

        BodyReader(Gson gson, ConverterAdapter<?> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        Object read(String text, Type type) {
            if (adapter != null && adapter.getConverterType() == ConverterAdapter.TYPE_STRING) {
                return type == String.class ? text : gson.fromJson(text, type);
            }
            if (adapter != null) return adapter.convert(gson, type, text);
            return gson.fromJson(text, type);
        }

        // Retrofit 2
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                try {
                    return read(body.string(), type);
                } finally {
                    body.close();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return value -> RequestBody.create(gson.toJson(value, type), MediaType.get(JSON));
        }

        // Retrofit 1
        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            try (InputStream in = body.in()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return read(out.toString(StandardCharsets.UTF_8), type);
            } catch (IOException e) {
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            return new TypedByteArray(JSON, gson.toJson(object).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Retrofit 1's HTTP client interface carried out by OkHttp 3, so both generations share the interceptors. */
    static class OkHttp3Client implements Client {
        private final OkHttpClient client;

        OkHttp3Client(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Header h : request.getHeaders()) builder.addHeader(h.getName(), h.getValue());
            RequestBody body = null;
            TypedOutput out = request.getBody();
            if (out != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                out.writeTo(bytes);
                body = RequestBody.create(bytes.toByteArray(), MediaType.parse(out.mimeType()));
            } else if ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod())) {
                body = RequestBody.create(new byte[0], null);
            }
            builder.method(request.getMethod(), body);
            try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
                List<Header> headers = new ArrayList<>();
                for (String name : response.headers().names()) {
                    for (String value : response.headers(name)) headers.add(new Header(name, value));
                }
                ResponseBody rb = response.body();
                String mime = rb != null && rb.contentType() != null ? rb.contentType().toString() : "application/octet-stream";
                byte[] data = rb != null ? rb.bytes() : new byte[0];
                return new retrofit.client.Response(request.getUrl(), response.code(), response.message(), headers,
                        new TypedByteArray(mime, data));
            }
        }
    }
}
