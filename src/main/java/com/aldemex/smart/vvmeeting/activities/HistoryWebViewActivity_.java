/*
 * Subclass of HistoryWebViewActivity that fills its fields and binds its views. onCreate makes its
 * own view-change notifier current, then runs init_. init_ assigns pref and app, reads the title
 * and method extras and calls afterInject, all before the parent onCreate. onCreate then calls the
 * parent onCreate, restores the earlier notifier and sets the layout. Each setContentView override
 * fires the notifier, which calls onViewChanged to bind ll_root, attach a debounced close handler
 * and call afterView. IntentBuilder_ builds the launching intent with the same extra keys that
 * injectExtras_ reads back.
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
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryWebViewActivity_
    extends HistoryWebViewActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys match the literals used by injectExtras_ and by the builder's title and method
     * setters.
     */
    public static final String METHOD_EXTRA = "method";
    public static final String TITLE_EXTRA = "title";
    /**
     * This notifier belongs to this instance; init_ registers the activity with it, and each
     * setContentView override fires it.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class, and getBean returns null for a class that was never put.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier current, so the register call inside
        // init_ attaches to it and not to another one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The earlier notifier is put back once the parent onCreate has run, so the swap lasts
        // only for this setup.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, so views are bound and afterView runs
        // only after init_ has requested the progress feature.
        setContentView(R.layout.activity_history_web_view);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        injectExtras_();
        // Window features must be requested before content is set, which is why this sits in init_
        // ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HistoryWebViewActivity_ .IntentBuilder_ intent(Context context) {
        return new HistoryWebViewActivity_ .IntentBuilder_(context);
    }

    public static HistoryWebViewActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new HistoryWebViewActivity_ .IntentBuilder_(fragment);
    }

    public static HistoryWebViewActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HistoryWebViewActivity_ .IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in the content just set; if the close view is missing, only its
        // listener is skipped and afterView still runs.
        ll_root = hasViews.internalFindViewById(R.id.ll_root);
        View view_img_close = hasViews.internalFindViewById(R.id.img_close);
        if (view_img_close!= null) {
            view_img_close.setOnClickListener(new View.OnClickListener() {


                // A tap that comes at most this many milliseconds after the last accepted tap is
                // dropped.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = ((long) 600 );
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentClickMilliseconds;
                    currentClickMilliseconds = SystemClock.uptimeMillis();
                    // Example: after an accepted tap at 1000, a tap at 1500 gives 500 and is
                    // dropped. A tap at 1700 gives 700 and is accepted, because a dropped tap does
                    // not move lastClickMilliseconds.
                    if (((currentClickMilliseconds- lastClickMilliseconds)<= MIN_CLICK_INTERVAL_MILLISECONDS)) {
                        return ;
                    }
                    lastClickMilliseconds = currentClickMilliseconds;
                    img_close();
                }
            });
        }
        afterView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key missing, the field keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("method")) {
                method = extras_.getString("method");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads title and method so they follow the replacement intent.
        injectExtras_();
    }

    @Override
    public void changeTitle(final String title) {
        // The parent changeTitle is posted to the main thread with no delay, so callers on any
        // thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HistoryWebViewActivity_.super.changeTitle(title);
            }
        }, 0);

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<HistoryWebViewActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HistoryWebViewActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment constructors use the fragment's host activity as the context.
            super(fragment.getActivity(), HistoryWebViewActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HistoryWebViewActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in order: support fragment, then framework fragment, then an
            // Activity context. A plain context starts the activity without a result, so
            // requestCode is not used there.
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

        public HistoryWebViewActivity_ .IntentBuilder_ title(String title) {
            // Stored under the key that injectExtras_ reads into title.
            return super.extra("title", title);
        }

        public HistoryWebViewActivity_ .IntentBuilder_ method(String method) {
            return super.extra("method", method);
        }

    }

}
