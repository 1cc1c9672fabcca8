/*
 * Subclass that carries out the annotations of MeetingHistoryDetailActivity. onCreate injects
 * preferences, beans, extras and the REST client, then calls afterInject. After that,
 * setContentView binds the views, attaches throttled click listeners and calls afterView.
 * getMeetingHistoryDetail is sent to a background executor, and afterGetMeetingHistoryDetail is
 * posted back to the main thread. IntentBuilder_ builds launch intents that carry historyId.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModelJson;
import com.leo.model.MeetingHistory;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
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

public final class MeetingHistoryDetailActivity_ extends MeetingHistoryDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Matches the literal "historyId" key that injectExtras_ reads and that
     * IntentBuilder_.historyId writes.
     */
    public static final String HISTORY_ID_EXTRA = "historyId";
    /**
     * Collects the listeners registered during init_; setContentView later notifies it so
     * onViewChanged can bind views.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Storage behind getBean/putBean, keyed by class.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in so the registration inside init_ lands on this
        // activity's notifier; the previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound only here, after injection, so onViewChanged and afterView see the
        // injected fields and extras.
        setContentView(R.layout.activity_meeting_history_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type surfaces as a ClassCastException at the
        // caller's cast.
        return ((T) findViewById(id));
    }

    /**
     * historyId is injected before myRestClient is created and before afterInject runs; the error
     * handler is linked to the client only later, in afterBaseView.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        injectExtras_();
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so the views are bound again each time the
        // content changes.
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

    public static MeetingHistoryDetailActivity_.IntentBuilder_ intent(Context context) {
        return new MeetingHistoryDetailActivity_.IntentBuilder_(context);
    }

    public static MeetingHistoryDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MeetingHistoryDetailActivity_.IntentBuilder_(fragment);
    }

    public static MeetingHistoryDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new MeetingHistoryDetailActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id; the row listeners below
        // are attached only when their views exist.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        txt_meeting_topic = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_topic));
        txt_meeting_num = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_num));
        txt_meeting_time = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_time));
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        txt_time = ((TextView) hasViews.internalFindViewById(R.id.txt_time));
        txt_meeting_p_count = ((TextView) hasViews.internalFindViewById(R.id.txt_meeting_p_count));
        txt_un_join = ((TextView) hasViews.internalFindViewById(R.id.txt_un_join));
        txt_host = ((TextView) hasViews.internalFindViewById(R.id.txt_host));
        txt_cloud_summary = ((TextView) hasViews.internalFindViewById(R.id.txt_cloud_summary));
        img = ((ImageView) hasViews.internalFindViewById(R.id.img));
        View view_rl_total = hasViews.internalFindViewById(R.id.rl_total);
        View view_rl_no = hasViews.internalFindViewById(R.id.rl_no);
        View view_rl_cloud_summary = hasViews.internalFindViewById(R.id.rl_cloud_summary);
        if (view_rl_total!= null) {
            view_rl_total.setOnClickListener(new View.OnClickListener() {

                // Clicks within 600 ms of the last accepted one are dropped; e.g. accepted at 1000
                // ms, a click at 1500 is ignored (500 ≤ 600) and one at 1700 is accepted. Each row
                // has its own timer, so rows don't throttle one another.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long current = SystemClock.uptimeMillis();
                    if (current - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = current;
                    MeetingHistoryDetailActivity_.this.rl_total();
                }
            });
        }
        if (view_rl_no!= null) {
            view_rl_no.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long current = SystemClock.uptimeMillis();
                    if (current - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = current;
                    MeetingHistoryDetailActivity_.this.rl_no();
                }
            });
        }
        if (view_rl_cloud_summary!= null) {
            view_rl_cloud_summary.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long current = SystemClock.uptimeMillis();
                    if (current - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = current;
                    MeetingHistoryDetailActivity_.this.rl_cloud_summary();
                }
            });
        }
        // afterView runs only after all views and click listeners are in place.
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("historyId")) {
                // The extra is read as a Serializable Long; if the key is absent, historyId keeps
                // its previous value.
                historyId = ((Long) extras_.getSerializable("historyId"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent updates historyId, but no new fetch is started here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void afterGetMeetingHistoryDetail(final BaseModelJson<MeetingHistory> result) {
        // Posts the super implementation to the main thread with no delay and an empty id, so the
        // view updates run on the UI thread whichever thread called this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MeetingHistoryDetailActivity_.super.afterGetMeetingHistoryDetail(result);
            }
        }, 0L);
    }

    @Override
    public void getMeetingHistoryDetail() {
        // Queues the fetch with an empty id, no delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MeetingHistoryDetailActivity_.super.getMeetingHistoryDetail();
                } catch (Throwable e) {
                    // Any throwable from the fetch is passed to the default uncaught handler
                    // instead of being silently lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MeetingHistoryDetailActivity_.IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MeetingHistoryDetailActivity_.class);
        }

        /**
         * The fragment's activity serves as the context, and the fragment is kept so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MeetingHistoryDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), MeetingHistoryDetailActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then platform fragment, then an activity
            // context; a plain Context falls back to startActivity, which drops the request code,
            // so no result comes back.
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

        public MeetingHistoryDetailActivity_.IntentBuilder_ historyId(Long historyId) {
            // Stores the Long as a Serializable extra under the same key injectExtras_ reads.
            return super.extra("historyId", historyId);
        }

    }

}
