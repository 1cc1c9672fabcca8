package com.pelvador.business.data;

/**
 * The end of one request of the live SDK: done, or the error code and its text.
 */
public interface RequestCallback {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
