/*
 * Extends LiveBroadGridAdapter with dependency setup and thread routing. Construction stores the
 * context and runs init_, which assigns every inherited dependency, registers for view-change
 * callbacks and finishes with afterBaseInject. loadData and loadMoreData run on a
 * BackgroundExecutor task. The inherited loadMoreData calls the REST client there, then calls
 * afterLoadMoreData, which this class posts back to the main thread. onViewChanged forwards to
 * afterBaseAfterView.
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

public final class LiveBroadGridAdapter_ extends LiveBroadGridAdapter
        implements OnViewChangedListener {

    /**
     * Context the dependencies and the Activity check in init_ use; rebind replaces it.
     */
    public Context context_;
    /**
     * Passed to MyErrorHandler_; null unless the two-argument constructor is used.
     */
    public Object rootFragment_;

    public LiveBroadGridAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public LiveBroadGridAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static LiveBroadGridAdapter_ getInstance_(Context context) {
        return new LiveBroadGridAdapter_(context);
    }

    public static LiveBroadGridAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LiveBroadGridAdapter_(context, rootFragment);
    }

    /**
     * Dependencies are filled before afterBaseInject so inherited code can use them. activity is
     * assigned only for an Activity context; otherwise a warning is logged and afterView, which
     * calls activity, has none.
     */
    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("LiveBroadGridAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        // Subscribes to the notifier current at construction so afterBaseAfterView runs once views
        // are reported.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * activity is not reset here, so a non-Activity context keeps the previous Activity in that
     * field. init_ rebuilds every dependency and registers the listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterBaseAfterView();
    }

    @Override
    public void afterLoadData(final BaseModelJson<List<LiveBroadBasic>> result) {
        // Zero-delay post so the inherited handling of the result runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiveBroadGridAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<LiveBroadBasic>> result) {
        // This is where the REST page fetched in the background arrives; it is moved to the main
        // thread before the inherited code handles it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LiveBroadGridAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // Returns at once; the inherited load runs on a worker thread without id, delay or serial
        // key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LiveBroadGridAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // Any Throwable is forwarded to the default uncaught-exception handler with
                    // the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int currentPage, final int pageSize, final boolean isLoadMore, final Object... objects) {
        // The inherited version makes a blocking REST call, so it runs here off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LiveBroadGridAdapter_.super.loadMoreData(currentPage, pageSize, isLoadMore, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
