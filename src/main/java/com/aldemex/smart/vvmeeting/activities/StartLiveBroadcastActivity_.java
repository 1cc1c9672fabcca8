/*
 * Adds the AndroidAnnotations wiring that the live broadcast start screen relies on: it injects
 * the preference wrapper and the application instance, binds views and throttles clicks. onCreate
 * installs this activity's notifier and runs init_ to inject fields and register for view changes.
 * It then calls the parent onCreate, restores the earlier notifier and sets the layout. Setting
 * the layout fires onViewChanged, which binds the views, attaches the click listeners and then
 * calls afterView. IntentBuilder_ launches the screen from a Context or from either kind of
 * Fragment.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.pelvador.push.VHVideoCaptureView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartLiveBroadcastActivity_
    extends StartLiveBroadcastActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Each setContentView overload below notifies this instance's notifier, so registered
     * listeners (this activity among them) rebind their views whenever the content changes.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs the BeanHolder contract with one object per class key; getBean yields null for a class
     * that was never put.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap surrounds init_ and the parent onCreate, so the static
        // registerOnViewChangedListener call inside init_ attaches this activity to its own
        // notifier and not to whichever notifier was current before. The old notifier is restored
        // before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate, so the injected fields and afterInject are already done
        // when onViewChanged binds views and calls afterView.
        setContentView(R.layout.activity_start_live_broadcast);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills pref and app and registers for view changes, then calls afterInject last so that hook
     * sees both fields set. The Bundle is not read.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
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

    public static StartLiveBroadcastActivity_ .IntentBuilder_ intent(Context context) {
        return new StartLiveBroadcastActivity_ .IntentBuilder_(context);
    }

    public static StartLiveBroadcastActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new StartLiveBroadcastActivity_ .IntentBuilder_(fragment);
    }

    public static StartLiveBroadcastActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new StartLiveBroadcastActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >
    T getBean(Class<T> clazz) {
        // The cast is unchecked, so whatever putBean stored under clazz must really be a T.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the current layout lacks that id, which is why the listeners
        // below are attached only after a null check.
        edt_live_broadcast_topic = ((EditText) hasViews.internalFindViewById(R.id.edt_live_broadcast_topic));
        edt_des = ((EditText) hasViews.internalFindViewById(R.id.edt_des));
        textureView = ((TextureView) hasViews.internalFindViewById(R.id.texture_view));
        rl_or = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_or));
        txt_or = ((TextView) hasViews.internalFindViewById(R.id.txt_or));
        cameraview = ((VHVideoCaptureView) hasViews.internalFindViewById(R.id.cameraview));
        View view_btn_start_live = hasViews.internalFindViewById(R.id.btn_start_live);
        if (rl_or!= null) {
            rl_or.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View v) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    // Ignores a click that comes 600 ms or less after the last accepted one. With
                    // the last accepted click at uptime 10000, a tap at 10500 (gap 500) is dropped
                    // and one at 10700 (gap 700) goes through. Only accepted clicks move the
                    // timestamp, so repeated tapping cannot keep the window open.
                    if ((nowClickMilliseconds - lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    rl_or();
                }

            }
            );
        }
        if (view_btn_start_live!= null) {
            view_btn_start_live.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View v) {
                    long nowClickMilliseconds = SystemClock.uptimeMillis();
                    if ((nowClickMilliseconds - lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = nowClickMilliseconds;
                    btn_start_live();
                }

            }
            );
        }
        // Called last, once every field is bound and both listeners are attached.
        afterView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StartLiveBroadcastActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, StartLiveBroadcastActivity_.class);
        }

        /**
         * The fragment constructors use the fragment's host activity as the context and keep the
         * fragment, so startForResult can deliver the result back to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StartLiveBroadcastActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), StartLiveBroadcastActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the result target in priority order: support fragment, platform fragment, then
            // an Activity context. Any other context gets a plain startActivity, which drops
            // requestCode so no result comes back.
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
