/*
 * Subclass of TimeZoneAdapter that fills in the parent's collaborators and moves its loading and
 * result callbacks onto the right threads. Both constructors and rebind run init_. init_ builds
 * the preference store, application, bus, error handler and REST client, sets activity when the
 * context is an Activity, registers for view-change notice, and then calls afterBaseInject.
 * loadData and loadMoreData run the parent's logic on a background executor. afterLoadData and
 * afterLoadMoreData hand the parent's handling back to the UI thread, and onViewChanged forwards
 * to afterBaseAfterView.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.AZItemEntity;
import com.leo.model.BaseModelJson;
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

public final class TimeZoneAdapter_ extends TimeZoneAdapter
    implements OnViewChangedListener
{

    public Context context_;
    public Object rootFragment_;

    public TimeZoneAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    /**
     * The fragment is kept only so the error handler can be built against it; with the
     * one-argument constructor rootFragment_ stays null.
     */
    public TimeZoneAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TimeZoneAdapter_ getInstance_(Context context) {
        return new TimeZoneAdapter_(context);
    }

    public static TimeZoneAdapter_ getInstance_(Context context, Object rootFragment) {
        return new TimeZoneAdapter_(context, rootFragment);
    }

    /**
     * Every collaborator is assigned before afterBaseInject runs, so the parent's hook can rely on
     * all of them being set.
     */
    private void init_() {
        pref = new MyPref_(context_);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // With a non-Activity context, activity is not assigned here; on a rebind it keeps
        // whatever value it already had.
        if (context_ instanceof Activity) {
            activity = (Activity)context_;
        } else {
            Log.w("TimeZoneAdapter_", (new StringBuilder()).append("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext Activity won't be populated").toString());
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        afterBaseInject();
    }

    /**
     * Swapping the context rebuilds every collaborator against the new one and registers this
     * listener again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void onViewChanged(HasViews hasviews) {
        afterBaseAfterView();
    }



    @Override
    public void afterLoadData(final BaseModelJson<List<AZItemEntity<String>>> result) {
        // The parent's handling of a loaded list runs on the main thread, posted with no delay,
        // because the load itself finishes on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TimeZoneAdapter_.super.afterLoadData((result));
            }

        }
        , 0L);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<AZItemEntity<String>>> result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                TimeZoneAdapter_.super.afterLoadMoreData((result));
            }

        }
        , 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... params) {
        // The parent's load runs off the main thread. Any Throwable goes to the process's default
        // uncaught-exception handler, so a failure is reported as if it were uncaught.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {



            @Override
            public void execute() {
                try {
                    TimeZoneAdapter_.super.loadData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    @CallSuper
    public void loadMoreData(final int pageIndex, final int PAGE_SIZE, final boolean showProgress, final Object... params) {
        // The paging arguments and extra params reach the parent's loadMoreData unchanged; only
        // the thread it runs on differs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {



            @Override
            public void execute() {
                try {
                    TimeZoneAdapter_.super.loadMoreData(pageIndex, PAGE_SIZE, showProgress, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
