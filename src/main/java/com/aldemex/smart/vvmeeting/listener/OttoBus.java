package com.aldemex.smart.vvmeeting.listener;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;

/**
 * The app-wide event bus. Subscribers are called on the main thread, whichever thread posts.
 */
@EBean(scope = EBean.Scope.Singleton)
public class OttoBus {

    public Bus bus = new Bus();
    public Handler handler = new Handler(Looper.getMainLooper());

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            handler.post(() -> bus.post(event));
        }
    }
}
