/*
 * Subclass that wires up ScheduleLiveBroadcastPreviewActivity at runtime. onCreate calls init_,
 * which assigns the preferences, application, beans, the scheduleMeeting extra and the REST
 * client, then calls afterInject. Each setContentView then triggers onViewChanged, which looks up
 * the views, attaches throttled click listeners and calls afterView. deleteMeeting and
 * scheduleMeeting are overridden to run the parent code on a background executor. The
 * after-methods are overridden to post the parent code to the UI thread. IntentBuilder_ builds the
 * intent that starts this screen, carrying the meeting under the same key that injectExtras_ reads
 * back.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.ScheduleMeeting;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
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
import org.parceler.Parcels;

@SuppressLint("UseSwitchCompatOrMaterialCode")
public final class ScheduleLiveBroadcastPreviewActivity_
    extends ScheduleLiveBroadcastPreviewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared by IntentBuilder_.scheduleMeeting and injectExtras_; both sides must use this exact
     * key.
     */
    public static final String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    /**
     * Receives this activity as a view-change listener during init_; setContentView fires it to
     * run onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store used by getBean and putBean; one instance per class, with the last
     * put winning.
     */
    public final Map<Class<?> , Object> beans_ = (new HashMap<Class<?> , Object>());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is made current so that the registration inside init_ lands
        // on it. The previous one is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so every injected field and the extra are in place before
        // the parent's creation code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; through the override below, it binds the views
        // and runs afterView.
        setContentView(R.layout.activity_schedule_live_broadcast_preview);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so the lookups in onViewChanged find the new
        // views. Each call binds them again and attaches fresh listeners.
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

    /**
     * Order matters: the extra is injected before afterInject runs, and the REST client is created
     * just before it, so afterInject can use both.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ at this
        // point in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        ottoBus = OttoBus_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * All three overloads return a builder; the fragment ones route startForResult through that
     * fragment.
     */
    public static ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_(context);
    }

    public static ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_(supportFragment);
    }

    public static ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; the cast is unchecked, so a wrong type
        // fails only at the caller.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        txt_start_time = ((TextView) hasViews.internalFindViewById(R.id.txt_start_time));
        txt_live_broadcast_owner = ((TextView) hasViews.internalFindViewById(R.id.txt_live_broadcast_owner));
        edt_live_broadcast_topic = ((TextView) hasViews.internalFindViewById(R.id.edt_live_broadcast_topic));
        txt_live_broadcast_room = ((TextView) hasViews.internalFindViewById(R.id.txt_live_broadcast_room));
        txt_des = ((TextView) hasViews.internalFindViewById(R.id.txt_des));
        txt_or = ((TextView) hasViews.internalFindViewById(R.id.txt_or));
        txt_meeting_time = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_time));
        switch_live_broadcast_notify = ((Switch) hasViews.internalFindViewById(R.id.switch_live_broadcast_notify));
        img_cover = ((ImageView) hasViews.internalFindViewById(R.id.img_cover));
        // The buttons are kept as local views only to attach listeners; they have no fields in the
        // parent.
        View btn_cancel_meeting;
        btn_cancel_meeting = hasViews.internalFindViewById(R.id.btn_cancel_meeting);
        View btn_start_meeting;
        btn_start_meeting = hasViews.internalFindViewById(R.id.btn_start_meeting);
        View btn_confirm;
        btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        // Each view is optional; if the layout lacks it, no listener is set and the handler is
        // never reached.
        if (img_cover!= null) {
            img_cover.setOnClickListener(new View.OnClickListener() {

                // Each listener keeps its own timestamp, so the throttle on one button does not
                // block the others.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    final long uptimeMilliseconds = SystemClock.uptimeMillis();
                    // A click is dropped if it comes 600 ms or less after the last accepted one on
                    // this view. For example, with the last accepted click at 1000, a click at
                    // 1500 is ignored (500) but one at 1700 runs (700). Ignored clicks do not move
                    // the timestamp.
                    if ((uptimeMilliseconds-lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMilliseconds;
                    ScheduleLiveBroadcastPreviewActivity_.this.img_cover();
                }
            });
        }
        if (btn_cancel_meeting!= null) {
            btn_cancel_meeting.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    final long uptimeMilliseconds = SystemClock.uptimeMillis();
                    if ((uptimeMilliseconds-lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMilliseconds;
                    ScheduleLiveBroadcastPreviewActivity_.this.btn_cancel_meeting();
                }
            });
        }
        if (btn_start_meeting!= null) {
            btn_start_meeting.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    final long uptimeMilliseconds = SystemClock.uptimeMillis();
                    if ((uptimeMilliseconds-lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMilliseconds;
                    ScheduleLiveBroadcastPreviewActivity_.this.btn_start_meeting();
                }
            });
        }
        if (btn_confirm!= null) {
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    final long uptimeMilliseconds = SystemClock.uptimeMillis();
                    if ((uptimeMilliseconds-lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMilliseconds;
                    ScheduleLiveBroadcastPreviewActivity_.this.btn_confirm();
                }
            });
        }
        // Runs only after every view field and listener above is set.
        afterView();
    }

    private void injectExtras_() {
        // With no extras, or without the key, scheduleMeeting keeps its current value, which is
        // null the first time.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SCHEDULE_MEETING_EXTRA)) {
                scheduleMeeting = Parcels.unwrap(extras_.getParcelable(SCHEDULE_MEETING_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent is read again, so a meeting it carries overwrites the field.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2000, the edit screen started from the title bar, is routed; other codes
        // get only the parent's handling.
        switch (requestCode) {
            case 2000:
                onMeetingStart(resultCode);
                break;
        }
    }

    @Override
    public void afterDeleteMeeting(final BaseModel result) {
        // Posts the parent's result handling to the UI thread with no delay, since the caller runs
        // on a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleLiveBroadcastPreviewActivity_.super.afterDeleteMeeting(result);
            }

        }, 0L);
    }

    @Override
    public void afterScheduleMeeting(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleLiveBroadcastPreviewActivity_.super.afterScheduleMeeting(result);
            }

        }, 0L);
    }

    @Override
    public void deleteMeeting() {
        // The parent's blocking REST call and its hand-off to afterDeleteMeeting run as a
        // background task with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleLiveBroadcastPreviewActivity_.super.deleteMeeting();
                } catch (Throwable e) {
                    // Anything thrown in the task goes to the thread's default uncaught-exception
                    // handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void scheduleMeeting() {
        // Same wrapping as deleteMeeting: the parent's recurrence clean-up and REST update run off
        // the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleLiveBroadcastPreviewActivity_.super.scheduleMeeting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects extras into an intent that starts this screen from a context, a platform fragment
     * or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleLiveBroadcastPreviewActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment, so
            // startForResult can return the result to that fragment.
            super(fragment.getActivity(), ScheduleLiveBroadcastPreviewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScheduleLiveBroadcastPreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the launch targets in order: support fragment, then platform fragment, then an
            // Activity context. A context that is not an Activity starts the screen without a
            // request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context) instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ScheduleLiveBroadcastPreviewActivity_.IntentBuilder_ scheduleMeeting(ScheduleMeeting scheduleMeeting) {
            // Wrapped with Parcels under the key that injectExtras_ unwraps.
            return super.extra("scheduleMeeting", Parcels.wrap(scheduleMeeting));
        }

    }

}
