package com.pelvador.httpclient.impl;

import com.pelvador.httpclient.core.IVHNetCallback;
import com.pelvador.httpclient.utils.ExecutorUtils;

/**
 * A request run on a worker thread (ExecutorUtils.postThread). execute does the work; an exception
 * it throws is handed to the callback's onFailure on the UI thread.
 */
public abstract class AsyncCall implements Runnable {
    public final IVHNetCallback callback;

    public AsyncCall(IVHNetCallback callback) {
        this.callback = callback;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (final RuntimeException e) {
            if (callback != null) {
                ExecutorUtils.postUiThread(() -> callback.onFailure(null, e));
            }
        }
    }
}
