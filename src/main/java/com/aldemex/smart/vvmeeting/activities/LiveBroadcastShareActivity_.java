/*
 * Subclass that connects the annotated members of LiveBroadcastShareActivity to the Android
 * lifecycle. onCreate injects preferences, the clipboard service, the app and the intent extras.
 * setContentView then triggers onViewChanged, which looks up the views, attaches the long-click
 * and throttled click listeners, and calls afterView. The subclass also moves setQrCode onto a
 * background executor and passes getContactInfo through the permission dispatcher using a one-shot
 * flag. IntentBuilder_ launches the screen with the scheduleMeeting and update extras.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.ScheduleMeeting;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class LiveBroadcastShareActivity_ extends LiveBroadcastShareActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    public static final String UPDATE_EXTRA = "update";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * True between the first getContactInfo call and its re-entry from the dispatcher. It tells
     * the override whether to check permissions or run the real body.
     */
    public boolean permissionDispatcherCalled_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in while init_ runs, so registerOnViewChangedListener attaches
        // this activity to its own notifier. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after init_, so views are bound and afterView runs only once extras
        // and services are in place.
        setContentView(R.layout.activity_live_broadcast_share);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        app = MyApplication_.getInstance();
        // Extras are read before afterInject, so that hook already sees scheduleMeeting and
        // update.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant triggers onViewChanged. Calling one again re-binds every
        // view, attaches new listeners and runs afterView again.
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

    public static LiveBroadcastShareActivity_.IntentBuilder_ intent(Context context) {
        return new LiveBroadcastShareActivity_.IntentBuilder_(context);
    }

    public static LiveBroadcastShareActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LiveBroadcastShareActivity_.IntentBuilder_(fragment);
    }

    public static LiveBroadcastShareActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LiveBroadcastShareActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Per-activity bean map keyed by class. getBean returns null for a class that was never put
     * and casts without a check.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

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
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        txt_status = hasViews.internalFindViewById(R.id.txt_status);
        txt_topic = hasViews.internalFindViewById(R.id.txt_topic);
        txt_start_time = hasViews.internalFindViewById(R.id.txt_start_time);
        txt_live_broadcast_owner = hasViews.internalFindViewById(R.id.txt_live_broadcast_owner);
        txt_live_broadcast_room = hasViews.internalFindViewById(R.id.txt_live_broadcast_room);
        img_qr = hasViews.internalFindViewById(R.id.img_qr);
        sv = hasViews.internalFindViewById(R.id.sv);
        ll = hasViews.internalFindViewById(R.id.ll);
        rl = hasViews.internalFindViewById(R.id.rl);
        View view_btn_more = hasViews.internalFindViewById(R.id.btn_more);
        View view_btn_share = hasViews.internalFindViewById(R.id.btn_share);
        // Each listener is attached only when its view exists in the layout; a missing view gets
        // no handler.
        if (ll != null) {
            ll.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    LiveBroadcastShareActivity_.this.ll();
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        if (view_btn_more != null) {
            View.OnClickListener listener = new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentMilliseconds = SystemClock.uptimeMillis();
                    // Clicks within 600 ms of the last accepted click are dropped, and only
                    // accepted clicks move the mark. For example, if a click is accepted at 1000,
                    // a click at 1500 is ignored (500 ≤ 600) and one at 1700 runs (700).
                    if (currentMilliseconds - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = currentMilliseconds;
                    LiveBroadcastShareActivity_.this.btn_more();
                }
            };
            view_btn_more.setOnClickListener(listener);
        }
        if (view_btn_share != null) {
            // This is the same 600 ms throttle with its own timestamp, so the two buttons do not
            // block each other.
            View.OnClickListener listener = new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentMilliseconds = SystemClock.uptimeMillis();
                    if (currentMilliseconds - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = currentMilliseconds;
                    LiveBroadcastShareActivity_.this.btn_share();
                }
            };
            view_btn_share.setOnClickListener(listener);
        }
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite a field, so a missing extra keeps the field's
        // previous value, which is null on first launch.
        if (extras_!= null) {
            if (extras_.containsKey(SCHEDULE_MEETING_EXTRA)) {
                // The meeting travels as a Parcels wrapper made by IntentBuilder_.scheduleMeeting
                // and is unwrapped back to the model here.
                scheduleMeeting = Parcels.unwrap(extras_.getParcelable(SCHEDULE_MEETING_EXTRA));
            }
            if (extras_.containsKey(UPDATE_EXTRA)) {
                update = ((Boolean) extras_.getSerializable(UPDATE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // setIntent only re-reads the extras into the fields; it refreshes no views.
        injectExtras_();
    }

    @Override
    public void setQrCode() {
        // Runs the base setQrCode on a worker thread. Any Throwable is handed to the default
        // uncaught-exception handler instead of staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    LiveBroadcastShareActivity_.super.setQrCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher runs after super, so a granted request re-enters getContactInfo. The flag
        // is reset afterwards, so a denied request leaves no stale state.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LiveBroadcastShareActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    @Override
    public void getContactInfo(String shareURL) {
        // On the first call the flag is set and the dispatcher either calls back here at once or
        // parks the call. On re-entry the flag is cleared and the real body runs. With the
        // permissions already held, the flag goes false, then true, then false within one call.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            LiveBroadcastShareActivityPermissionsDispatcher.getContactInfoWithPermissionCheck(this, shareURL);
        } else {
            permissionDispatcherCalled_ = false;
            super.getContactInfo(shareURL);
        }
    }

    /**
     * Builds the launch intent. The Fragment constructors use the fragment's activity as context
     * and remember the fragment so that results go to it.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<LiveBroadcastShareActivity_.IntentBuilder_> {

        public android.app.Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiveBroadcastShareActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LiveBroadcastShareActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LiveBroadcastShareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, then an Activity context.
            // A plain Context cannot return a result, so it just starts the activity and
            // requestCode is ignored. The support-fragment path drops lastOptions.
            if (fragmentSupport_!= null) {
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

        public LiveBroadcastShareActivity_.IntentBuilder_ scheduleMeeting(ScheduleMeeting scheduleMeeting) {
            return super.extra(SCHEDULE_MEETING_EXTRA, Parcels.wrap(scheduleMeeting));
        }

        /**
         * A null update is still stored under its key, so the activity reads null and hides the
         * status row.
         */
        public LiveBroadcastShareActivity_.IntentBuilder_ update(Boolean update) {
            return super.extra(UPDATE_EXTRA, update);
        }

    }
}
