/*
 * Builds MyErrorHandler instances and supplies their context. Each getInstance_ call creates a new
 * handler, and init_ copies context_ into the inherited context field that the log tag reads.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;

public final class MyErrorHandler_
        extends MyErrorHandler {
    public Context context_;
    public Object rootFragment_;

    public MyErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public MyErrorHandler_(Context context, Object rootFragment) {
        context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static MyErrorHandler_ getInstance_(Context context) {
        return new MyErrorHandler_(context);
    }

    public static MyErrorHandler_ getInstance_(Context context, Object rootFragment) {
        return new MyErrorHandler_(context, rootFragment);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Switches the handler to another context. init_ must run again so that the inherited field
     * used for the log tag follows the change.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
