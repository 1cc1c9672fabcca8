package com.gardatia.sandbox.controller.infrastructure.exception;

import org.json.JSONException;

public class JsonProtocolException extends JSONException {
    public JsonProtocolException(String detailMessage) {
        super(detailMessage);
    }
}
