package com.cydelix.sdk;

/**
 * Result callback of the SDK: onCallback hands the result on to onCompleted, so a caller overrides
 * either one.
 */
public abstract class TangCallback<T> {

    public void onCallback(BaseResp<T> resp) {
        onCompleted(resp);
    }

    public void onCompleted(BaseResp<T> resp) {
    }
}
