/*
 * Subclass of WelcomeActivity that fills its injected fields, runs its lifecycle hooks in order
 * and moves chosen methods onto other threads. onCreate runs init_ to build the preferences,
 * application, error handler, bus, background task, helper and REST client, then calls
 * afterInject. setContentView then fires the notifier, which calls onViewChanged and so afterView.
 * checkAppVersion runs the superclass check on a background executor, and afterCheckAppVersion
 * posts the superclass handler back to the UI thread. IntentBuilder_ starts this activity from a
 * context or from either kind of fragment.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.leo.model.AppVersion;
import com.leo.model.BaseModelJson;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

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

public final class WelcomeActivity_ extends com.aldemex.smart.vvmeeting.activities.WelcomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while init_ runs, so setContentView can notify them once
     * the views exist.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class, so it holds one bean per class and a
     * second put for the same class replaces the first.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registrations made while fields are
        // built land on this activity's notifier; the previous notifier is restored right after
        // super.onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the overridden setContentView, so afterView runs
        // only after the fields, afterInject and super.onCreate are done.
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every field is assigned before afterInject runs, so afterInject can use all of them; the
     * listener registration goes to the notifier that onCreate installed.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        ottoBus = OttoBus_.getInstance_(this);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        meetingHelp = MeetingHelp_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the superclass has attached the views,
        // so afterView can look them up through internalFindViewById.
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

    public static WelcomeActivity_ .IntentBuilder_ intent(Context context) {
        return new WelcomeActivity_ .IntentBuilder_(context);
    }

    public static WelcomeActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WelcomeActivity_ .IntentBuilder_(fragment);
    }

    public static WelcomeActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WelcomeActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> classType) {
        // Returns null when no bean was put for this class.
        return ((T) beans_.get(classType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >void putBean(Class<T> classType, T bean) {
        beans_.put(classType, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterView();
    }

    @Override
    public void afterCheckAppVersion(final BaseModelJson<AppVersion> result, final boolean isChecked) {
        // Runs the superclass handler on the UI thread after a 100 ms delay, so a background
        // caller can pass the result straight in.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WelcomeActivity_.super.afterCheckAppVersion(result, isChecked);
            }
        }
        , 100L);
    }

    @Override
    public void checkAppVersion(final boolean isChecked) {
        // The superclass check runs on a background executor with no delay; any Throwable it
        // throws is handed to the default uncaught-exception handler instead of being lost on the
        // worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WelcomeActivity_.super.checkAppVersion(isChecked);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Subscribe lets the Otto bus deliver String events here, and the superclass then handles
     * them.
     */
    @Override
    @Subscribe
    public void finishThis(String finishCode) {
        super.finishThis(finishCode);
    }

    /**
     * Makes checkPermissions alternate: while false, a call goes to the dispatcher; while true, it
     * goes to the superclass and clears the flag.
     */
    public boolean permissionDispatcherCalled_;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Cleared after the dispatcher has handled the result, so the next checkPermissions call
        // starts again at the dispatcher.
        permissionDispatcherCalled_ = false;
    }

    @Override
    public void checkPermissions() {
        // Example: with the flag false, a first call sets it and asks the dispatcher; a second
        // call before any result clears it and runs super.checkPermissions.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            WelcomeActivityPermissionsDispatcher.checkPermissionsWithPermissionCheck(this);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions();
        }
    }

    /**
     * The fragment constructors take the context from fragment.getActivity() and keep the fragment
     * so startForResult can launch through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WelcomeActivity_ .IntentBuilder_>
    {

        public androidx.fragment.app.Fragment fragmentSupport_;
        public android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WelcomeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WelcomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WelcomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, then platform fragment, then an
            // Activity context; any other context falls back to startActivity, so no result comes
            // back for requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
