/*
 * Wires MeetingSettingActivity at runtime: onCreate makes this instance's notifier current, then
 * init_ registers the activity with it, loads prefs, the recordType string array, the app instance
 * and the scheduleMeeting extra, and calls afterInject. After super.onCreate the previous notifier
 * is restored and the layout is set. That setContentView fires onViewChanged, which binds the
 * views and calls afterView, so afterView always runs after afterInject. IntentBuilder_ builds the
 * intent, wraps a ScheduleMeeting with Parceler under SCHEDULE_MEETING_EXTRA, and starts the
 * activity from a context, platform fragment or support fragment.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.ScheduleMeeting;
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

public final class MeetingSettingActivity_
        extends MeetingSettingActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Shared key for the ScheduleMeeting extra; the builder's scheduleMeeting writes it and
     * injectExtras_ reads it, so both must use this same string.
     */
    public final static String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    /**
     * Owned by this instance; init_ registers the activity with it, and each setContentView
     * overload fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder; getBean returns null for a class that was never put.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one, so the registration inside init_ attaches to it;
        // the old one is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so pref, app, recordType and scheduleMeeting are already set
        // when the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so registrations made later elsewhere do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires onViewChanged; views are bound only from
        // this point on.
        setContentView(R.layout.activity_meeting_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T fails at the caller's assignment, and an id missing from
        // the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pref = new MyPref_(this);
        // Attaches to whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        recordType = resources_.getStringArray(R.array.recordType);
        app = MyApplication_.getInstance();
        // Extras are read before afterInject, so afterInject can already use scheduleMeeting.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views; the other two overloads do the same.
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

    public static MeetingSettingActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new MeetingSettingActivity_.IntentBuilder_(context);
    }

    public static MeetingSettingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MeetingSettingActivity_.IntentBuilder_(fragment);
    }

    public static MeetingSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MeetingSettingActivity_.IntentBuilder_(supportFragment);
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
        txt_meeting_no = hasViews.internalFindViewById(R.id.txt_meeting_no);
        txt_record_type = hasViews.internalFindViewById(R.id.txt_record_type);
        rl_record_type = hasViews.internalFindViewById(R.id.rl_record_type);
        edt_meeting_topic = hasViews.internalFindViewById(R.id.edt_meeting_topic);
        switch_auto_record = hasViews.internalFindViewById(R.id.switch_auto_record);
        switch_micro_on = hasViews.internalFindViewById(R.id.switch_micro_on);
        switch_video = hasViews.internalFindViewById(R.id.switch_video);
        afterView();
    }

    private void injectExtras_() {
        // With no extras, or without the key, scheduleMeeting keeps its prior value, which is null
        // on first creation.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SCHEDULE_MEETING_EXTRA)) {
                // Reverses the Parcels.wrap applied in the builder's scheduleMeeting.
                scheduleMeeting = org.parceler.Parcels.unwrap(extras_.getParcelable(SCHEDULE_MEETING_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MeetingSettingActivity_.IntentBuilder_> {

        public android.app.Fragment fragment_;

        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, MeetingSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), MeetingSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MeetingSettingActivity_.class);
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
                        // A context that is not an Activity cannot get a result back, so
                        // requestCode is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Parceler wraps the object so it can be stored in the Bundle as a Parcelable; returns the
         * builder for chaining.
         */
        public MeetingSettingActivity_.IntentBuilder_ scheduleMeeting(ScheduleMeeting scheduleMeeting) {
            return super.extra(SCHEDULE_MEETING_EXTRA, org.parceler.Parcels.wrap(scheduleMeeting));
        }

    }

}
