/*
 * Extends CommonWebViewActivity with dependency injection, view binding and intent building
 * through AndroidAnnotations. In onCreate, init_ injects the preferences, the application instance
 * and the title and method extras, then runs afterInject. After that, setContentView fires this
 * instance's notifier, and onViewChanged binds the title views, attaches a debounced click handler
 * to the image and calls afterView. IntentBuilder_ puts the two extras on an Intent and starts the
 * activity from a Context, a platform Fragment or an androidx Fragment.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonWebViewActivity_
  extends CommonWebViewActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Collects the listeners registered during init_; setContentView notifies them so that views are
   * looked up only after a layout exists.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds beans by class for getBean and putBean; a class that was never put returns null from
   * HashMap.get.
   */
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public static final String TITLE_EXTRA = "title";
  public static final String METHOD_EXTRA = "method";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped out so that registerOnViewChangedListener in init_ lands on
    // this instance's notifier; it is restored after super.onCreate so that later activities are
    // not affected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers notifyViewChanged, which runs onViewChanged and then afterView,
    // so afterView always sees bound fields.
    setContentView(R.layout.activity_common_web_view);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    pref = new MyPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    app = MyApplication_.getInstance();
    // Extras are read before afterInject so that the title and method are already set when it
    // runs.
    injectExtras_();
    supportRequestWindowFeature(2);
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static CommonWebViewActivity_.IntentBuilder_ intent(Context context) {
    return new CommonWebViewActivity_.IntentBuilder_(context);
  }

  public static CommonWebViewActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new CommonWebViewActivity_.IntentBuilder_(supportFragment);
  }

  public static CommonWebViewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new CommonWebViewActivity_.IntentBuilder_(fragment);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    txt_title = hasViews.internalFindViewById(R.id.txt_title);
    myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
    rl_title = hasViews.internalFindViewById(R.id.rl_title);
    ll_root = hasViews.internalFindViewById(R.id.ll_root);
    View view_image = hasViews.internalFindViewById(R.id.image);
    if (view_image != null) {
      view_image.setOnClickListener(new View.OnClickListener() {

        // Each listener instance keeps its own last-click time, starting at 0, so the first click
        // passes once uptime exceeds 600 ms.
        public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
        public long lastClickMilliseconds = 0L;

        @Override
        public void onClick(View view) {
          long now = SystemClock.uptimeMillis();
          // ignore repeated clicks within the minimum interval
          if (now - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
            return;
          }
          // Only accepted clicks move the timestamp. With clicks at uptimes 1000, 1500 and 1700,
          // the second is dropped (500 ≤ 600) and the third passes (700 since 1000).
          lastClickMilliseconds = now;
          CommonWebViewActivity_.this.image();
        }

      }
      );
    }
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras bundle, or a key that is missing, the title and method fields keep their
    // previous values.
    if (extras_!= null) {
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = ((String) extras_.getString(TITLE_EXTRA));
      }
      if (extras_.containsKey(METHOD_EXTRA)) {
        method = ((String) extras_.getString(METHOD_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that a replacement intent updates the title and method; fields whose
    // keys are missing are left unchanged.
    injectExtras_();
  }

  @Override
  public void changeTitle(final String title) {
    // Posts the base changeTitle to the UI thread with an empty id and zero delay, so callers on
    // any thread can update the title.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CommonWebViewActivity_.super.changeTitle(title);
      }

    }
    , 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CommonWebViewActivity_.IntentBuilder_> {

    public Fragment fragment_;
    public androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CommonWebViewActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CommonWebViewActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CommonWebViewActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Prefers the androidx fragment, then the platform fragment, then an Activity context, so that
     * the result comes back to whichever one created the builder.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so this path starts the activity
            // normally and the request code is not used.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stored under the title key that injectExtras_ reads on the receiving side.
     */
    public CommonWebViewActivity_.IntentBuilder_ title(String title) {
      return super.extra(TITLE_EXTRA, title);
    }

    public CommonWebViewActivity_.IntentBuilder_ method(String method) {
      return super.extra(METHOD_EXTRA, method);
    }

  }

}
