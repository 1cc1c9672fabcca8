package com.pelvador.httpclient.core;

/**
 * The answer of an asynchronous request, handed back on the UI thread: response for a request the
 * server answered, onFailure (with the response so far and the cause) for one that failed.
 */
public interface IVHNetCallback {

    void response(VHNetResponse result);

    void onFailure(VHNetResponse result, Exception exception);
}
