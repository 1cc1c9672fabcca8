/*
 * Subclass of PopupDirectoryListAdapter that keeps the Context it was created with, and optionally
 * a root fragment object. Both constructors store these and then run init_, which does nothing,
 * and the two getInstance_ methods just call the matching constructor.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.content.Context;

public final class PopupDirectoryListAdapter_ extends PopupDirectoryListAdapter
{
    public Context context_;
    public Object rootFragment_;

    public PopupDirectoryListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public PopupDirectoryListAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PopupDirectoryListAdapter_ getInstance_(Context context) {
        return new PopupDirectoryListAdapter_(context);
    }

    public static PopupDirectoryListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new PopupDirectoryListAdapter_(context, rootFragment);
    }

    private void init_() {
    }

    /**
     * Replaces only context_; rootFragment_ keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
