/*
 * Creates MyResponseErrorHandlerBean instances, a new one per getInstance_ call. init_ assigns
 * nothing, so no superclass field is filled from the context. context_ and rootFragment_ are kept
 * only on this subclass, and rebind merely replaces context_.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;

public final class MyResponseErrorHandlerBean_
        extends MyResponseErrorHandlerBean {
    public Context context_;
    public Object rootFragment_;

    public MyResponseErrorHandlerBean_(Context context) {
        context_ = context;
        init_();
    }

    public MyResponseErrorHandlerBean_(Context context, Object rootFragment) {
        context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static MyResponseErrorHandlerBean_ getInstance_(Context context) {
        return new MyResponseErrorHandlerBean_(context);
    }

    public static MyResponseErrorHandlerBean_ getInstance_(Context context, Object rootFragment) {
        return new MyResponseErrorHandlerBean_(context, rootFragment);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
