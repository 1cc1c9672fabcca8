/*
 * Subclasses IndexActivity to fill its resources, beans and views, put a debounce on its click
 * handlers, route activity results and delay delayJoin. onCreate swaps in this activity's view
 * notifier around init_ and the parent onCreate, then sets the activity_index layout. That layout
 * call fires onViewChanged, which binds the banner, indicator and text views, attaches the click
 * listeners and calls afterView. onActivityResult splits results by request code and unwraps the
 * JoinParam extra for code 2000. The static intent methods return a builder that starts this
 * activity from a context or from either fragment type.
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

import com.leo.model.JoinParam;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class IndexActivity_ extends IndexActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Name of the extra that carries JoinParam, the same key read as a literal in
     * onActivityResult.
     */
    public final static String JOIN_PARAM_EXTRA = "joinParam";
    /**
     * Collects the listeners that need views. init_ registers this activity on it, and each
     * setContentView overload fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap brackets init_ and super.onCreate, so the registration inside init_ lands on
        // this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored. It still reaches onViewChanged, because
        // the listener sits on onViewChangedNotifier_ and the overrides below fire that instance.
        setContentView(R.layout.activity_index);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The string arrays are read before afterInject and before any layout exists, so they are
        // already set when the view callbacks index them.
        banner_title = resources_.getStringArray(R.array.banner_title);
        banner_sub_title = resources_.getStringArray(R.array.banner_sub_title);
        app = MyApplication_.getInstance();
        meetingHelp = MeetingHelp_.getInstance_(this);
        ottoBus = OttoBus_.getInstance_(this);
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

    public static IndexActivity_ .IntentBuilder_ intent(Context context) {
        return new IndexActivity_ .IntentBuilder_(context);
    }

    public static IndexActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new IndexActivity_ .IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id.
        banner = ((Banner) hasViews.internalFindViewById(R.id.banner));
        indicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.indicator));
        title = ((TextView) hasViews.internalFindViewById(R.id.title));
        sub_title = ((TextView) hasViews.internalFindViewById(R.id.sub_title));
        View txtService = hasViews.internalFindViewById(R.id.txt_service);
        View txtPrivacyPolicy = hasViews.internalFindViewById(R.id.txt_privacy_policy);
        View btnJoinMeeting = hasViews.internalFindViewById(R.id.btn_join_meeting);
        View btnLogin = hasViews.internalFindViewById(R.id.btn_login);
        // Each listener is attached only when its view exists in the layout.
        if (txtService!= null) {
            txtService.setOnClickListener(new View.OnClickListener() {

                // Every listener keeps its own timestamp, so quick taps on two different buttons
                // both go through.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long nowMilliseconds = SystemClock.uptimeMillis();
                    // Drops taps that come within 600 ms of the last accepted one, timed by
                    // uptimeMillis, which does not jump when the wall clock changes. For example,
                    // with a tap accepted at 10000, a tap at 10500 gives 500 ≤ 600 and is dropped,
                    // while one at 10601 gives 601 and runs.
                    if ((nowMilliseconds -lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    // Only accepted taps move the timestamp. With taps every 500 ms, the taps at 0
                    // and 1000 run and the one at 500 is dropped.
                    lastClickMilliseconds = nowMilliseconds;
                    commonWeb();
                }
            }
            );
        }
        if (txtPrivacyPolicy!= null) {
            txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long nowMilliseconds = SystemClock.uptimeMillis();
                    if ((nowMilliseconds -lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = nowMilliseconds;
                    privacy();
                }
            }
            );
        }
        if (btnJoinMeeting!= null) {
            btnJoinMeeting.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long nowMilliseconds = SystemClock.uptimeMillis();
                    if ((nowMilliseconds -lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = nowMilliseconds;
                    btn_join_meeting();
                }
            }
            );
        }
        if (btnLogin!= null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {

                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    long nowMilliseconds = SystemClock.uptimeMillis();
                    if ((nowMilliseconds -lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return ;
                    }
                    lastClickMilliseconds = nowMilliseconds;
                    btn_login();
                }
            }
            );
        }
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent's handling runs first. The request code then picks the handler, and other
        // codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  1000 :
                onLoginSuccess(resultCode);
                break;
            case  2000 :
                // A null intent or missing extras becomes an empty Bundle. A join screen that
                // returns no data therefore still reaches onJoin, with joinParam null.
                Bundle _extras_ = ((data != null && data.getExtras() != null) ? data.getExtras() : new Bundle());
                JoinParam joinParam;
                if (_extras_.containsKey("joinParam")) {
                    // The extra holds a Parceler wrapper, which is unwrapped back to JoinParam.
                    joinParam = ((JoinParam) Parcels.unwrap(_extras_.getParcelable("joinParam")));
                } else {
                    joinParam = null;
                }
                onJoin(resultCode, joinParam);
                break;
        }
    }

    @Override
    public void delayJoin() {
        // Posts the parent delayJoin to the main thread 300 ms later, whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                IndexActivity_.super.delayJoin();
            }
        }
        , 300);
    }

    /**
     * Same launch builder as the other activities, aimed at IndexActivity_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IndexActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, IndexActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), IndexActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), IndexActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries hosts in this order: support fragment, platform fragment, Activity context,
            // then a plain context. On a plain context the request code is lost.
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

    }

}
