package com.aldemex.smart.vvmeeting.listener;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton subclass; there are no fields to inject.
 */
public final class OttoBus_
        extends OttoBus {
    public Context context_;
    public Object rootFragment_;
    public static OttoBus_ instance_;

    public OttoBus_(Context context) {
        context_ = context;
    }

    public OttoBus_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static OttoBus_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new OttoBus_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
