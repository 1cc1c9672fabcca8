package com.velnetec.platform.network.zhttp.base.callback;

import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

/**
 * Callback of one request: parseResponse turns the body into T on the calling thread, then
 * onSuccess or onFailure reports the result (see Util.sendSuccessCallback/sendFailureCallback).
 */
public abstract class CommonCallback<T> {

    /** Called before the request is sent. */
    public void onBefore() {
    }

    /** Upload or download progress, fraction done and total bytes. */
    public void inProgress(float progress, long total) {
    }

    public abstract T parseResponse(HttpResponse response) throws Exception;

    public abstract void onSuccess(T response, Object... extras);

    public abstract void onFailure(ErrorModel model);

    /** Called instead of onFailure when the call was canceled. */
    public void onCancel() {
    }
}
