/*
 * Subclass of the schedule-meeting preview screen that does its dependency injection, view
 * binding, extra reading and thread switching. onCreate injects the preferences, clipboard,
 * application, error handler, background task, bus, REST client and the meetingModel extra, and
 * then runs the base onCreate. After that, setting the layout binds the views and click listeners
 * and calls afterView. The network methods run their base versions on a background executor, and
 * the after-callbacks are posted back to the UI thread. Request 2000 results feed both
 * selectTimeZone and onMeetingStart, and contact lookups go through a permission check first.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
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

public final class ScheduleMeetingPreviewActivity_ extends ScheduleMeetingPreviewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the meeting passed into this screen; IntentBuilder_.meetingModel writes it
     * and injectExtras_ reads it, both through Parceler wrapping.
     */
    public final static String MEETING_MODEL_EXTRA = "meetingModel";
    /**
     * Keys read from the result Intent of request 2000, not from the Intent that opened this
     * screen.
     */
    public final static String PARTICIPANTS_EXTRA = "participants";
    public final static String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    /**
     * Set while a getContactInfo call is waiting on the permission dispatcher, so that a call
     * arriving while it is set runs the base method instead of checking again; it is cleared after
     * every permission result.
     */
    public boolean permissionDispatcherCalled_;
    /**
     * Notifier owned by this activity; every setContentView overload fires it, so onViewChanged
     * binds the views against the new content.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance bean store keyed by class, backing getBean and putBean.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier before init_ makes the
        // registerOnViewChangedListener call there attach to it; the previous notifier is restored
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before the base onCreate, so the fields and afterInject are ready when
        // the base class starts.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views are bound and afterView runs
        // only after all injection and the base onCreate are done.
        setContentView(R.layout.activity_schedule_meeting_preview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clipboardManager = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE));
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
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

    public static ScheduleMeetingPreviewActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleMeetingPreviewActivity_.IntentBuilder_(context);
    }

    public static ScheduleMeetingPreviewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ScheduleMeetingPreviewActivity_.IntentBuilder_(fragment);
    }

    public static ScheduleMeetingPreviewActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ScheduleMeetingPreviewActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for this class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null, which is why each click listener
        // below is attached only after a null check.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        txt_meeting_topic = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_topic));
        txt_meeting_num = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_num));
        txt_meeting_time = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_time));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        txt_time = ((TextView) hasViews.internalFindViewById(R.id.txt_time));
        txt_date_time = ((TextView) hasViews.internalFindViewById(R.id.txt_date_time));
        txt_time_zone = ((TextView) hasViews.internalFindViewById(R.id.txt_time_zone));
        txt_host = ((TextView) hasViews.internalFindViewById(R.id.txt_host));
        btn_start_meeting = ((Button) hasViews.internalFindViewById(R.id.btn_start_meeting));
        btn_delete_meeting = ((Button) hasViews.internalFindViewById(R.id.btn_delete_meeting));
        // The invite button gets only a click handler, no field.
        View view_btn_to_invite = hasViews.internalFindViewById(R.id.btn_to_invite);
        if (btn_start_meeting!= null) {
            btn_start_meeting.setOnClickListener(new View.OnClickListener() {

                // clicks within 600 ms of the previous accepted one are ignored
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                // Each listener keeps its own timestamp, so the gap applies per button; for
                // example, a click accepted at 5000 ms drops one at 5500 (500 <= 600) and lets one
                // at 5700 through.
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long now = SystemClock.uptimeMillis();
                    if (now - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = now;
                    ScheduleMeetingPreviewActivity_.this.btn_start_meeting();
                }

            }
            );
        }
        if (view_btn_to_invite!= null) {
            view_btn_to_invite.setOnClickListener(new View.OnClickListener() {

                // clicks within 600 ms of the previous accepted one are ignored
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long now = SystemClock.uptimeMillis();
                    if (now - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = now;
                    ScheduleMeetingPreviewActivity_.this.btn_to_invite();
                }

            }
            );
        }
        if (btn_delete_meeting!= null) {
            btn_delete_meeting.setOnClickListener(new View.OnClickListener() {

                // clicks within 600 ms of the previous accepted one are ignored
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long now = SystemClock.uptimeMillis();
                    if (now - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = now;
                    ScheduleMeetingPreviewActivity_.this.btn_delete_meeting();
                }

            }
            );
        }
        // Runs after every listener is attached, so afterView sees fully bound views.
        afterView();
    }

    private void injectExtras_() {
        // With no extras at all, meetingModel is not touched; with extras but no key, it is set to
        // null explicitly.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MEETING_MODEL_EXTRA)) {
                // The parcelable was wrapped by IntentBuilder_.meetingModel and is unwrapped back
                // to a ScheduleMeeting here.
                meetingModel((ScheduleMeeting) org.parceler.Parcels.unwrap(extras_.getParcelable(MEETING_MODEL_EXTRA)));
            } else {
                meetingModel((ScheduleMeeting) null);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads meetingModel whenever the Intent is replaced, so a new Intent overrides the one
        // used at creation.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 2000 and 10103 get only the base handling.
        switch (requestCode) {
            case  2000 :
                // A missing Intent, or one without extras, becomes an empty Bundle, so the extra
                // lookups below find nothing instead of dereferencing null.
                Intent participantsData = null;
                if (data!= null) {
                    if (data.getExtras()!= null) {
                        participantsData = data;
                    }
                }
                Bundle participantsExtras = null;
                if (participantsData!= null) {
                    participantsExtras = participantsData.getExtras();
                }
                if (participantsExtras == null) {
                    participantsExtras = new Bundle();
                }
                // selectTimeZone receives the participants list and onMeetingStart receives the
                // meeting from the same result, in that order and with the same resultCode.
                selectTimeZone(resultCode,((List<User> ) org.parceler.Parcels.unwrap(participantsExtras.getParcelable(PARTICIPANTS_EXTRA))));
                Intent meetingData = null;
                if (data!= null) {
                    if (data.getExtras()!= null) {
                        meetingData = data;
                    }
                }
                Bundle meetingExtras = null;
                if (meetingData!= null) {
                    meetingExtras = meetingData.getExtras();
                }
                if (meetingExtras == null) {
                    meetingExtras = new Bundle();
                }
                onMeetingStart(resultCode,((ScheduleMeeting) org.parceler.Parcels.unwrap(meetingExtras.getParcelable(SCHEDULE_MEETING_EXTRA))));
                break;
            case  10103 :
                // The raw result Intent is passed through unchanged and may be null.
                onQQShareResult(resultCode, data);
                break;
        }
    }

    @Override
    public void afterGetParticipant(final BaseModelJson<List<User> > result) {
        // Posts the base handler to the main thread with no delay, so results computed on the
        // background methods below reach the UI from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleMeetingPreviewActivity_.super.afterGetParticipant(result);
            }

        }
        , 0L);
    }

    @Override
    public void afterScheduleMeeting(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleMeetingPreviewActivity_.super.afterScheduleMeeting(result);
            }

        }
        , 0L);
    }

    @Override
    public void afterDeleteMeeting(final BaseModel result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleMeetingPreviewActivity_.super.afterDeleteMeeting(result);
            }

        }
        , 0L);
    }

    @Override
    public void getParticipant() {
        // The base method runs on a background executor, and any Throwable is handed to the
        // default uncaught exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleMeetingPreviewActivity_.super.getParticipant();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void scheduleMeeting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleMeetingPreviewActivity_.super.scheduleMeeting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void deleteMeeting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleMeetingPreviewActivity_.super.deleteMeeting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base handling runs first, then the dispatcher gets the grant results; the flag is
        // cleared afterwards so the next getContactInfo starts a fresh check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ScheduleMeetingPreviewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_= false;
    }

    @Override
    public void getContactInfo(String info) {
        // On the first call the flag is set and the dispatcher checks the permission. A call
        // arriving while the flag is set, such as one re-entering from the dispatcher, clears it
        // and runs the base method.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_= true;
            ScheduleMeetingPreviewActivityPermissionsDispatcher.getContactInfoWithPermissionCheck(ScheduleMeetingPreviewActivity_.this, info);
        } else {
            permissionDispatcherCalled_= false;
            super.getContactInfo(info);
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Each fragment constructor sets one of these, and startForResult uses it to decide which
         * fragment receives the result.
         */
        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleMeetingPreviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ScheduleMeetingPreviewActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScheduleMeetingPreviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order is support fragment, then platform fragment, then an Activity context. A plain
            // Context cannot receive a result, so it only starts the activity and the request code
            // is unused. The support fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public ScheduleMeetingPreviewActivity_.IntentBuilder_ meetingModel(ScheduleMeeting meetingModel) {
            // Wrapped with Parceler under MEETING_MODEL_EXTRA so that injectExtras_ can unwrap the
            // same key.
            return super.extra(MEETING_MODEL_EXTRA, org.parceler.Parcels.wrap(meetingModel));
        }

    }

}
