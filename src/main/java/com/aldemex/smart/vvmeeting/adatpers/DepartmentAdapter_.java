/*
 * Extends DepartmentAdapter to fill in its fields on construction and to move its work between
 * threads. init_ sets the preferences, application, bus, error handler, activity and REST client
 * fields and registers for view changes. It then runs afterBaseInject, which can rely on all of
 * those fields. Calls to loadData and loadMoreData run the parent code on a background executor.
 * The parent's result handling runs on the UI thread, where notifyUI updates the empty view.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.BaseModelJson;
import com.leo.model.Department;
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

public final class DepartmentAdapter_ extends DepartmentAdapter
    implements OnViewChangedListener {

  public Context context_;
  public Object rootFragment_;

  public DepartmentAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public DepartmentAdapter_(Context context, Object rootFragment) {
    super(context);
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static DepartmentAdapter_ getInstance_(Context context) {
    return new DepartmentAdapter_(context);
  }

  public static DepartmentAdapter_ getInstance_(Context context, Object rootFragment) {
    return new DepartmentAdapter_(context, rootFragment);
  }

  /**
   * The fields are built from context_, so rebind reaches the same state as a new instance with
   * the new context. rootFragment_ is null when the one-argument constructor was used.
   */
  private void init_() {
    pref = new MyPref_(context_);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
    // activity is only filled in when the context is an Activity. Any other context leaves it
    // unchanged and logs a warning, and getItemView then builds rows from that unchanged value.
    if (context_ instanceof Activity) {
      activity = ((Activity) context_);
    } else {
      Log.w("DepartmentAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
    }
    // Registering here lets a later view notification reach onViewChanged and so
    // afterBaseAfterView.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    myRestClient = new MyRestClient_(context_);
    afterBaseInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    afterBaseAfterView();
  }

  @Override
  public void afterLoadData(final BaseModelJson<List<Department>> result) {
    // Posts the parent's handling to the UI thread with no delay. The background fetch in
    // DepartmentAdapter.loadData calls this method, so the state view changes on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        DepartmentAdapter_.super.afterLoadData(result);
      }
    }, 0L);
  }

  @Override
  public void afterLoadMoreData(final BaseModelJson<PagerResult<Department>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        DepartmentAdapter_.super.afterLoadMoreData(result);
      }
    }, 0L);
  }

  @Override
  @CallSuper
  public void loadData(final Object... objects) {
    // The parent loadData makes a blocking REST call, so it is run on a background thread. The
    // caller returns before the data arrives.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          DepartmentAdapter_.super.loadData(objects);
        } catch (Throwable e) {
          // Throwables from the background work go to the default uncaught-exception handler
          // instead of propagating out of execute.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void loadMoreData(final int pageIndex, final int pageSize, final boolean isRefresh,
                           final Object... objects) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          DepartmentAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
