/*
 * Creates MyInterceptor instances, a new one per getInstance_ call. init_ fills their preferences,
 * application and context before first use, so intercept can read the token, engine and app
 * version.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

public final class MyInterceptor_
        extends MyInterceptor {
    public Context context_;
    public Object rootFragment_;

    public MyInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public MyInterceptor_(Context context, Object rootFragment) {
        context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static MyInterceptor_ getInstance_(Context context) {
        return new MyInterceptor_(context);
    }

    public static MyInterceptor_ getInstance_(Context context, Object rootFragment) {
        return new MyInterceptor_(context, rootFragment);
    }

    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        context = context_;
    }

    /**
     * Rebinding also rebuilds the preferences on the new context, not just the context field.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
