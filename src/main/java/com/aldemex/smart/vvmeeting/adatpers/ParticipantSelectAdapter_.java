/*
 * Extends ParticipantSelectAdapter with dependency setup and thread routing. Each constructor
 * stores the context and calls init_, which assigns the inherited preference, application, bus,
 * error-handler, activity and REST-client fields, registers for view-change callbacks and then
 * runs afterBaseInject. loadData and loadMoreData execute the inherited logic on a
 * BackgroundExecutor task. afterLoadData and afterLoadMoreData post the inherited handling to the
 * main thread.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.User;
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

public final class ParticipantSelectAdapter_ extends ParticipantSelectAdapter
        implements OnViewChangedListener {

    /**
     * Context init_ builds dependencies from; rebind swaps it out.
     */
    public Context context_;
    /**
     * Given to MyErrorHandler_; null unless the two-argument constructor is used.
     */
    public Object rootFragment_;

    public ParticipantSelectAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public ParticipantSelectAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * Each call builds a new instance; nothing is cached between calls.
     */
    public static ParticipantSelectAdapter_ getInstance_(Context context) {
        return new ParticipantSelectAdapter_(context);
    }

    public static ParticipantSelectAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ParticipantSelectAdapter_(context, rootFragment);
    }

    /**
     * Fields are filled before afterBaseInject so inherited setup can rely on them. activity is
     * set only for an Activity context, which getItemView needs in order to build rows.
     */
    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("ParticipantSelectAdapte", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
        }
        // Subscribes to the notifier current at construction so onViewChanged later calls
        // afterBaseAfterView.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * activity is cleared first so a non-Activity context leaves it null rather than holding the
     * old Activity. init_ then rebuilds every dependency and registers again.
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
    public void afterLoadData(final BaseModelJson<List<User>> result) {
        // Zero-delay post so the inherited handling of the user list runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ParticipantSelectAdapter_.super.afterLoadData(result);
            }
        }, 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<User>> result) {
        // Paged results are moved to the main thread the same way as full loads.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ParticipantSelectAdapter_.super.afterLoadMoreData(result);
            }
        }, 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // Returns at once; the inherited load runs on a worker thread with no id, delay or serial
        // key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ParticipantSelectAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    // A Throwable from the load is handed to the default uncaught-exception
                    // handler with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int currentPage, final int pageSize, final boolean isLoadMore, final Object... objects) {
        // Paging arguments are final copies, so the task uses the values given to this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ParticipantSelectAdapter_.super.loadMoreData(currentPage, pageSize, isLoadMore, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
