/*
 * Extends ScheduleLiveBroadcastActivity by injecting its dependencies, binding its views and click
 * handlers, moving work between threads and routing permission checks around the parent's logic.
 * onCreate first runs init_, which sets preferences, the application, error handler, bus, REST
 * client and the scheduleMeeting extra, then calls afterInject before the parent's onCreate.
 * Setting the layout then fires onViewChanged, which binds views, attaches listeners and finally
 * calls afterView. upload and scheduleMeeting run the parent's code on a background executor,
 * while afterUploadSuccess and afterScheduleMeeting post the parent's code to the UI thread. The
 * nested IntentBuilder_ packs a ScheduleMeeting into the launch intent, and injectExtras_ unpacks
 * it on create and whenever setIntent is called.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModelJson;
import com.leo.model.Meeting;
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

/**
 * Acts as its own bean holder and view source, so onViewChanged can look up views through the
 * HasViews interface and beans live in the per-instance map below.
 */
@SuppressLint("UseSwitchCompatOrMaterialCode")
public final class ScheduleLiveBroadcastActivity_ extends ScheduleLiveBroadcastActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the photo list that onActivityResult hands to onSelectPic.
     */
    public static final String KEY_OF_EASY_PHOTOS_RESULT_EXTRA = "keyOfEasyPhotosResult";
    /**
     * Bundle key for the boolean flag passed to onSelectPic next to the photo list.
     */
    public static final String KEY_OF_EASY_PHOTOS_RESULT_SELECTED_ORIGINAL_EXTRA = "keyOfEasyPhotosResultSelectedOriginal";
    /**
     * Shared by injectExtras_ and IntentBuilder_.scheduleMeeting, so the writer and reader of the
     * extra always use the same key.
     */
    public static final String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    /**
     * Tells a first checkPermissions call apart from a repeat call made while a permission request
     * is in progress; it is cleared after every permission result.
     */
    public boolean permissionDispatcherCalled_ = false;
    /**
     * Collects the listener registered in init_ and notifies it each time a content view is set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier before init_ makes registerOnViewChangedListener(this) attach
        // to it; the previous one is restored after super.onCreate so the shared static notifier
        // does not keep pointing at this activity's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields and extras are filled before super.onCreate, so the parent's onCreate can already
        // use pref, myRestClient and scheduleMeeting.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the notifier, which binds views and calls
        // afterView, so afterView always runs after afterInject.
        setContentView(R.layout.activity_schedule_live_broadcast);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        ottoBus = OttoBus_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        // Called last so afterInject sees every injected field and the unpacked scheduleMeeting
        // extra.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so swapping the layout rebinds every
        // view field, re-attaches the listeners and runs afterView again.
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
     * Typical use is intent(context).scheduleMeeting(m).startForResult(code), which puts m into
     * the intent under SCHEDULE_MEETING_EXTRA.
     */
    public static ScheduleLiveBroadcastActivity_.IntentBuilder_ intent(Context context) {
        return new ScheduleLiveBroadcastActivity_.IntentBuilder_(context);
    }

    public static ScheduleLiveBroadcastActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ScheduleLiveBroadcastActivity_.IntentBuilder_(fragment);
    }

    public static ScheduleLiveBroadcastActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ScheduleLiveBroadcastActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class; the cast is unchecked, so a bean of
        // the wrong type fails only where the caller uses it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the current layout leaves its field null, and the null checks below
        // then skip attaching a listener to it.
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        txt_start_time = ((TextView) hasViews.internalFindViewById(R.id.txt_start_time));
        txt_live_broadcast_owner = ((TextView) hasViews.internalFindViewById(R.id.txt_live_broadcast_owner));
        txt_live_broadcast_room = ((TextView) hasViews.internalFindViewById(R.id.txt_live_broadcast_room));
        txt_or = ((TextView) hasViews.internalFindViewById(R.id.txt_or));
        txt_meeting_time = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_time));
        txt_upload = ((TextView) hasViews.internalFindViewById(R.id.txt_upload));
        edt_live_broadcast_topic = ((EditText) hasViews.internalFindViewById(R.id.edt_live_broadcast_topic));
        txt_des = ((EditText) hasViews.internalFindViewById(R.id.txt_des));
        img_default = ((ImageView) hasViews.internalFindViewById(R.id.img_default));
        image_check_default = ((ImageView) hasViews.internalFindViewById(R.id.image_check_default));
        image_check = ((ImageView) hasViews.internalFindViewById(R.id.image_check));
        img_cover = ((ImageView) hasViews.internalFindViewById(R.id.img_cover));
        fl_plus = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_plus));
        switch_live_broadcast_notify = ((Switch) hasViews.internalFindViewById(R.id.switch_live_broadcast_notify));
        rl_live_broadcast_room = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_live_broadcast_room));
        // These four rows are needed only for their click listeners, so they are kept as locals
        // instead of fields.
        View view_rl_meeting_time = hasViews.internalFindViewById(R.id.rl_meeting_time);
        View view_rl_or = hasViews.internalFindViewById(R.id.rl_or);
        View view_rl_start_time = hasViews.internalFindViewById(R.id.rl_start_time);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        if (switch_live_broadcast_notify!= null) {
            // Forwards each change of the notify switch's checked state to
            // switch_live_broadcast_notify.
            switch_live_broadcast_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ScheduleLiveBroadcastActivity_.this.switch_live_broadcast_notify(isChecked);
                }

            }
            );
        }
        if (txt_upload!= null) {
            txt_upload.setOnClickListener(new View.OnClickListener() {


                // Each listener keeps its own last-click time, so the 600 ms debounce applies per
                // view, not across views.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    // A click within 600 ms of the last accepted one is dropped: if a click was
                    // accepted at 10,000 ms, one at 10,500 ms is ignored (500 <= 600), while one
                    // at 10,601 ms runs and becomes the new reference.
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    // Only accepted clicks move the reference time, so a burst of rapid taps
                    // cannot keep extending the blocked window.
                    lastClickMilliseconds = currentClickMilliseconds;
                    // The upload text and the plus frame both call fl_plus(), so either view opens
                    // the same action.
                    ScheduleLiveBroadcastActivity_.this.fl_plus();
                }

            }
            );
        }
        if (fl_plus!= null) {
            fl_plus.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    ScheduleLiveBroadcastActivity_.this.fl_plus();
                }

            }
            );
        }
        if (img_default!= null) {
            img_default.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    // The default image and the cover image call separate handlers, img_default()
                    // and img_cover().
                    ScheduleLiveBroadcastActivity_.this.img_default();
                }

            }
            );
        }
        if (img_cover!= null) {
            img_cover.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    ScheduleLiveBroadcastActivity_.this.img_cover();
                }

            }
            );
        }
        if (view_rl_meeting_time!= null) {
            view_rl_meeting_time.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    // Taps on the meeting-time row go to rl_meeting_time(), which takes no
                    // arguments.
                    ScheduleLiveBroadcastActivity_.this.rl_meeting_time();
                }

            }
            );
        }
        if (view_rl_or!= null) {
            view_rl_or.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    // Taps on the "or" row go to rl_or().
                    ScheduleLiveBroadcastActivity_.this.rl_or();
                }

            }
            );
        }
        if (view_rl_start_time!= null) {
            view_rl_start_time.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    // Unlike the other handlers, rl_start_time receives the clicked view itself.
                    ScheduleLiveBroadcastActivity_.this.rl_start_time(view);
                }

            }
            );
        }
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds = SystemClock.uptimeMillis();
                    if ((currentClickMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    // The debounce keeps two taps within 600 ms from calling btn_confirm twice.
                    ScheduleLiveBroadcastActivity_.this.btn_confirm();
                }

            }
            );
        }
        // afterView runs only after every view field is bound and every listener is attached.
        afterView();
    }

    private void injectExtras_() {
        // If there are no extras or no scheduleMeeting key, the field keeps its current value and
        // is not cleared.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SCHEDULE_MEETING_EXTRA)) {
                // Parcels.unwrap restores the ScheduleMeeting that IntentBuilder_.scheduleMeeting
                // wrapped with Parcels.wrap.
                this.scheduleMeeting = ((ScheduleMeeting) Parcels.unwrap(extras_.getParcelable(SCHEDULE_MEETING_EXTRA)));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras keeps scheduleMeeting in step with a replaced intent; a new intent
        // without the key leaves the old value in place.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2222 is handled here; results for any other code reach only the
        // parent's onActivityResult.
        switch (requestCode) {
            case 2222:
                Bundle extras;
                // A null intent or missing extras becomes an empty Bundle, so onSelectPic still
                // runs with the result code, a null list and false for the flag.
                if (((data!= null)&&(data.getExtras()!= null))) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                boolean _keyOfEasyPhotosResultSelectedOriginal = extras.getBoolean(KEY_OF_EASY_PHOTOS_RESULT_SELECTED_ORIGINAL_EXTRA);
                onSelectPic(resultCode, extras.getParcelableArrayList(KEY_OF_EASY_PHOTOS_RESULT_EXTRA), _keyOfEasyPhotosResultSelectedOriginal);
                break;
        }
    }

    @Override
    public void afterUploadSuccess(final String imagePath) {
        // Posts the parent's afterUploadSuccess to the main thread with no delay, so a caller on
        // any thread gets the parent's code run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleLiveBroadcastActivity_.super.afterUploadSuccess(imagePath) ;
            }

        }
        , 0L);
    }

    @Override
    public void afterScheduleMeeting(final BaseModelJson<Meeting> result) {
        // Like afterUploadSuccess, the parent's afterScheduleMeeting is posted to the UI thread
        // with no delay, whatever thread the result arrives on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleLiveBroadcastActivity_.super.afterScheduleMeeting(result) ;
            }

        }
        , 0L);
    }

    @Override
    public void upload(final Uri fileUri, final String fileUriStr) {
        // The parent's upload runs on a background executor and this call returns at once; any
        // Throwable is handed to the default uncaught-exception handler instead of being swallowed
        // by the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleLiveBroadcastActivity_.super.upload(fileUri, fileUriStr) ;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void scheduleMeeting() {
        // Same pattern as upload: the parent's scheduleMeeting runs in the background, returns
        // immediately, and errors go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleLiveBroadcastActivity_.super.scheduleMeeting() ;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to the permissions dispatcher after the parent has seen them.
        ScheduleLiveBroadcastActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Clearing the flag after each result means the next checkPermissions call is routed
        // through the dispatcher again.
        permissionDispatcherCalled_ = false;
    }

    @Override
    public void checkPermissions() {
        // The first call sets the flag and hands control to the dispatcher; a call made while the
        // flag is set clears it and runs the parent's checkPermissions, so a call back from the
        // dispatcher reaches the real method instead of looping.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            ScheduleLiveBroadcastActivityPermissionsDispatcher.checkPermissionsWithPermissionCheck(this);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions();
        }
    }

    /**
     * Builds the launch intent; each constructor sets at most one of fragment_ and
     * fragmentSupport_, and that choice decides in startForResult who launches the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScheduleLiveBroadcastActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ScheduleLiveBroadcastActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, while the fragment is kept so a
            // result started through it is delivered to the fragment.
            super(fragment.getActivity(), ScheduleLiveBroadcastActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ScheduleLiveBroadcastActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, then platform fragment, then an
            // Activity context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ScheduleLiveBroadcastActivity_.IntentBuilder_ scheduleMeeting(ScheduleMeeting scheduleMeeting) {
            // Parceler wraps the object so ScheduleMeeting does not have to implement Parcelable
            // itself; injectExtras_ unwraps it under the same key.
            return super.extra(SCHEDULE_MEETING_EXTRA, Parcels.wrap(scheduleMeeting));
        }

    }

}
