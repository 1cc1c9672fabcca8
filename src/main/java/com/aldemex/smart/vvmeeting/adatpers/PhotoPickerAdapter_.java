/*
 * Extends PhotoPickerAdapter with dependency setup and thread routing. Construction stores the
 * context and runs init_, which assigns the inherited dependencies, registers for view-change
 * callbacks and finishes with afterBaseInject. loadData runs the inherited code on a
 * BackgroundExecutor task. That code wraps the given list and calls afterLoadData, which this
 * class posts back to the main thread. onViewChanged forwards to afterBaseAfterView.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.mediahelper.PhotoInfo;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoPickerAdapter_ extends PhotoPickerAdapter
        implements OnViewChangedListener {

    /**
     * Context init_ uses for every dependency and for the Activity check.
     */
    public Context context_;
    /**
     * Forwarded to MyErrorHandler_; null with the one-argument constructor.
     */
    public Object rootFragment_;

    public PhotoPickerAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public PhotoPickerAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static PhotoPickerAdapter_ getInstance_(Context context) {
        return new PhotoPickerAdapter_(context);
    }

    public static PhotoPickerAdapter_ getInstance_(Context context, Object rootFragment) {
        return new PhotoPickerAdapter_(context, rootFragment);
    }

    /**
     * Dependencies are set before afterBaseInject so inherited setup can use them. activity is set
     * only for an Activity context, which setColumnNumber and getItemView need.
     */
    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("PhotoPickerAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        // Subscribes to the notifier current at construction so afterBaseAfterView runs once views
        // are reported.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * activity is not reset here, so with a non-Activity context it keeps the previous Activity.
     * init_ rebuilds every dependency and registers again.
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
    public void afterLoadData(final BaseModelJson<List<PhotoInfo>> result) {
        // The wrapped photo list built on the worker thread is handed to the inherited code on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoPickerAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<PhotoInfo>> result) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoPickerAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // Returns at once; the inherited wrapping of objects[0] runs on a worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoPickerAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // A Throwable, such as a failed cast of objects[0], goes to the default
                    // uncaught-exception handler with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int currentPage, final int pageSize, final boolean isLoadMore, final Object... objects) {
        // Runs the inherited paging on a worker thread with the captured arguments.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoPickerAdapter_.super.loadMoreData(currentPage, pageSize, isLoadMore, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
