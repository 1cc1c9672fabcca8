/*
 * Declares a converter that registers itself as type 2 through the ConverterAdapter base class
 * setter when constructed.
 */
package com.cydelix.http.converter;

import com.sellelor.network.ConverterAdapter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class StringRespConverter extends ConverterAdapter {
    public StringRespConverter() {
        super.setConverterType(2);
    }

    @Override
    public Object convert(Gson gson, Type type, String inputContent) {
        return null;
    }
}
