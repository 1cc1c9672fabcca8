package com.cydelix.sdk;

/**
 * Result callback of the SDK: onCallback hands the result on to onCompleted, so a caller overrides
 * either one.
 */
public interface TangCallback<T> {

    default void onCallback(BaseResp<T> resp) {
        onCompleted(resp);
    }

    default void onCompleted(BaseResp<T> resp) {
    }
}
