package com.pelvador.vhallrtc.client;

/**
 * The end of one room or stream operation: code 200 for done, otherwise the failure and its text.
 */
public interface FinishCallback {
    void onFinish(int code, String message);
}
