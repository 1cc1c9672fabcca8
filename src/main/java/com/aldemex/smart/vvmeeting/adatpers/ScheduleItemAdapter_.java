/*
 * Concrete ScheduleItemAdapter that wires its dependencies and moves its loading off the main
 * thread. init_ fills the preferences, application, event bus, error handler, activity and REST
 * client, registers for view-change callbacks and then calls afterBaseInject. ScheduleItemAdapter
 * overrides neither load method, so the background tasks here run BaseRecyclerViewAdapter's
 * loadData and loadMoreData. Any afterLoadData or afterLoadMoreData call they make is routed to
 * the overrides below and posted to the UI thread.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.ScheduleItem;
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

public final class ScheduleItemAdapter_ extends ScheduleItemAdapter
        implements OnViewChangedListener {
    public Context context_;
    public Object rootFragment_;

    public ScheduleItemAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public ScheduleItemAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ScheduleItemAdapter_ getInstance_(Context context) {
        return new ScheduleItemAdapter_(context);
    }

    public static ScheduleItemAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ScheduleItemAdapter_(context, rootFragment);
    }

    /**
     * Unlike ScheduleAdapter_, this reads no string resources. All fields are assigned before
     * afterBaseInject, so that hook runs on a fully wired object.
     */
    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // A context that is not an Activity leaves activity unassigned and only logs a warning.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("ScheduleItemAdapter_", ((("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"))
            );
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Repeats the full init_ for the new context, which means fresh preferences, a new REST client
     * and another listener registration; rootFragment_ stays as given at construction.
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
    public void afterLoadData(final BaseModelJson<List<ScheduleItem>> result) {
        // Posted with no delay, so the parent's result handling runs on the main thread even when
        // this is called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        ScheduleItemAdapter_.super.afterLoadData(result);
                    }

                }
                , 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<ScheduleItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        ScheduleItemAdapter_.super.afterLoadMoreData(result);
                    }

                }
                , 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects) {
        // The arguments are captured as final and passed on unchanged. A Throwable from the
        // parent's work is forwarded to the default uncaught exception handler on the worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

                    public void execute() {
                        try {
                            ScheduleItemAdapter_.super.loadData(objects);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }

                }
        );
    }

    @Override
    @CallSuper
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects) {
        // Follows the same pattern as loadData and keeps the page index, size and refresh flag
        // intact for the parent call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

                    public void execute() {
                        try {
                            ScheduleItemAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }

                }
        );
    }
}
