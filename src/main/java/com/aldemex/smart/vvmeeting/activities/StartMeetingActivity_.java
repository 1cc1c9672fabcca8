/*
 * Adds the AndroidAnnotations wiring for the instant meeting options screen. It injects the
 * preference wrapper, the application and the error handler, binds the views, and routes checkbox
 * and click events to the parent's handlers. onCreate runs in this order: install this activity's
 * notifier, init_ for injection and listener registration, the parent onCreate, restore the
 * previous notifier, then setContentView, which triggers onViewChanged. onViewChanged binds the
 * fields, attaches the listeners and ends with afterView. IntentBuilder_ starts the screen and,
 * for startForResult, chooses a fragment or an activity to receive the result.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartMeetingActivity_
    extends StartMeetingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView overload, so onViewChanged runs again and rebinds the fields
     * whenever the content is replaced.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed before init_ so that registerOnViewChangedListener attaches
        // to it. The parent onCreate runs in between, and the earlier notifier is put back before
        // the layout triggers view binding.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent onCreate, so injection and afterInject have
        // finished before any view is bound.
        setContentView(R.layout.activity_start_meeting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Injects pref, app and myErrorHandler, then calls afterInject once all three are set, so that
     * hook may use any of them.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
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

    public static StartMeetingActivity_ .IntentBuilder_ intent(Context context) {
        return new StartMeetingActivity_ .IntentBuilder_(context);
    }

    public static StartMeetingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new StartMeetingActivity_ .IntentBuilder_(fragment);
    }

    public static StartMeetingActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new StartMeetingActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >
    T getBean(Class<T> clazz) {
        // The cast is unchecked; the object stored through putBean for clazz has to be of type T.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose id is missing from the current layout are set to null, and the null checks
        // below then skip their listeners.
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        switch_micro_on = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.switch_micro_on));
        switch_video_on = ((AppCompatCheckBox) hasViews.internalFindViewById(R.id.switch_video_on));
        ll_mic_ca = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_mic_ca));
        txt_jiami = ((TextView) hasViews.internalFindViewById(R.id.txt_jiami));
        txt_go_op = ((TextView) hasViews.internalFindViewById(R.id.txt_go_op));
        View view_rl_help = hasViews.internalFindViewById(R.id.rl_help);
        View view_btn_create = hasViews.internalFindViewById(R.id.btn_create);
        // The checkboxes are taken from the fields just bound, so a missing checkbox and its
        // missing listener always go together.
        CompoundButton view_switch_micro_on = switch_micro_on;
        CompoundButton view_switch_video_on = switch_video_on;
        if (view_switch_micro_on!= null) {
            // Checked changes are not throttled. Every change, including one made through
            // setChecked once this listener exists (for example during afterView), reaches the
            // parent handler and rewrites scheduleMeeting.
            view_switch_micro_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch_micro_on(isChecked);
                }

            }
            );
        }
        if (view_switch_video_on!= null) {
            view_switch_video_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch_video_on(isChecked);
                }

            }
            );
        }
        if (view_rl_help!= null) {
            view_rl_help.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View v) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    // Uses the same 600 ms gate as the create button. Each listener keeps its own
                    // lastClickMilliseconds, so a help tap never blocks a create tap, but a second
                    // help tap 400 ms after the first is dropped.
                    if ((nowClickMilliseconds - lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    rl_help();
                }

            }
            );
        }
        if (view_btn_create!= null) {
            view_btn_create.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View v) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds - lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    btn_create();
                }

            }
            );
        }
        // afterView runs only after both checkbox listeners and both click listeners are in place.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StartMeetingActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StartMeetingActivity_.class);
        }

        /**
         * Uses the fragment's host activity as the context and keeps the fragment so the result is
         * routed back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StartMeetingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StartMeetingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. Any other context falls back to startActivity without a requestCode, so no
            // result returns.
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
