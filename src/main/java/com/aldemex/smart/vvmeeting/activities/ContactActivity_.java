/*
 * Extends ContactActivity with injection of the preferences, line colour, application, error
 * handler, adapter and shareURL extra. It binds recyclerView and mBarList once the layout is set,
 * then calls afterView. It also overrides getContactInfo so that each call first passes through
 * ContactActivityPermissionsDispatcher, using the permissionDispatcherCalled_ flag to tell the
 * outer call from the dispatcher's re-entry. IntentBuilder_ puts the shareURL extra on an Intent
 * and starts the activity.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ContactAdapter_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactActivity_
  extends ContactActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  public final Map<Class<?>, Object> beans_ = new HashMap<>();
  public static final String SHARE_URL_EXTRA = "shareURL";
  /**
   * True between the first call to getContactInfo and the dispatcher's re-entry, so the overridden
   * method knows whether to check permissions or load the data.
   */
  public boolean permissionDispatcherCalled_ ;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so that the listener registered in init_ attaches here;
    // the previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_contact);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    pref = new MyPref_(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    line_color = ContextCompat.getColor(this, R.color.line_color);
    app = MyApplication_.getInstance();
    myErrorHandler = MyErrorHandler_.getInstance_(this, null);
    // The adapter goes through setAdapter, so ContactActivity's assignment to myAdapter runs
    // before afterInject.
    setAdapter(ContactAdapter_.getInstance_(this, null));
    injectExtras_();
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

  public static ContactActivity_.IntentBuilder_ intent(Context context) {
    return new ContactActivity_.IntentBuilder_(context);
  }

  public static ContactActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ContactActivity_.IntentBuilder_(supportFragment);
  }

  public static ContactActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ContactActivity_.IntentBuilder_(fragment);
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
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    mBarList = hasViews.internalFindViewById(R.id.mBarList);
    // afterView comes after both views are bound; afterBaseRecyclerView relies on recyclerView and
    // mBarList being set.
    afterView();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(SHARE_URL_EXTRA)) {
        shareURL = ((String) extras_.getString(SHARE_URL_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ContactActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    // Clears the flag after the dispatcher's callback, including the denied path, so that a later
    // getContactInfo starts a fresh permission check.
    permissionDispatcherCalled_  = false;
  }

  /**
   * Trace with permission held: the first call sets the flag and enters the dispatcher; the
   * dispatcher calls back in here, the flag is true, so it resets and super loads data. Without
   * permission, the request is made and the flag stays true until the result arrives.
   */
  @Override
  public void getContactInfo() {
    if (!permissionDispatcherCalled_) {
      permissionDispatcherCalled_ = true;
      ContactActivityPermissionsDispatcher.getContactInfoWithPermissionCheck(this);
    } else {
      permissionDispatcherCalled_ = false;
      super.getContactInfo();
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ContactActivity_.IntentBuilder_> {

    public Fragment fragment_;
    public androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ContactActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ContactActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ContactActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Same launch order as the other builders: androidx fragment, then platform fragment, then
      // an Activity context. Any other context starts the activity without a result.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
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

    /**
     * Stored under the key that injectExtras_ reads as shareURL; when it is set, ContactActivity
     * does not build its own link.
     */
    public ContactActivity_.IntentBuilder_ shareURL(String shareURL) {
      return super.extra(SHARE_URL_EXTRA, shareURL);
    }

  }

}
