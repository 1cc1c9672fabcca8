package com.velnetec.platform.network.zhttp.base.callback;

import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

/**
 * Base for callers that only need some hooks; both result handlers do nothing unless overridden.
 */
public abstract class FinalCallback<T> extends StringCallback<T> {

    /**
     * 空实现
     * @param model 错误数据模型
     */
    @Override
    public void onFailure(ErrorModel model) {

    }

    /**
     * 空实现
     * @param response 响应对象
     * @param extras 扩展数据，支持多个
     */
    @Override
    public void onSuccess(T response, Object... extras) {

    }
}
