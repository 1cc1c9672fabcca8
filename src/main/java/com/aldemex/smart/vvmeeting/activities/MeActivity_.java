/*
 * A subclass of MeActivity that supplies what its annotations ask for. It injects preferences,
 * strings, the application, helpers and the REST client before the base onCreate, then binds views
 * and debounced click listeners once the layout is set. It moves checkAppVersion to a background
 * executor and afterCheckAppVersion to the main thread, and routes checkPermissions through
 * MeActivityPermissionsDispatcher. The permissionDispatcherCalled_ flag lets checkPermissions tell
 * the user's first call apart from the dispatcher's callback. IntentBuilder_ starts this screen
 * from a context or from either kind of fragment.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.AppVersion;
import com.leo.model.BaseModelJson;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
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

public final class MeActivity_
    extends MeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during init_, so that onViewChanged runs once the layout is
     * set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * True between the user's call to checkPermissions and the dispatcher's callback. It is
     * cleared in checkPermissions and again after every permission result.
     */
    public boolean permissionDispatcherCalled_;
    /**
     * Per-class bean map behind getBean and putBean.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in during injection so that the registration in
        // init_ attaches to it. The previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // base class's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers notifyViewChanged, which binds the views in
        // onViewChanged. The view fields are null until then.
        setContentView(R.layout.activity_me);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, and an id not in the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pri = resources_.getString(R.string.pri);
        app = MyApplication_.getInstance();
        meetingHelp = MeetingHelp_.getInstance_(this);
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        // Each activity instance gets a new REST client, and MeActivity.afterBaseView attaches
        // myErrorHandler to it.
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listeners, so the views are rebound whichever
        // overload is used.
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

    public static MeActivity_.IntentBuilder_ intent(Context context) {
        return new MeActivity_.IntentBuilder_(context);
    }

    public static MeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MeActivity_.IntentBuilder_(fragment);
    }

    public static MeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MeActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Returns null when no bean was stored for that class.
        return ((T) beans_ .get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id each time the content changes. An id missing from the layout
        // leaves its field null.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        txt_nickname = ((TextView) hasViews.internalFindViewById(R.id.txt_nickname));
        img_avatar = ((TextView) hasViews.internalFindViewById(R.id.img_avatar));
        txt_email = ((TextView) hasViews.internalFindViewById(R.id.txt_email));
        txt_company_name = ((TextView) hasViews.internalFindViewById(R.id.txt_company_name));
        txt_version = ((TextView) hasViews.internalFindViewById(R.id.txt_version));
        View view_feedback = hasViews.internalFindViewById(R.id.txt_feedback);
        View view_logout = hasViews.internalFindViewById(R.id.txt_logout);
        View view_upgrade = hasViews.internalFindViewById(R.id.txt_upgrade);
        View view_about = hasViews.internalFindViewById(R.id.txt_about);
        View view_profile = hasViews.internalFindViewById(R.id.rl_profile);
        View view_setting = hasViews.internalFindViewById(R.id.txt_setting);
        // A listener is attached only if that view exists in the layout.
        if (view_feedback!= null) {
            view_feedback.setOnClickListener(new View.OnClickListener() {


                // Debounce window: a click within 600 ms of the last accepted one is dropped. For
                // example, after a click accepted at 1000 ms, a click at 1500 ms is ignored (500 ≤
                // 600) and one at 1601 ms is accepted.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                // Each listener keeps its own timestamp, so a quick tap on one button never blocks
                // another. Uptime is normally far above 600 ms, so the first click passes.
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view_feedback) {
                    // uptimeMillis does not jump when the wall clock is changed, so the measured
                    // interval stays correct.
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds-lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    // Only accepted clicks move the timestamp, so a burst of taps is measured from
                    // the last tap that ran.
                    lastClickMilliseconds = nowClickMilliseconds;
                    txt_feedback();
                }

            }
            );
        }
        if (view_logout!= null) {
            view_logout.setOnClickListener(new View.OnClickListener() {


                // This window keeps a double tap from stacking two logout confirmation dialogs.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view_logout) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds-lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    txt_logout();
                }

            }
            );
        }
        if (view_upgrade!= null) {
            view_upgrade.setOnClickListener(new View.OnClickListener() {


                // Debouncing here keeps a double tap from starting two permission rounds and two
                // version queries.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view_upgrade) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds-lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    txt_upgrade();
                }

            }
            );
        }
        if (view_about!= null) {
            view_about.setOnClickListener(new View.OnClickListener() {


                // The privacy page listener uses the same 600 ms window with its own timestamp.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view_about) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds-lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    txt_about();
                }

            }
            );
        }
        if (view_profile!= null) {
            view_profile.setOnClickListener(new View.OnClickListener() {


                // Debouncing matters here because each accepted tap starts the profile screen for
                // result 2000.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view_profile) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds-lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    rl_profile();
                }

            }
            );
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new View.OnClickListener() {


                // The settings listener is debounced independently of the others.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view_setting) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds-lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    txt_setting();
                }

            }
            );
        }
        // Runs only after every listener is attached, so afterView sees fully bound views.
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first and deals with the install-permission result. Then request
        // 2000 from the profile screen goes to onLogout, and any other code stops here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                onLogout(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void afterCheckAppVersion(final BaseModelJson<AppVersion> appVersion, final boolean isShowUp) {
        // Posts the base method to the main thread with no delay, because it shows dialogs and
        // toasts. The background caller returns at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MeActivity_.super.afterCheckAppVersion(appVersion, isShowUp);
            }
        }
        , 0);
    }

    @Override
    public void checkAppVersion(final boolean isShowUp) {
        // Runs the blocking network request on the background executor, with an empty id, no delay
        // and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Any throwable is passed to the default uncaught-exception handler instead of
                    // being dropped silently.
                    MeActivity_.super.checkAppVersion(isShowUp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher receives the result after the base class does. The flag is then cleared
        // so the next tap starts a fresh permission round, even after a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    // The first call goes through the permission dispatcher, which calls back here once permissions are granted.
    @Override
    public void checkPermissions() {
        // The first call finds the flag false, sets it and asks the dispatcher. The dispatcher
        // then calls back here, finds the flag true, clears it and runs MeActivity's body. Without
        // the flag, that callback would go back into the dispatcher again.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            MeActivityPermissionsDispatcher.checkPermissionsWithPermissionCheck(this);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions();
        }
    }

    /**
     * Builds the intent that starts this activity, optionally for a result.
     * 
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeActivity_.IntentBuilder_>
    {

        /**
         * The matching constructor sets at most one of these two fields, and startForResult checks
         * the support fragment first.
         */
        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), MeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then framework fragment, then an Activity context.
            // Any other context falls back to startActivity, where the request code is not used.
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

    }

}
