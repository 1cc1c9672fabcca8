/*
 * Subclass of HomeFragment that does its wiring: injected helpers, view binding, click handling,
 * thread switching and the camera permission check. onCreate makes this fragment's notifier the
 * current one while init_ fills the preference, application, DAO, error-handler, bus and
 * REST-client fields, so that init_ can register this class as a view listener. onCreateView keeps
 * the superclass view, or inflates fragment_home if there is none. onViewCreated then fires
 * onViewChanged, which binds the view fields, attaches debounced click listeners and calls
 * afterView. Several overrides move the superclass logic onto the UI thread or a background
 * executor.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.ScheduleMeeting;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.UserDAO_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete fragment to instantiate in place of HomeFragment, as the builder below does.
 */
public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Root view from onCreateView, or null before it runs and after onDestroyView;
     * internalFindViewById depends on it.
     */
    public View contentView_;
    /**
     * Collects the listeners registered while it is the current notifier and calls them from
     * onViewCreated.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Separates an outside call to checkPermissions, which goes through the dispatcher, from the
     * dispatcher calling it back, which runs the superclass logic.
     */
    public boolean permissionDispatcherCalled_ = false;
    /**
     * One bean per class, served by getBean and putBean; getBean returns null for a class never
     * stored.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before init_, because registerOnViewChangedListener adds to whichever notifier
        // is current. The previous notifier is restored at the end so that later registrations
        // elsewhere do not land here. init_ runs before super.onCreate so the injected fields are
        // already set when the superclass onCreate uses them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        View view = contentView_;
        // With no root view every lookup yields null, so onViewChanged leaves the fields null and
        // attaches no listeners.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view. fragment_home is inflated only when it returns
        // null, with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the fragment holds none of the destroyed hierarchy. They
        // are bound again by onViewChanged the next time the view is created.
        super.onDestroyView();
        contentView_ = null;
        myTitleBar = null;
        txt_help = null;
        txt_name = null;
        txt_avatar = null;
        txt_meeting_number = null;
        txt_topic = null;
        txt_date = null;
        txt_time = null;
        img_avatar = null;
        ll_help = null;
        rl_meeting_info = null;
    }

    /**
     * Runs inside onCreate, so getActivity() is already available. The DAO and error handler also
     * receive this fragment, which implements BeanHolder.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        userDao = UserDAO_.getInstance_(getActivity(), this);
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity(), this);
        ottoBus = OttoBus_.getInstance_(getActivity());
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is set, so onViewChanged can resolve
        // every id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; build() produces a HomeFragment_.
     */
    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast, so the caller must pass the class the bean was stored under.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout gives null here. The listener blocks below check for null
        // and skip that view instead of failing.
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        txt_help = ((TextView) hasViews.internalFindViewById(R.id.txt_help));
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_avatar = ((TextView) hasViews.internalFindViewById(R.id.txt_avatar));
        txt_meeting_number = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_number));
        txt_topic = ((TextView) hasViews.internalFindViewById(R.id.txt_topic));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        txt_time = ((TextView) hasViews.internalFindViewById(R.id.txt_time));
        img_avatar = ((ImageView) hasViews.internalFindViewById(R.id.img_avatar));
        ll_help = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_help));
        rl_meeting_info = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_meeting_info));
        // These views only receive click listeners, so they are kept in locals, not fields.
        View view_ll_me = hasViews.internalFindViewById(R.id.ll_me);
        View view_fl_start = hasViews.internalFindViewById(R.id.fl_start);
        View view_fl_join = hasViews.internalFindViewById(R.id.fl_join);
        View view_txt_zb = hasViews.internalFindViewById(R.id.txt_zb);
        View view_txt_schedule = hasViews.internalFindViewById(R.id.txt_schedule);
        View view_txt_share = hasViews.internalFindViewById(R.id.txt_share);
        if (view_ll_me!= null) {
            view_ll_me.setOnClickListener(new View.OnClickListener() {

                // Debounce: a click within 600 ms of the last accepted one is dropped. For
                // example, clicks at uptime 10000 and 10500 differ by 500 ≤ 600, so the second is
                // ignored. The timestamp stays at 10000, so a click at 10601 is accepted. Each
                // listener keeps its own timestamp, so the debounce is per view.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    ll_me();
                }

            }
            );
        }
        if (rl_meeting_info!= null) {
            rl_meeting_info.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    rl_meeting_info();
                }

            }
            );
        }
        // txt_help and ll_help both call clickHelp, but each has its own timer, so a tap on one
        // does not block the other.
        if (txt_help!= null) {
            txt_help.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    clickHelp();
                }

            }
            );
        }
        if (ll_help!= null) {
            ll_help.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    clickHelp();
                }

            }
            );
        }
        if (view_fl_start!= null) {
            view_fl_start.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    fl_start();
                }

            }
            );
        }
        if (view_fl_join!= null) {
            view_fl_join.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    fl_join();
                }

            }
            );
        }
        if (view_txt_zb!= null) {
            view_txt_zb.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    txt_zb();
                }

            }
            );
        }
        if (view_txt_schedule!= null) {
            view_txt_schedule.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    txt_schedule();
                }

            }
            );
        }
        if (view_txt_share!= null) {
            view_txt_share.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    txt_share();
                }

            }
            );
        }
        // Called last, after every field and listener is in place, so afterView can rely on them.
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first; this switch only adds routing for request code
        // 2000, whose result code goes to onLogout.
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
    public void setNewYearNam() {
        // Posts the superclass method to the UI thread with no delay, so callers on any thread can
        // use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.setNewYearNam();
            }

        }
        , 0L);
    }

    @Override
    public void checkNewYear() {
        // Same hand-off to the UI thread, but the superclass logic runs 500 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.checkNewYear();
            }

        }
        , 500L);
    }

    @Override
    public void showMeeting(final ScheduleMeeting meeting) {
        // meeting is final so the Runnable can capture it for the deferred superclass call on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_.super.showMeeting(meeting);
            }

        }
        , 0L);
    }

    @Override
    public void getNewYearControl() {
        // Runs the superclass logic on a background thread. Any Throwable is passed to the default
        // uncaught-exception handler rather than being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getNewYearControl();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getMeetingList() {
        // Same background hand-off for loading the meeting list, with the same exception
        // forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeFragment_.super.getMeetingList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher either resumes checkPermissions or calls OnPermissionDenied. The flag is
        // then cleared so the next outside call goes through the dispatcher again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    @Override
    public void checkPermissions() {
        // Trace: the first call sees false, sets true and asks the dispatcher. If the camera is
        // already granted, the dispatcher calls back at once; that call sees true, resets it to
        // false and runs the superclass. Otherwise the flag stays true until the grant result
        // comes in, which resumes the same way or ends in OnPermissionDenied.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            HomeFragmentPermissionsDispatcher.checkPermissionsWithPermissionCheck(this);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions();
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // Creates the subclass rather than HomeFragment, so all the wiring above runs, and
            // attaches the arguments collected by the builder.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
