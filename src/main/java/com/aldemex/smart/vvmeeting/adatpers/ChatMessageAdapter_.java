/*
 * Subclass of ChatMessageAdapter that fills its injected fields and moves the annotated methods
 * onto the right threads. Each constructor stores the context and runs init_, which builds the
 * preferences, application, bus, error handler and REST client. It sets activity when the context
 * is an Activity, registers for view-change notices and then calls afterBaseInject. When the
 * notifier fires, onViewChanged runs afterBaseAfterView. loadData and loadMoreData run their
 * superclass versions on a background executor, and the two result handlers post theirs to the UI
 * thread.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.zoomhelper.model.SocketModel;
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

public final class ChatMessageAdapter_
    extends ChatMessageAdapter
    implements OnViewChangedListener
{

    public Context context_;

    public ChatMessageAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static ChatMessageAdapter_ getInstance_(Context context) {
        return new ChatMessageAdapter_(context);
    }

    /**
     * rootFragment_ must be set before this runs for the error handler to receive it; the
     * one-argument constructor leaves it null.
     */
    private void init_() {
        {
            pref = new MyPref_(context_);
        }
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(context_);
        myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
        // With a non-Activity context, activity keeps its previous value, null on first init, and
        // only a warning is logged, so getItemView then builds rows with that value.
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("ChatMessageAdapter_", ("Due to Context class "+ context_ .getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(context_);
        // afterBaseInject runs last so the REST client and error handler it links already exist.
        afterBaseInject();
    }

    /**
     * Reruns init_ with the new context, which rebuilds the preferences and REST client and
     * registers this adapter again.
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
    public void afterLoadData(final BaseModelJson<List<SocketModel>> result) {
        // Posts the superclass handler to the UI thread with no delay, so
        // ChatMessageAdapter.loadData can call it from the background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatMessageAdapter_.super.afterLoadData(result);
            }
        }
        , 0L);
    }

    public Object rootFragment_;

    public ChatMessageAdapter_(Context context, Object rootFragment) {
        super(context);
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ChatMessageAdapter_ getInstance_(Context context, Object rootFragment) {
        return new ChatMessageAdapter_(context, rootFragment);
    }

    @Override
    public void afterLoadMoreData(final BaseModelJson<PagerResult<SocketModel>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChatMessageAdapter_.super.afterLoadMoreData(result);
            }
        }
        , 0L);
    }

    @Override
    @CallSuper
    public void loadData(final Object... params) {
        // Any Throwable from the superclass load on the worker thread is passed to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatMessageAdapter_.super.loadData(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    @CallSuper
    public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh, final Object... objs) {
        // Same background dispatch as loadData, with the paging arguments captured as finals for
        // the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ChatMessageAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objs);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
