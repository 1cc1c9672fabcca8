/*
 * Extends SummaryListAdapter to fill in its dependencies and to split paging between threads.
 * init_ resolves the empty-state colour, assigns the preference store, application, event bus,
 * error handler, activity and REST client, then calls afterBaseInject. loadMoreData runs the
 * inherited fetch on a background executor, and afterLoadMoreData hands the page back to the UI
 * thread, where the cursor, total and rows are updated. loadData and afterLoadData follow the same
 * background and UI split. onViewChanged only calls afterBaseAfterView.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.ScheduleDayItem;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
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

public final class SummaryListAdapter_
    extends SummaryListAdapter
    implements OnViewChangedListener
{

    public Context context_;
    /**
     * Stays null when the one-argument constructor is used; init_ passes it to the error handler
     * either way.
     */
    public Object rootFragment_;

    public SummaryListAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public SummaryListAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SummaryListAdapter_ getInstance_(Context context) {
        return new SummaryListAdapter_(context);
    }

    public static SummaryListAdapter_ getInstance_(Context context, Object rootFragment) {
        return new SummaryListAdapter_(context, rootFragment);
    }

    /**
     * Both constructors and rebind end here, so each call rebuilds the preference store, error
     * handler and REST client and runs afterBaseInject again.
     */
    private void init_() {
        pref = new MyPref_(context_);
        // Resolved from the current context on each init_, so rebind with another context picks up
        // that context's colour.
        app_third_font_color = ContextCompat.getColor(context_, R.color.app_third_font_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // Only an Activity context fills activity; otherwise the field keeps its previous value
        // (null on first construction) and a warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("SummaryListAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Re-runs the injection with the given context.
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
    public void afterLoadData(BaseModelJson<List<ScheduleDayItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SummaryListAdapter_.super.afterLoadData(result);
            }

        }
        , 0);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<ScheduleDayItem>> result) {
        // Posts a task that itself posts another, so the inherited handler runs on the UI thread
        // after two passes through the queue rather than one.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UiThreadExecutor.runTask("", new Runnable() {


                    @Override
                    public void run() {
                        // The inherited handler reads the type and date fields written by the
                        // background fetch.
                        SummaryListAdapter_.super.afterLoadMoreData(result);
                    }

                }
                , 0);
            }

        }
        , 0);
    }

    @Override
    @CallSuper
    public void loadData(final Object... params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // Runs the inherited loadData on the background thread; SummaryListAdapter
                    // itself does not override it.
                    SummaryListAdapter_.super.loadData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    @CallSuper
    public void loadMoreData(final int pageNum, final int pageSize, final boolean isRefresh, final Object... params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // On the background thread this runs SummaryListAdapter.loadMoreData, whose
                    // REST call returns its page directly; its call to afterLoadMoreData then
                    // reaches the override above and is posted to the UI thread.
                    SummaryListAdapter_.super.loadMoreData(pageNum, pageSize, isRefresh, params);
                } catch (Throwable e) {
                    // A throwable from the fetch is passed to the default uncaught-exception
                    // handler rather than left inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
