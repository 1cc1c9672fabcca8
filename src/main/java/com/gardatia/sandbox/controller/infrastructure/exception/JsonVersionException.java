package com.gardatia.sandbox.controller.infrastructure.exception;

public class JsonVersionException extends JsonProtocolException {
    public JsonVersionException(String detailMessage) {
        super(detailMessage);
    }
}
