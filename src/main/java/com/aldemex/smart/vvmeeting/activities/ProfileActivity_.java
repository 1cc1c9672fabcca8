/*
 * Subclass of ProfileActivity that injects preferences, application, DAO, error handler, Otto bus
 * and REST client, binds the profile views once activity_profile is set, and routes
 * checkPermissions through ProfileActivityPermissionsDispatcher. The permission path shares the
 * permissionDispatcherCalled_ flag between checkPermissions and onRequestPermissionsResult, so the
 * superclass body runs only after the permission check passes. IntentBuilder_ builds Intents that
 * start this activity from a context or from either kind of fragment.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_
    extends ProfileActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current lets init_ register the activity on it; the
        // previous notifier comes back once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because of the override below, setting the layout ends in onViewChanged, which binds
        // views and calls afterView.
        setContentView(R.layout.activity_profile);
    }

    @SuppressWarnings({
         "unchecked", "TypeParameterUnusedInFormals"
     })
    @Override
    public<T extends View >T internalFindViewById(int id) {
        // Returns null for an id the layout lacks; the generic cast is unchecked, so a type
        // mismatch surfaces as a ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    /**
     * Fields are injected before afterInject and before super.onCreate, but the views are still
     * unbound here.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        userDao = UserDAO_.getInstance_(this, null);
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        ottoBus = OttoBus_.getInstance_(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding on every setContentView keeps the view fields pointing at the current
        // hierarchy.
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

    public static ProfileActivity_ .IntentBuilder_ intent(Context context) {
        return new ProfileActivity_ .IntentBuilder_(context);
    }

    public static ProfileActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ProfileActivity_ .IntentBuilder_(fragment);
    }

    public static ProfileActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ProfileActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null.
        img_avatar = hasViews.internalFindViewById(R.id.img_avatar);
        txt_nickname = hasViews.internalFindViewById(R.id.txt_nickname);
        txt_phone = hasViews.internalFindViewById(R.id.txt_phone);
        txt_email = hasViews.internalFindViewById(R.id.txt_email);
        txt_department = hasViews.internalFindViewById(R.id.txt_department);
        txt_work_no = hasViews.internalFindViewById(R.id.txt_work_no);
        txt_company = hasViews.internalFindViewById(R.id.txt_company);
        txt_title = hasViews.internalFindViewById(R.id.txt_title);
        switch_traffic = hasViews.internalFindViewById(R.id.switch_traffic);
        {
            Switch view = switch_traffic;
            // Only a found switch gets the listener, which forwards each checked change to
            // switch_traffic, where it is stored in the preference.
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ProfileActivity_ .this.switch_traffic(isChecked);
                    }

                }
                );
            }
        }
        // Called after all bindings so afterView can rely on them.
        afterView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The framework result is passed up first, then the dispatcher decides whether to re-enter
        // checkPermissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Clearing the flag here also resets the cycle after a denial, so the next
        // checkPermissions call starts a fresh check.
        permissionDispatcherCalled_ = false;
    }

    /**
     * True while a check is in progress, from the first checkPermissions call until its re-entry
     * from the dispatcher or the permission result.
     */
    public boolean permissionDispatcherCalled_;

    @Override
    public void checkPermissions() {
        // Trace: the first call sets the flag and asks the dispatcher. If the permissions are
        // held, it calls checkPermissions again at once, finds the flag true, clears it and runs
        // the superclass body. Otherwise the request is made, and the same re-entry happens from
        // onRequestPermissionsResult once the grant arrives.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            ProfileActivityPermissionsDispatcher.checkPermissionsWithPermissionCheck(this);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions();
        }
    }

    /**
     * Fluent builder for the Intent that opens ProfileActivity_, returned by the three intent(...)
     * factories.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProfileActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ProfileActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Intent's context, and the fragment is
            // kept to start from it.
            super(fragment.getActivity(), ProfileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ProfileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a framework fragment, then the context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context can only start the activity plainly, so requestCode
                    // is dropped and no result comes back.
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
