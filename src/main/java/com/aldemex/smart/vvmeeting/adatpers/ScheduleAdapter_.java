/*
 * Concrete ScheduleAdapter that supplies its dependencies and its threading. init_ fills the
 * preferences, the today/tomorrow strings, the application, event bus, error handler, activity and
 * REST client, then calls afterBaseInject. loadData and loadMoreData run the parent's work on a
 * background executor. When that work calls afterLoadData or afterLoadMoreData, dispatch lands on
 * the overrides here, which post the parent's handling to the UI thread. onViewChanged triggers
 * afterBaseAfterView.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.CallSuper;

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

public final class ScheduleAdapter_ extends ScheduleAdapter
    implements OnViewChangedListener
{

    public Context context_;
    public Object rootFragment_;

    public ScheduleAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public ScheduleAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ScheduleAdapter_ getInstance_(Context context) {
        return new ScheduleAdapter_(context);
    }

    public static ScheduleAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ScheduleAdapter_(context, rootFragment);
    }

    /**
     * Every field is assigned before afterBaseInject runs. The today and tomorrow strings must be
     * set here, because ScheduleAdapter formats its group labels with them.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        pref = new MyPref_(context_);
        today = resources_.getString(R.string.today);
        tomorrow = resources_.getString(R.string.tomorrow);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // activity is assigned only when the context is an Activity; otherwise a warning is logged
        // and the field keeps its previous value.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("ScheduleAdapter_", ((("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext Activity won't be populated"))
            );
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Reruns the whole of init_ with the new context, which creates a new preferences object and
     * REST client and registers this listener again; rootFragment_ is unchanged.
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
    public void afterLoadData(final BaseModelJson<List<ScheduleDayItem>> result) {
        // Uses an empty id and zero delay, so the parent's handler is queued on the main thread
        // rather than run on the worker thread that produced the result.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ScheduleAdapter_.super.afterLoadData(result);
            }

        }
            , 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<ScheduleDayItem>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ScheduleAdapter_.super.afterLoadMoreData(result);
            }

        }
            , 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... objects){
        // Any Throwable from the parent's load is passed to the default uncaught exception handler
        // of the worker thread rather than ending silently inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    ScheduleAdapter_.super.loadData(objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    @CallSuper
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objects){
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            public void execute() {
                try {
                    ScheduleAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
