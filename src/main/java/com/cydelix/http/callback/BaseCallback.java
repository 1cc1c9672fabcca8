package com.cydelix.http.callback;

/**
 * Outcome of one server request: the unwrapped result on success, or a code, message and the raw
 * result on failure (negative codes are transport failures).
 */
public interface BaseCallback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg, Object data);
}
