/*
 * Runs a built request either asynchronously through a callback or synchronously.
 */
package com.velnetec.platform.network.zhttp.base.interfaces;

import com.velnetec.platform.network.zhttp.base.callback.CommonCallback;

public interface Caller {

    <T> void enqueue(CommonCallback<T> cb);

    <T> T execute(CommonCallback<T> cb);
}
