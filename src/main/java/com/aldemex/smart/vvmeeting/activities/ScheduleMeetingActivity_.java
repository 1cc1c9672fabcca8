/*
 * Wires a meeting-scheduling screen to its base class through AndroidAnnotations. It injects
 * resources, preferences, singletons, the REST client and an optional ScheduleMeeting extra, then
 * binds layout views and forwards switch toggles and row clicks to base-class handlers. Control
 * runs onCreate, then init_, then super.onCreate, then setContentView, whose notification triggers
 * onViewChanged and finally afterView. Network calls run on a background executor, and their
 * completion callbacks are reposted to the UI thread. Results for request code 2000 are unpacked
 * and passed to selectTimeZone, and IntentBuilder_ starts the screen from a context or fragment
 * with the meeting extra.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.ScheduleMeeting;
import com.leo.model.User;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

/**
 * Adds injection and view binding on top of ScheduleMeetingActivity. As BeanHolder it keeps
 * per-instance beans in beans_, as HasViews it lets the notifier look up its views, and as
 * OnViewChangedListener it receives the callback once content is set.
 */
public final class ScheduleMeetingActivity_
        extends ScheduleMeetingActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity with it, and each setContentView
     * override fires it so that onViewChanged runs.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class for getBean and putBean; it holds one entry per class, so a second
     * putBean for the same class replaces the first.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Written by IntentBuilder_.scheduleMeeting and read by injectExtras_, so both sides depend on
     * this one key.
     */
    public final static String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    /**
     * Read from the result Intent in onActivityResult for request code 2000, together with
     * PARTICIPANTS_EXTRA.
     */
    public final static String TIME_ZONE_ID_EXTRA = "timeZoneId";
    public final static String PARTICIPANTS_EXTRA = "participants";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own while init_ runs, so the
        // registration inside init_ lands on onViewChangedNotifier_; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so injected fields, including the meeting extra, are
        // already set when the base class's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so views are bound and afterView runs only
        // after injection and afterInject have finished.
        setContentView(R.layout.activity_schedule_meeting);
    }

    /**
     * Lookup used by onViewChanged. The cast is unchecked, so a view of the wrong type fails with
     * ClassCastException at the assignment in onViewChanged, not here.
     */
    @Override
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Fields are filled in a fixed order: preferences, the listener registration, string
        // arrays, application and helper singletons, the intent extra, then the REST client.
        // afterInject is called last, so it sees all of them set.
        Resources resources_ = this.getResources();
        pref = new MyPref_(this);
        // The registration goes to whichever notifier onCreate installed, which at this point is
        // this instance's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        meetRepeat = resources_.getStringArray(R.array.meetRepeat);
        recordType = resources_.getStringArray(R.array.recordType);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        ottoBus = OttoBus_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    /**
     * Each setContentView variant notifies after the layout is set, so view binding happens
     * however the content is supplied. Calling any of them again rebinds the views, attaches fresh
     * listeners and runs afterView again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting the screen from a Context, a platform Fragment or a support
     * Fragment; the fragment variants let startForResult deliver the result to that fragment.
     */
    public static ScheduleMeetingActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleMeetingActivity_.IntentBuilder_(context);
    }

    public static ScheduleMeetingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ScheduleMeetingActivity_.IntentBuilder_(fragment);
    }

    public static ScheduleMeetingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ScheduleMeetingActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when no bean of that class was stored; the cast to T is unchecked.
     */
    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Binds each view by id and attaches its listeners. A lookup returns null if the layout lacks
     * that id, which is why every listener is attached only behind a null check. Four rows are
     * kept only as locals because only their clicks are used.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        rl_repeat = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_repeat));
        rl_repeat_end = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_repeat_end));
        rl_record_type = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_record_type));
        rl_password = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_password));
        txt_start_time = ((TextView) hasViews.internalFindViewById(R.id.txt_start_time));
        txt_meeting_time = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_time));
        txt_time_zone = ((TextView) hasViews.internalFindViewById(R.id.txt_time_zone));
        txt_repeat = ((TextView) hasViews.internalFindViewById(R.id.txt_repeat));
        txt_repeat_end = ((TextView) hasViews.internalFindViewById(R.id.txt_repeat_end));
        txt_record_type = ((TextView) hasViews.internalFindViewById(R.id.txt_record_type));
        txt_participant = ((TextView) hasViews.internalFindViewById(R.id.txt_participant));
        edt_pass = ((EditText) hasViews.internalFindViewById(R.id.edt_pass));
        edt_meeting_topic = ((EditText) hasViews.internalFindViewById(R.id.edt_meeting_topic));
        ll_engine = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_engine));
        switch_record = ((Switch) hasViews.internalFindViewById(R.id.switch_record));
        switch_waiting = ((Switch) hasViews.internalFindViewById(R.id.switch_waiting));
        switch_host_video = ((Switch) hasViews.internalFindViewById(R.id.switch_host_video));
        switch_mute_on_entry = ((Switch) hasViews.internalFindViewById(R.id.switch_mute_on_entry));
        switch_attendee_video_on = ((Switch) hasViews.internalFindViewById(R.id.switch_attendee_video_on));
        switch_chk_enable = ((Switch) hasViews.internalFindViewById(R.id.switch_chk_enable));
        switch_password = ((Switch) hasViews.internalFindViewById(R.id.switch_password));
        View view_rl_participant = hasViews.internalFindViewById(R.id.rl_participant);
        View view_rl_time_zone = hasViews.internalFindViewById(R.id.rl_time_zone);
        View view_rl_meeting_time = hasViews.internalFindViewById(R.id.rl_meeting_time);
        View view_rl_start_time = hasViews.internalFindViewById(R.id.rl_start_time);
        // Switch listeners pass the new checked state straight to the base-class handler of the
        // same name. Android also fires them when the state changes through setChecked, not only
        // on touch.
        if (switch_password!= null) {
            switch_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_password(b);
                }

            }
            );
        }
        if (switch_record!= null) {
            switch_record.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_record(b);
                }

            }
            );
        }
        if (switch_waiting!= null) {
            switch_waiting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_waiting(b);
                }

            }
            );
        }
        if (switch_host_video!= null) {
            switch_host_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_host_video(b);
                }

            }
            );
        }
        if (switch_mute_on_entry!= null) {
            switch_mute_on_entry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_mute_on_entry(b);
                }

            }
            );
        }
        if (switch_attendee_video_on!= null) {
            switch_attendee_video_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_attendee_video_on(b);
                }

            }
            );
        }
        if (switch_chk_enable!= null) {
            switch_chk_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ScheduleMeetingActivity_.this.switch_chk_enable(b);
                }

            }
            );
        }
        if (view_rl_participant!= null) {
            view_rl_participant.setOnClickListener(new View.OnClickListener() {

                // Each row listener has its own 600 ms window and timestamp, so clicks on
                // different rows never block one another.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    // ignore clicks that follow the previous one too closely
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Example: an accepted click at uptime 5000 ms stores 5000. A click at 5500
                    // (difference 500) is dropped, and one at 5700 (difference 700) is accepted. A
                    // click exactly 600 ms later is also dropped, because the test is <=.
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    // Only accepted clicks move the timestamp, so a burst of rapid taps is
                    // measured from the last accepted tap, not from the latest one.
                    lastClickMilliseconds = uptimeMillis;
                    ScheduleMeetingActivity_.this.rl_participant();
                }

            }
            );
        }
        if (rl_record_type!= null) {
            rl_record_type.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    ScheduleMeetingActivity_.this.rl_record_type();
                }

            }
            );
        }
        if (rl_repeat!= null) {
            rl_repeat.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    ScheduleMeetingActivity_.this.rl_repeat();
                }

            }
            );
        }
        if (rl_repeat_end!= null) {
            rl_repeat_end.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    ScheduleMeetingActivity_.this.rl_repeat_end();
                }

            }
            );
        }
        if (view_rl_time_zone!= null) {
            view_rl_time_zone.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    ScheduleMeetingActivity_.this.rl_time_zone();
                }

            }
            );
        }
        if (view_rl_meeting_time!= null) {
            view_rl_meeting_time.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    ScheduleMeetingActivity_.this.rl_meeting_time();
                }

            }
            );
        }
        if (view_rl_start_time!= null) {
            view_rl_start_time.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    // Unlike the other rows, the start-time handler receives the clicked view.
                    ScheduleMeetingActivity_.this.rl_start_time(view);
                }

            }
            );
        }
        // afterView is called only after all views are bound and all listeners are attached.
        afterView();
    }

    /**
     * Overwrites scheduleMeeting only when the key is present. With no extras or no key, the field
     * keeps whatever value it already held.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SCHEDULE_MEETING_EXTRA)) {
                scheduleMeeting = ((ScheduleMeeting) Parcels.unwrap(extras_.getParcelable(SCHEDULE_MEETING_EXTRA)));
            }
        }
    }

    /**
     * Replacing the Intent re-reads its extras, so a later Intent carrying a meeting updates
     * scheduleMeeting, while one without the key leaves the earlier meeting in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 is handled; any other code reaches the empty default after the
        // super call.
        switch (requestCode) {
            case  2000:
                Bundle extras_;
                // A null result Intent, or one without extras, is replaced by an empty Bundle.
                // selectTimeZone is then still called with the resultCode, and getString yields
                // null for the time-zone id.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_ = data.getExtras();
                } else {
                    extras_ = new Bundle();
                }
                // Participants arrive Parcels-wrapped and are unwrapped to a List of User through
                // an unchecked cast.
                selectTimeZone(resultCode, extras_.getString(TIME_ZONE_ID_EXTRA), ((List<User> ) Parcels.unwrap(extras_.getParcelable(PARTICIPANTS_EXTRA))));
                break;
            default:
        }
    }

    /**
     * Re-posts the base-class handling onto the UI thread with no delay, so a result delivered
     * from the background task can still update views.
     */
    @Override
    public void afterGetParticipant(final BaseModelJson<List<User>> result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleMeetingActivity_.super.afterGetParticipant(result);
            }

        }
        , 0);
    }

    /**
     * Same UI-thread handoff as afterGetParticipant, applied to the response of the scheduling
     * request.
     */
    @Override
    public void afterScheduleMeeting(final BaseModel baseModel) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleMeetingActivity_.super.afterScheduleMeeting(baseModel);
            }

        }
        , 0);
    }

    /**
     * Runs the base-class request on BackgroundExecutor, so the caller returns at once without
     * waiting for it.
     */
    @Override
    public void getParticipant() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable is passed, with the worker thread, to the default
                // uncaught-exception handler. The failure is reported through that handler instead
                // of being swallowed by the executor.
                try {
                    ScheduleMeetingActivity_.super.getParticipant();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch and error routing as getParticipant, applied to the base-class
     * scheduling call.
     */
    @Override
    public void scheduleMeeting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ScheduleMeetingActivity_.super.scheduleMeeting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launch Intent for ScheduleMeetingActivity_. When built from a fragment, it
     * remembers that fragment so that results return to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<ScheduleMeetingActivity_.IntentBuilder_>
    {

        public android.app.Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleMeetingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment constructors take their context from fragment.getActivity(), so the
            // fragment must be attached when the builder is created.
            super(fragment.getActivity(), ScheduleMeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScheduleMeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is: support fragment first, then platform fragment, then an Activity
            // context. Any other context cannot receive a result, so the Intent is started plainly
            // and requestCode is dropped.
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
         * Wraps the meeting with Parcels under SCHEDULE_MEETING_EXTRA, the key that injectExtras_
         * unwraps on the receiving side, and returns the builder for chaining.
         */
        public ScheduleMeetingActivity_.IntentBuilder_ scheduleMeeting(ScheduleMeeting scheduleMeeting) {
            return super.extra(SCHEDULE_MEETING_EXTRA, Parcels.wrap(scheduleMeeting));
        }

    }

}
