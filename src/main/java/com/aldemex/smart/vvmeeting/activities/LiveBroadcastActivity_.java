/*
 * Runs LiveBroadcastActivity with its injected state, views, activity results, bus events and
 * permission checks filled in. onCreate makes this activity's notifier current while init_ sets
 * the preference, line color, application, bus and adapter and calls afterInject, then restores
 * the previous notifier. Setting the layout fires onViewChanged, which binds the list, refresh
 * layout and title bar and calls afterView. Results for request code 2000 are unpacked from
 * Parceler extras and passed to onMeetingStart. checkPermissions is split into a permission check
 * followed by the real launch.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.leo.lu.mytitlebar.MyTitleBar;
import com.leo.model.BaseModel;
import com.leo.model.JoinParam;
import com.leo.model.ScheduleMeeting;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.LiveBroadAdapter_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class LiveBroadcastActivity_
    extends LiveBroadcastActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys for the Parceler-wrapped models in result extras; they match the keys onMeetingStart
     * writes when passing results up.
     */
    public final static String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";
    public final static String JOIN_PARAM_EXTRA = "joinParam";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the overrides below notify this
        // activity's own notifier, so the views still bind.
        setContentView(R.layout.activity_live_broadcast);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved before the base onCreate, so line_color is ready by the time afterInject runs.
        line_color = ContextCompat.getColor(this, R.color.line_color);
        app = MyApplication_.getInstance();
        ottoBus = OttoBus_.getInstance_(this);
        setAdapter(LiveBroadAdapter_.getInstance_(this, null));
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Getting a class never stored yields null; putting the same class again replaces the earlier
     * bean.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T>T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public <T>void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipeLayout = ((PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                // With no data or no extras an empty Bundle is used, so onMeetingStart still runs
                // with null models; for example, a child closed with back reports RESULT_CANCELED
                // and no models, and onMeetingStart ignores it.
                Bundle extras = null;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras = data.getExtras();
                } else {
                    extras = new Bundle();
                }
                onMeetingStart(resultCode, ((ScheduleMeeting) Parcels.unwrap(extras.getParcelable(SCHEDULE_MEETING_EXTRA))), ((JoinParam) Parcels.unwrap(extras.getParcelable(JOIN_PARAM_EXTRA))));
                break;
        }
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel baseModel) {
        super.notifyUI(baseModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a granted result the dispatcher calls checkPermissions again, which still finds the
        // flag set and goes straight to the launch.
        LiveBroadcastActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Cleared afterwards in every case, so a denied or unrelated result leaves the next click
        // to start a fresh check.
        permissionDispatcherCalled_ = false;
    }

    /**
     * True between the first checkPermissions call and its follow-up, marking that the next call
     * is the dispatcher coming back with permissions granted.
     */
    public boolean permissionDispatcherCalled_;

    @Override
    public void checkPermissions() {
        // A click calls this with the flag false, so it sets the flag and asks the dispatcher. If
        // both permissions are held, the dispatcher calls back at once, finds the flag true,
        // clears it and the base method opens the start screen. If not, the call returns, and a
        // later granted result re-enters here the same way.
        if (!permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = true;
            LiveBroadcastActivityPermissionsDispatcher.checkPermissionsWithPermissionCheck(this);
        } else {
            permissionDispatcherCalled_ = false;
            super.checkPermissions();
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        public android.app.Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LiveBroadcastActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), LiveBroadcastActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LiveBroadcastActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity; a plain
            // Context cannot get results, so the activity is only started and requestCode is
            // dropped.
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

    }

}
