/*
 * Extends LiveBroadAdapter with dependency setup and thread routing. Both constructors store the
 * context and call init_, which fills the inherited preference, application, bus, error-handler,
 * activity and REST-client fields, registers for view-change callbacks and then calls
 * afterBaseInject. loadData and loadMoreData run the inherited logic on a BackgroundExecutor task.
 * afterLoadData, afterLoadMoreData and setBanner post the inherited logic to the main thread, so a
 * result delivered from the loading task is handled on the UI thread. onViewChanged forwards to
 * afterBaseAfterView once views are reported ready.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.BaseModelJson;
import com.leo.model.LiveBroadBasic;
import com.leo.model.PagerResult;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveBroadAdapter_ extends LiveBroadAdapter
        implements OnViewChangedListener {

    /**
     * Context every dependency in init_ is built from; rebind replaces it before init_ runs again.
     */
    public Context context_;
    /**
     * Handed to the error-handler factory; stays null when the one-argument constructor or factory
     * is used.
     */
    public Object rootFragment_;

    public LiveBroadAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public LiveBroadAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance; nothing is cached or shared between callers.
     */
    public static LiveBroadAdapter_ getInstance_(Context context) {
        return new LiveBroadAdapter_(context);
    }

    public static LiveBroadAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LiveBroadAdapter_(context, rootFragment);
    }

    /**
     * All dependency fields are assigned before afterBaseInject, so inherited setup code can use
     * them. activity is set only when the context is an Activity; otherwise a warning is logged
     * and code that dereferences activity will not have one.
     */
    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("LiveBroadAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        // Adds this instance to the notifier that is current at construction, so onViewChanged
        // runs when that notifier reports its views.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Clearing activity first means a non-Activity context leaves it null instead of pointing at
     * the previous Activity. init_ rebuilds every dependency and registers the listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        activity = null;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterBaseAfterView();
    }

    @Override
    public void afterLoadData(final BaseModelJson<List<LiveBroadBasic>> result) {
        // Zero-delay post to the main thread, so the inherited handling runs on the UI thread even
        // when the caller is a background loading task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiveBroadAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<LiveBroadBasic>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiveBroadAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @Override
    public void setBanner(final List<LiveBroadBasic> banners) {
        // Banner list is handed to the inherited code on the main thread, in the same way as load
        // results.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiveBroadAdapter_.super.setBanner(banners);
            }
        }, 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // Returns at once; the inherited load runs on a worker thread with no task id, no delay
        // and no serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LiveBroadAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // A Throwable from the inherited load goes to the default uncaught-exception
                    // handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int currentPage, final int pageSize, final boolean isLoadMore, final Object... objects) {
        // Paging arguments are captured as finals so the worker task sees the values of this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LiveBroadAdapter_.super.loadMoreData(currentPage, pageSize, isLoadMore, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
