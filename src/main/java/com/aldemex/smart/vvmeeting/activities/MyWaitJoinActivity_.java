/*
 * Wires MyWaitJoinActivity: onCreate makes this instance's notifier current while init_ sets pref
 * and app, registers the activity, reads the five meeting extras and calls afterInject. After
 * super.onCreate the previous notifier is restored and the layout is set. That setContentView
 * fires onViewChanged, which binds six views and calls afterView. IntentBuilder_ puts each extra
 * under the key constants below, and injectExtras_ reads them back with the matching Bundle
 * getters; setIntent repeats the read for a new intent.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyWaitJoinActivity_
        extends MyWaitJoinActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys link the builder's setters to injectExtras_; renaming one side alone would leave
     * that field at its default.
     */
    public final static String MEETING_TOPIC_EXTRA = "meetingTopic";
    public final static String MEETING_DATE_EXTRA = "meetingDate";
    public final static String MEETING_TIME_EXTRA = "meetingTime";
    public final static String MEETING_ID_EXTRA = "meetingId";
    public final static String MEETING_IS_REPEAT_EXTRA = "meetingIsRepeat";
    /**
     * Owned by this instance; init_ registers the activity with it, and each setContentView
     * overload fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder; getBean returns null for a class never put.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current, so the registration inside init_ attaches here; the
        // previous one is saved to be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras, pref and app are set before the parent's
        // onCreate and before any view binding.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier, so registrations made later elsewhere do not reach this
        // activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the override below, so the views exist before afterView
        // runs.
        setContentView(R.layout.activity_my_wait_join);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id missing from the layout yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        // Extras are read before afterInject, so afterInject already sees the meeting fields.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has set the layout, so the lookups in onViewChanged can
        // succeed; the other overloads do the same.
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

    public static MyWaitJoinActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new MyWaitJoinActivity_.IntentBuilder_(context);
    }

    public static MyWaitJoinActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyWaitJoinActivity_.IntentBuilder_(fragment);
    }

    public static MyWaitJoinActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MyWaitJoinActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = hasViews.internalFindViewById(R.id.myTitleBar);
        progressBar = hasViews.internalFindViewById(R.id.progressBar);
        txt_meeting_topic = hasViews.internalFindViewById(R.id.txt_meeting_topic);
        txt_meeting_num = hasViews.internalFindViewById(R.id.txt_meeting_num);
        txt_date = hasViews.internalFindViewById(R.id.txt_date);
        txt_time = hasViews.internalFindViewById(R.id.txt_time);
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, every field keeps its default: null for the strings, 0 for meetingId,
        // false for meetingIsRepeat.
        if (extras_ != null) {
            // Each key is checked on its own, so a partial intent sets only the fields it carries.
            if (extras_.containsKey(MEETING_TOPIC_EXTRA)) {
                meetingTopic = extras_.getString(MEETING_TOPIC_EXTRA);
            }
            if (extras_.containsKey(MEETING_DATE_EXTRA)) {
                meetingDate = extras_.getString(MEETING_DATE_EXTRA);
            }
            if (extras_.containsKey(MEETING_TIME_EXTRA)) {
                meetingTime = extras_.getString(MEETING_TIME_EXTRA);
            }
            if (extras_.containsKey(MEETING_ID_EXTRA)) {
                // The builder's meetingId stores a long, which matches getLong; a value stored
                // under another type would read as 0.
                meetingId = extras_.getLong(MEETING_ID_EXTRA);
            }
            if (extras_.containsKey(MEETING_IS_REPEAT_EXTRA)) {
                meetingIsRepeat = extras_.getBoolean(MEETING_IS_REPEAT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras for the new intent; the views are not refilled, so the text already
        // shown stays as it was.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyWaitJoinActivity_.IntentBuilder_> {

        public android.app.Fragment fragment_;

        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, MyWaitJoinActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), MyWaitJoinActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyWaitJoinActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so requestCode is not
                        // used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under its key and returns the builder, so calls can be
         * chained before start.
         */
        public MyWaitJoinActivity_.IntentBuilder_ meetingTopic(String meetingTopic) {
            return super.extra(MEETING_TOPIC_EXTRA, meetingTopic);
        }

        public MyWaitJoinActivity_.IntentBuilder_ meetingDate(String meetingDate) {
            return super.extra(MEETING_DATE_EXTRA, meetingDate);
        }

        public MyWaitJoinActivity_.IntentBuilder_ meetingTime(String meetingTime) {
            return super.extra(MEETING_TIME_EXTRA, meetingTime);
        }

        public MyWaitJoinActivity_.IntentBuilder_ meetingId(long meetingId) {
            // Autoboxed as a long, which is what injectExtras_ reads with getLong.
            return super.extra(MEETING_ID_EXTRA, meetingId);
        }

        public MyWaitJoinActivity_.IntentBuilder_ meetingIsRepeat(boolean meetingIsRepeat) {
            // Omitting this setter leaves meetingIsRepeat false, so the screen shows meetingDate.
            return super.extra(MEETING_IS_REPEAT_EXTRA, meetingIsRepeat);
        }

    }

}
