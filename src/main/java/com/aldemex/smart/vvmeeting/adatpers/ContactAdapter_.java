/*
 * Extends ContactAdapter so that its dependencies are filled in when it is built and its load
 * calls run on the right threads. init_ sets the preferences, application, bus, error handler,
 * activity and REST client fields, registers for view-change callbacks, and only then calls
 * afterBaseInject. loadData and loadMoreData hand the parent's work to a background executor.
 * afterLoadData and afterLoadMoreData post the parent's handling back to the UI thread, so results
 * fetched in the background are applied there.
 */
package com.aldemex.smart.vvmeeting.adatpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.leo.model.AZItemEntity;
import com.leo.model.BaseModelJson;
import com.leo.model.PagerResult;
import com.leo.model.PhoneInfo;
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

public final class ContactAdapter_ extends ContactAdapter
    implements OnViewChangedListener {

  public Context context_;
  public Object rootFragment_;

  public ContactAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public ContactAdapter_(Context context, Object rootFragment) {
    super(context);
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static ContactAdapter_ getInstance_(Context context) {
    return new ContactAdapter_(context);
  }

  public static ContactAdapter_ getInstance_(Context context, Object rootFragment) {
    return new ContactAdapter_(context, rootFragment);
  }

  /**
   * afterBaseInject comes last so it sees every field set. myErrorHandler receives rootFragment_,
   * which is null when the one-argument constructor was used.
   */
  private void init_() {
    pref = new MyPref_(context_);
    app = MyApplication_.getInstance();
    ottoBus = OttoBus_.getInstance_(context_);
    myErrorHandler = MyErrorHandler_.getInstance_(context_, rootFragment_);
    // activity is assigned only when the context is an Activity. With any other context it keeps
    // its previous value and only a warning is logged.
    if (context_ instanceof Activity) {
      activity = ((Activity) context_);
    } else {
      Log.w("ContactAdapter_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
    }
    // After registering, view-change notifications reach onViewChanged, which forwards them to
    // afterBaseAfterView.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    myRestClient = new MyRestClient_(context_);
    afterBaseInject();
  }

  /**
   * Takes a new context and reruns init_, which rebuilds every injected field from it.
   * rootFragment_ is left as it was.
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
  public void afterLoadData(final BaseModelJson<List<AZItemEntity<PhoneInfo>>> result) {
    // The empty id and zero delay post the parent call to the UI thread to run as soon as
    // possible.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ContactAdapter_.super.afterLoadData(result);
      }
    }, 0L);
  }

  @Override
  public void afterLoadMoreData(final BaseModelJson<PagerResult<AZItemEntity<PhoneInfo>>> result) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ContactAdapter_.super.afterLoadMoreData(result);
      }
    }, 0L);
  }

  @Override
  @CallSuper
  public void loadData(final Object... objects) {
    // loadData returns at once and the parent load runs on a background thread. The parent load
    // must send its result back through afterLoadData.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ContactAdapter_.super.loadData(objects);
        } catch (Throwable e) {
          // Any Throwable from the background load goes to the default uncaught-exception handler
          // instead of leaving execute.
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
          ContactAdapter_.super.loadMoreData(pageIndex, pageSize, isRefresh, objects);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
