/*
 * Converts JSON HTTP bodies to and from objects with Gson for Spring's REST client. Reading
 * decodes the whole body with the header charset or UTF-8, logs it, and parses it into the
 * requested type. The result is then checked as a BaseModel: when its error code equals the
 * INVALID result code, a logout event is posted on the bus from the UI thread and its message is
 * replaced. Writing serializes with the same Gson instance, optionally preceded by a prefix.
 */
package com.aldemex.smart.vvmeeting.rest;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.leo.model.BaseModel;
import com.leo.model.enums.ResultCodeEnum;
import com.orhanobut.logger.Logger;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.listener.OttoBus;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.androidannotations.api.UiThreadExecutor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.GenericHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.util.Assert;

public class MyGsonHttpMessageConverter extends AbstractHttpMessageConverter<Object> implements GenericHttpMessageConverter<Object> {

    public final static Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    public Gson gson = new Gson();
    public String jsonPrefix;
    /**
     * Looked up once when the converter is constructed, using the application instance as context.
     * It is used only to post the logout event.
     */
    public OttoBus ottoBus = OttoBus_.getInstance_(MyApplication_.getInstance());

    public MyGsonHttpMessageConverter() {
        super(new MediaType("application", "json", DEFAULT_CHARSET), new MediaType("application", "*+json", DEFAULT_CHARSET));
    }

    public void setGson(Gson gson) {
        Assert.notNull(gson, "'gson' is required");
        this.gson = gson;
    }

    public Gson getGson() {
        return this.gson;
    }

    public void setJsonPrefix(String jsonPrefix) {
        this.jsonPrefix = jsonPrefix;
    }

    public void setPrefixJson(boolean prefixJson) {
        // Passing true sets the prefix written before each serialized body; passing false removes
        // it.
        this.jsonPrefix = prefixJson ? "{} && " : null;
    }

    /**
     * The canRead and canWrite overrides decide by media type alone, so any class or type is
     * accepted for JSON. supports is not consulted on these paths.
     */
    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        return this.canRead(mediaType);
    }

    @Override
    public boolean canRead(Type type, Class<?> contextClass, MediaType mediaType) {
        return this.canRead(mediaType);
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return this.canWrite(mediaType);
    }

    @Override
    public boolean supports(Class<?> clazz) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        TypeToken<?> typeToken = this.getTypeToken(clazz);
        return this.readTypeToken(typeToken, inputMessage);
    }

    @Override
    public Object read(Type type, Class<?> contextClass, HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
        TypeToken<?> typeToken = this.getTypeToken(type);
        return this.readTypeToken(typeToken, inputMessage);
    }

    public TypeToken<?> getTypeToken(Type type) {
        return TypeToken.get(type);
    }

    private Charset getCharset(HttpHeaders headers) {
        // Uses the charset from the Content-Type header when present; for example,
        // application/json;charset=GBK gives GBK. A missing header, content type or charset falls
        // back to UTF-8.
        return headers != null && headers.getContentType() != null && headers.getContentType().getCharSet() != null ? headers.getContentType().getCharSet() : DEFAULT_CHARSET;
    }

    @Override
    public void writeInternal(Object object, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
        Charset charset = this.getCharset(outputMessage.getHeaders());
        OutputStreamWriter writer = new OutputStreamWriter(outputMessage.getBody(), charset);

        try {
            // The prefix is written only when set. It goes before the JSON, through the same
            // writer and charset.
            if (this.jsonPrefix != null) {
                writer.append(this.jsonPrefix);
            }
            this.gson.toJson(object, writer);
            writer.close();
        } catch (JsonIOException e) {
            throw new HttpMessageNotWritableException("Could not write JSON: " + e.getMessage(), e);
        }
    }

    private Object readTypeToken(TypeToken<?> typeToken, HttpInputMessage inputMessage) throws IOException {
        Charset charset = this.getCharset(inputMessage.getHeaders());
        InputStreamReader streamReader = new InputStreamReader(inputMessage.getBody(), charset);
        BufferedReader bufferedReader = new BufferedReader(streamReader);

        String line;
        StringBuilder builder = new StringBuilder();
        // readLine strips line endings, and every line gets CRLF appended. A one-line body
        // therefore gains a trailing CRLF, which Gson skips as whitespace.
        while ((line = bufferedReader.readLine()) != null) {
            builder.append(line).append("\r\n");
        }
        String json = builder.toString();
        Logger.json(json);


        try {
            // Every target type read through this converter must be a BaseModel, since the parsed
            // value is cast to it before the error-code check.
            BaseModel baseModel = (BaseModel) this.getGson().fromJson(json, typeToken.getType());

            // An invalid session forces a logout on the UI thread
            if (baseModel.getErrCode() == ResultCodeEnum.INVALID.getKey()) {
                // The post goes through UiThreadExecutor so bus subscribers receive the logout
                // event on the main thread. Meanwhile the model, with its replaced message, is
                // still returned to the caller.
                UiThreadExecutor.runTask("", () -> ottoBus.post("action_be_logout"), 0L);
                baseModel.setErrMsg("身份失效，请重新登录");
            }

            return baseModel;

        } catch (JsonParseException e) {
            // Malformed JSON surfaces as Spring's HttpMessageNotReadableException, with the Gson
            // exception kept as the cause.
            throw new HttpMessageNotReadableException("Could not read JSON: " + e.getMessage(), e);
        }
    }

}
