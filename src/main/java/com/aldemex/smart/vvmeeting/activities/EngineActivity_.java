/*
 * Adds field injection, view binding and a launch builder on top of EngineActivity. onCreate
 * installs this activity's view-change notifier, then injects preferences, the application
 * instance and the "type" extra. It restores the previous notifier and sets the layout. Each
 * setContentView override fires the notifier, so onViewChanged binds the two radio buttons,
 * attaches the debounced confirm click and calls afterView. IntentBuilder_ builds the Intent that
 * starts this activity and can carry the "type" extra that injectExtras_ reads back.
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
import android.widget.RadioButton;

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

public final class EngineActivity_
    extends EngineActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.type, which writes it, and injectExtras_, which reads it
     * into type.
     */
    public static final String TYPE_EXTRA = "type";
    /**
     * Per-activity notifier; only listeners registered while it is installed as the global
     * notifier receive its view-changed events.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one entry per class key, so a second putBean for the same
     * class replaces the first.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so that registerOnViewChangedListener attaches this activity to
        // its own notifier; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after injection and after the notifier is restored, so the view-changed event
        // reaches onViewChanged with pref, app and type already set.
        setContentView(R.layout.activity_engine);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Order matters: afterInject runs last and can rely on pref, app and type being filled in.
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change re-runs onViewChanged, which rebinds the views and calls afterView
        // again.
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

    public static EngineActivity_ .IntentBuilder_ intent(Context context) {
        return new EngineActivity_ .IntentBuilder_(context);
    }

    public static EngineActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new EngineActivity_ .IntentBuilder_(fragment);
    }

    public static EngineActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new EngineActivity_ .IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> classTag) {
        // Returns null when nothing was stored for classTag; the cast is unchecked.
        return ((T) beans_.get(classTag));
    }

    @Override
    public <T> void putBean(Class<T> classTag, T bean) {
        beans_.put(classTag, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cb_zoom = ((RadioButton) hasViews.internalFindViewById(R.id.cb_zoom));
        cb_cydelix = ((RadioButton) hasViews.internalFindViewById(R.id.cb_cydelix));
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        if (view_btn_confirm!= null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {


                // Debounce window in milliseconds; comparing against this boxed Long unboxes it.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;


                @Override
                public void onClick(View view) {
                    final long currentMills = SystemClock.uptimeMillis();
                    final long interval = (currentMills - lastClickMilliseconds);
                    // Example: after an accepted click at 5,000 ms, a click at 5,400 ms gives 400
                    // ≤ 600 and is dropped. A drop does not update lastClickMilliseconds, so a
                    // click at 5,700 ms (700 after 5,000) goes through. The first click is
                    // compared against 0, so it passes once uptime is over 600 ms.
                    if (interval <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = currentMills;
                    btn_confirm();
                }

            });
        }
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no "type" key, type keeps the value it already had.
        if (extras_ != null) {
            if (extras_.containsKey(EngineActivity_.TYPE_EXTRA)) {
                type = extras_.getInt(EngineActivity_.TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extra again so type follows the replacement intent.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<EngineActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EngineActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EngineActivity_ .class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EngineActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Starts the activity through the support fragment first, then the platform fragment, then
         * the hosting activity. A context that is not an activity cannot receive a result, so it
         * falls back to startActivity and requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public EngineActivity_ .IntentBuilder_ type(int type) {
            // Stores the value under TYPE_EXTRA and returns the builder for chaining.
            return super.extra(EngineActivity_.TYPE_EXTRA, type);
        }

    }

}
