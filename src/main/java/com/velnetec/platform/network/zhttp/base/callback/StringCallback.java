/*
 * Turns a text response into T through the converter registered in HttpManager.init(), passing
 * this callback's runtime class along with the body string. The result goes through
 * Util.checkNotNull before the cast to T, which is unchecked, so a wrong type only fails where the
 * value is used.
 */
package com.velnetec.platform.network.zhttp.base.callback;

import com.velnetec.platform.network.zhttp.base.HttpManager;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.utils.Util;

/**
 * Response结果是String类型的Callback
 * @param <T> 数据泛型
 */
public abstract class StringCallback<T> extends CommonCallback<T> {
    @Override
    public T parseResponse(HttpResponse response) throws Exception {
        Object result = HttpManager.getInstance().getHttpConverter().toObject(getClass(), response.getBodyString());
        Util.checkNotNull(result);
        return (T) result;
    }
}
