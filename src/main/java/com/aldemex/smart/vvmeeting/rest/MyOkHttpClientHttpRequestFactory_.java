/*
 * Keeps one shared MyOkHttpClientHttpRequestFactory, created on the application context the first
 * time getInstance_ is called. init_ sets the inherited context before afterInject runs. Only
 * getInstance_ calls init_, so instances made with the public constructors never have context set
 * or afterInject run.
 */
package com.aldemex.smart.vvmeeting.rest;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOkHttpClientHttpRequestFactory_
        extends MyOkHttpClientHttpRequestFactory {
    public Context context_;
    public Object rootFragment_;
    public static MyOkHttpClientHttpRequestFactory_ instance_;

    public MyOkHttpClientHttpRequestFactory_(Context context) {
        context_ = context;
    }

    public MyOkHttpClientHttpRequestFactory_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MyOkHttpClientHttpRequestFactory_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MyOkHttpClientHttpRequestFactory_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        afterInject();
    }

}
