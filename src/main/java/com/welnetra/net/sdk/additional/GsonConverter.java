/*
 * Converts request objects to JSON text and JSON response text back into typed objects for the
 * HTTP layer. Before parsing a response it reads the "code" and "msg" fields and throws
 * BIZException, carrying the raw JSON, when the code is not the success constant. The target type
 * is taken from the generic superclass of the class passed to toObject, so that class must extend
 * a parameterized type.
 */
package com.welnetra.net.sdk.additional;

import com.welnetra.net.sdk.MBSResultCode;
import com.velnetec.platform.network.zhttp.base.error.BIZException;
import com.velnetec.platform.network.zhttp.base.interfaces.HttpConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * json解析工具类
 */
public class GsonConverter implements HttpConverter {

    public final Gson gson;

    public static GsonConverter create() {
        return create(new Gson());
    }

    public static GsonConverter create(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverter(gson);
    }

    public GsonConverter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public String toString(Object reqObject) {
        String json = "";
        try {
            // A String argument is returned unchanged, so JSON that is already serialized is not
            // quoted again; if Gson throws, the empty string is returned instead.
            json = reqObject instanceof String ? (String) reqObject : gson.toJson(reqObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    @Override
    public <T> T toObject(Class<?> clazz, String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        // optInt yields 0 when "code" is missing or not numeric, and optString yields an empty
        // string for a missing "msg".
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        checkResultCode(code, msg, json);
        Type type = getType(clazz);
        // Gson gives String.class for a String type argument, so this reference comparison matches
        // it and the raw JSON is returned without parsing.
        if (type != new TypeToken<String>() {
        }.getType()) {
            return gson.fromJson(json, type);
        } else {
            return (T) json;
        }
    }

    private void checkResultCode(int code, String msg, String json) throws BIZException {
        if (code != MBSResultCode.SUCESS) {
            throw new BIZException(code, msg).setResponse(json);
        }
    }


    public <T> Type getType(Class<?> subscriber) {
        Type mySuperClass = subscriber.getGenericSuperclass();
        // Throws ClassCastException when the superclass is not parameterized, for example a class
        // extending Object or a raw type.
        return ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
    }

}
