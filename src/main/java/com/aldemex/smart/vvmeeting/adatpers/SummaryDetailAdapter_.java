/*
 * Extends SummaryDetailAdapter to fill in its dependencies and to split its work between threads.
 * init_ resolves the empty-state colour, assigns the preference store, application, event bus,
 * error handler, activity and REST client, then calls afterBaseInject. loadData and loadMoreData
 * run the inherited versions on a background executor, and afterLoadData and afterLoadMoreData
 * post the inherited versions to the UI thread. Together they give a round trip: a list handed to
 * loadData is wrapped off the UI thread and shown on it. onViewChanged only calls
 * afterBaseAfterView.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.SummaryDetailItemModel;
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

public final class SummaryDetailAdapter_
    extends SummaryDetailAdapter
    implements OnViewChangedListener
{

    public Context context_;
    /**
     * Stays null when the one-argument constructor is used; init_ passes it to the error handler
     * either way.
     */
    public Object rootFragment_;

    public SummaryDetailAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public SummaryDetailAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SummaryDetailAdapter_ getInstance_(Context context) {
        return new SummaryDetailAdapter_(context);
    }

    public static SummaryDetailAdapter_ getInstance_(Context context, Object rootFragment) {
        return new SummaryDetailAdapter_(context, rootFragment);
    }

    /**
     * Both constructors and rebind end here, so each call builds a new preference store, error
     * handler and REST client and runs afterBaseInject again.
     */
    private void init_() {
        pref = new MyPref_(context_);
        // Resolved from the current context each time init_ runs, so rebind with another context
        // picks up that context's colour.
        app_third_font_color = ContextCompat.getColor(context_, R.color.app_third_font_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // Only an Activity context fills activity; otherwise the field keeps its previous value
        // (null on first construction) and a warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("SummaryDetailAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        // Registered after the fields above are set, so a later view callback finds them in place.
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
        // There are no views to look up here; only the base hook runs.
        afterBaseAfterView();
    }

    @Override
    public void afterLoadData(BaseModelJson<List<SummaryDetailItemModel>> result) {
        // Zero delay, so the inherited handler runs on the UI thread whichever thread produced the
        // result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SummaryDetailAdapter_.super.afterLoadData(result);
            }

        }
        , 0);
    }

    @Override
    public void afterLoadMoreData(BaseModelJson<PagerResult<SummaryDetailItemModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SummaryDetailAdapter_.super.afterLoadMoreData(result);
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
                    // On the background thread this runs SummaryDetailAdapter.loadData, whose call
                    // to afterLoadData lands back in the override above and is posted to the UI
                    // thread.
                    SummaryDetailAdapter_.super.loadData(params);
                } catch (Throwable e) {
                    // A throwable from the task is passed to the default uncaught-exception
                    // handler rather than left inside the task.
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
                    // The arguments are captured as finals, so the task uses the values from this
                    // call even though it runs later.
                    SummaryDetailAdapter_.super.loadMoreData(pageNum, pageSize, isRefresh, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
