/*
 * Subclass that supplies what MainActivity's annotations declare. It injects beans, preferences
 * and tab titles, binds bottom_navigation_bar once content is set, and runs showRemoved and toJoin
 * on the UI thread after one second. It also maps request 2000 results to onStart and routes
 * checkPermissions through MainActivityPermissionsDispatcher. Creation runs init_ before
 * super.onCreate, then sets the layout; the view-changed notification from that call triggers
 * onViewChanged. IntentBuilder_ starts this activity from a context or from either fragment type.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.leo.model.JoinParam;
import com.leo.model.ScheduleMeeting;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class MainActivity_ extends MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  public static final String JOIN_PARAM_EXTRA = "joinParam";
  public static final String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";

  /**
   * Collects the view-changed listeners registered during init_. Every setContentView override
   * notifies it, so views are bound only after a layout exists.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * True between this class handing a checkPermissions call to the dispatcher and the dispatcher
   * calling back. While it is set, the callback runs the real body instead of asking again.
   */
  public boolean permissionDispatcherCalled_;

  public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in so that registerOnViewChangedListener in init_ lands on this
    // instance's notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Beans, preferences and resources are set before super.onCreate, so they are already
    // available during the base class's creation.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_main);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    pref = new MyPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    tabTitle = resources_.getStringArray(R.array.tabTitle);
    app = MyApplication_.getInstance();
    meetingHelp = MeetingHelp_.getInstance_(this);
    myBackgroundTask = MyBackgroundTask_.getInstance_(this);
    ottoBus = OttoBus_.getInstance_(this);
    userDao = UserDAO_.getInstance_(this, null);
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

  public static MainActivity_.IntentBuilder_ intent(Context context) {
    return new MainActivity_.IntentBuilder_(context);
  }

  public static MainActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new MainActivity_.IntentBuilder_(fragment);
  }

  public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new MainActivity_.IntentBuilder_(supportFragment);
  }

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
    // bottom_navigation_bar is null until a content view is set. afterView runs only after it is
    // bound.
    bottom_navigation_bar = ((BottomNavigationBar) hasViews.internalFindViewById(R.id.bottom_navigation_bar));
    afterView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 2000:
      // A missing intent, or one without extras, gives an empty Bundle, so the lookups return null
      // instead of failing on data. The keys match the extra parameter names of onStart.
      Bundle extras_ = (data!= null && data.getExtras() != null? data.getExtras(): new Bundle());
      onStart(resultCode, (ScheduleMeeting) Parcels.unwrap(extras_.getParcelable("scheduleMeeting")), (JoinParam) Parcels.unwrap(extras_.getParcelable("joinParam")));
      break;
      default:
        break;
    }
  }

  @Override
  public void showRemoved() {
    // The body runs on the main thread after 1000 ms. For example, a login callback at time t
    // starts the logout flow at t plus one second. toJoin below uses the same delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MainActivity_.super.showRemoved();
      }
    }, 1000);
  }

  @Override
  public void toJoin() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        MainActivity_.super.toJoin();
      }
    }, 1000);
  }

  @Override
  @Subscribe
  public void refresh(String action) {
    super.refresh(action);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    MainActivityPermissionsDispatcher.onRequestPermissionsResult(MainActivity_.this, requestCode, grantResults);
    // The flag is reset after every result, so a denial does not leave the next checkPermissions
    // call treated as the dispatcher's callback.
    permissionDispatcherCalled_ = false;
  }

  @Override
  public void checkPermissions(ScheduleMeeting scheduleMeeting) {
    // The first call sets the flag and hands off to the dispatcher. With permissions already held,
    // the dispatcher calls back at once; the flag is true, so it is reset and MainActivity's body
    // runs. Without them, the flag stays true until the grant callback, or until
    // onRequestPermissionsResult clears it on denial.
    if (permissionDispatcherCalled_) {
      permissionDispatcherCalled_ = false;
      super.checkPermissions(scheduleMeeting);
    } else {
      permissionDispatcherCalled_ = true;
      MainActivityPermissionsDispatcher.checkPermissionsWithPermissionCheck(MainActivity_.this, scheduleMeeting);
    }
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<MainActivity_.IntentBuilder_> {

    public Fragment fragment_;
    public androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MainActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), MainActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), MainActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the support fragment, then the platform fragment, then an Activity context. Any
      // other context can only start the activity without a result.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
