/*
 * Subclass of PmiActivity that, through the AndroidAnnotations runtime, injects its dependencies,
 * binds its views once a layout is set, moves four operations onto background or UI threads, and
 * builds Intents that launch it. onCreate first calls init_ to fill the preferences, application,
 * DAO, error handler and REST client fields, then sets activity_pmi. Each setContentView overload
 * notifies onViewChanged, which looks up the views, hooks the password switch and only then calls
 * afterView. getUserInfo and updatePMIPassword run their superclass bodies on a background
 * executor, while afterGetUserInfo and afterUpdatePMIPassword post theirs to the UI thread, so
 * background work can hand its result back to code that touches views.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PmiActivity_
    extends PmiActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity on it, and the setContentView overrides
     * fire it, so view binding happens whenever the content is replaced.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so each class maps to at most one
     * bean and a second putBean replaces the first; starts empty.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current lets the registerOnViewChangedListener call
        // inside init_ land on onViewChangedNotifier_; the previous notifier is put back right
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the superclass's onCreate and afterInject
        // already see the injected fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, which ends in notifyViewChanged, so
        // onViewChanged and afterView run here.
        setContentView(R.layout.activity_pmi);
    }

    @SuppressWarnings({
         "unchecked", "TypeParameterUnusedInFormals"
     })
    @Override
    public<T extends View >T internalFindViewById(int id) {
        // The cast is unchecked and its type comes from the assignment target, so a view of
        // another class under the id fails only with a ClassCastException at that assignment; an
        // id not in the layout gives null.
        return ((T) findViewById(id));
    }

    /**
     * Every field is assigned before afterInject runs, so afterInject can use them all; the views
     * are not bound yet at this point.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        userDAO = UserDAO_.getInstance_(this, null);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change rebinds the view fields to the new hierarchy.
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

    public static PmiActivity_ .IntentBuilder_ intent(Context context) {
        return new PmiActivity_ .IntentBuilder_(context);
    }

    public static PmiActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PmiActivity_ .IntentBuilder_(fragment);
    }

    public static PmiActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PmiActivity_ .IntentBuilder_(supportFragment);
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
        // Each lookup yields null when the current layout lacks that id.
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        txt_pmi = hasViews.internalFindViewById(R.id.txt_pmi);
        pmi_password = hasViews.internalFindViewById(R.id.pmi_password);
        rl_password = hasViews.internalFindViewById(R.id.rl_password);
        switch_password = hasViews.internalFindViewById(R.id.switch_password);
        {
            Switch view = switch_password;
            // The listener is attached only when the switch exists; each toggle forwards its
            // checked state to switch_password.
            if (view!= null) {
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PmiActivity_ .this.switch_password(isChecked);
                    }

                }
                );
            }
        }
        // Runs last, so afterView sees every bound view and the switch listener already in place.
        afterView();
    }

    @Override
    public void afterGetUserInfo() {
        // Posting with delay 0 hands the superclass body to the main thread, so it may touch views
        // even when called from the background task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PmiActivity_.      super.afterGetUserInfo();
            }

        }
        , 0);
    }

    @Override
    public void afterUpdatePMIPassword(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PmiActivity_.      super.afterUpdatePMIPassword(result);
            }

        }
        , 0);
    }

    @Override
    public void getUserInfo() {
        // The superclass body runs off the main thread; any Throwable is passed to the process's
        // default uncaught-exception handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PmiActivity_.super.getUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updatePMIPassword() {
        // Same pattern as getUserInfo: the password update runs in the background and its
        // Throwables go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PmiActivity_.super.updatePMIPassword();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for the Intent that opens PmiActivity_, returned by the three intent(...)
     * factories.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PmiActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PmiActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context the Intent is built against, and
            // the fragment is kept so that startForResult can start from it.
            super(fragment.getActivity(), PmiActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PmiActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, so the result returns to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // An Activity context gets the result back through ActivityCompat; any other
                    // context can only start the activity plainly, so requestCode is dropped and
                    // no result is delivered.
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
