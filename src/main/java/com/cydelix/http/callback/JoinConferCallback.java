package com.cydelix.http.callback;

/**
 * Join request outcome: a server refusal also carries the raw response text.
 */
public interface JoinConferCallback {
    void onFailed(int code, String msg, Object errResult, String uri);
}
