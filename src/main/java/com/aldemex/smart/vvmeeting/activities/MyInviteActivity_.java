/*
 * Wires MyInviteActivity: onCreate makes this instance's notifier current while init_ assigns the
 * myBackgroundTask and meetingHelp beans and registers the activity. onCreate then restores the
 * previous notifier and sets the pay_result layout. That setContentView fires onViewChanged, which
 * only calls afterBaseView. Since afterBaseView shares and finishes, the whole invite flow runs
 * inside onCreate. IntentBuilder_ starts the activity from a context, platform fragment or support
 * fragment; it carries no extras.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyInviteActivity_
        extends MyInviteActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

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
        // Makes this notifier current, so the registration in init_ attaches here; the old one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans are set before super.onCreate and before the layout, so afterBaseView finds
        // meetingHelp and myBackgroundTask assigned.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, so afterBaseView runs here and finishes the activity.
        setContentView(R.layout.pay_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id not in the layout gives null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        myBackgroundTask = MyBackgroundTask_.getInstance_(this);
        meetingHelp = MeetingHelp_.getInstance_(this);
        // Attaches to the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super has set the layout; each overload does this, so every call re-runs
        // afterBaseView.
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

    public static MyInviteActivity_.IntentBuilder_ intent(android.content.Context context) {
        return new MyInviteActivity_.IntentBuilder_(context);
    }

    public static MyInviteActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MyInviteActivity_.IntentBuilder_(fragment);
    }

    public static MyInviteActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MyInviteActivity_.IntentBuilder_(supportFragment);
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
        // No views are bound here; each notification re-runs the share and finish in
        // afterBaseView.
        afterBaseView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<MyInviteActivity_.IntentBuilder_> {

        public android.app.Fragment fragment_;

        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.content.Context context) {
            super(context, MyInviteActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is used as context, so the fragment must be attached.
            super(fragment.getActivity(), MyInviteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MyInviteActivity_.class);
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
                        // A non-Activity context gets no result, so requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
