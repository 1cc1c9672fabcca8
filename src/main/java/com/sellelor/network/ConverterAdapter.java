package com.sellelor.network;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * A service's own reading of its response bodies. The converter type says how the HTTP helper uses it:
 * TYPE_CUSTOM hands every body to convert, TYPE_STRING returns String results as the raw body text.
 */
public abstract class ConverterAdapter<T> {
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_STRING = 2;

    private int converterType = TYPE_CUSTOM;

    public void setConverterType(int converterType) {
        this.converterType = converterType;
    }

    public int getConverterType() {
        return converterType;
    }

    public abstract T convert(Gson gson, Type type, String inputContent);
}
