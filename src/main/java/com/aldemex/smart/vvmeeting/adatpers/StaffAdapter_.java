/*
 * Extends StaffAdapter to fill in its dependencies and to move its loading work between threads.
 * init_ assigns the preference store, application, event bus, error handler, activity and REST
 * client, then calls afterBaseInject. loadData and loadMoreData run the inherited versions on a
 * background executor, while afterLoadData and afterLoadMoreData post the inherited versions to
 * the UI thread, so a load started from the UI runs off it and its result comes back on it.
 * onViewChanged looks up v_line once views exist and then calls afterBaseAfterView.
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

public final class StaffAdapter_
    extends StaffAdapter
    implements OnViewChangedListener
{

    public Context context_;
    /**
     * Stays null when the one-argument constructor is used; init_ passes it to the error handler
     * either way.
     */
    public Object rootFragment_;

    public StaffAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public StaffAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static StaffAdapter_ getInstance_(Context context) {
        return new StaffAdapter_(context);
    }

    public static StaffAdapter_ getInstance_(Context context, Object rootFragment) {
        return new StaffAdapter_(context, rootFragment);
    }

    /**
     * Both constructors and rebind end here, so every call builds a new preference store, error
     * handler and REST client and runs afterBaseInject again.
     */
    private void init_() {
        pref = new MyPref_(context_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // Only an Activity context fills activity; for any other context the field keeps its
        // previous value (null on first construction) and a warning is logged.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("StaffAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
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
        // v_line is assigned before afterBaseAfterView runs, so that hook already sees it.
        v_line = hasViews.internalFindViewById(R.id.v_line);
        afterBaseAfterView();
    }

    @Override
    public void afterLoadData(BaseModelJson<List<User>> result) {
        // Posted with zero delay, so the inherited handler runs on the UI thread whichever thread
        // delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StaffAdapter_.super.afterLoadData(result);
            }

        }
        , 0);
    }

    @Override
    public void afterLoadMoreData(BaseModelJson<PagerResult<User>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StaffAdapter_.super.afterLoadMoreData(result);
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
                    StaffAdapter_.super.loadData(params);
                } catch (Throwable e) {
                    // A throwable from the background task is passed to the default
                    // uncaught-exception handler rather than left inside the task.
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
                    StaffAdapter_.super.loadMoreData(pageNum, pageSize, isRefresh, params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
