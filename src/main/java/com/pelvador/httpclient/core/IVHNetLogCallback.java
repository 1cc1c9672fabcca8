package com.pelvador.httpclient.core;

/**
 * Receives the client's log lines.
 */
public interface IVHNetLogCallback {

    void log(String tag, String message);
}
