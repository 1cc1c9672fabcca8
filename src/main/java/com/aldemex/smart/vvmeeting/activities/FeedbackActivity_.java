/*
 * Wires FeedbackActivity at runtime. onCreate installs its own notifier and lets init_ resolve the
 * counter format string, preferences, application, error handler and REST client. It then restores
 * the previous notifier and sets the layout. That triggers onViewChanged, which binds advice and
 * num, attaches a debounced submit click and a text watcher, and calls afterView. feedback and
 * afterFeedback are overridden to change threads: the first queues the parent body on a background
 * executor, and the second posts the parent body to the UI thread.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.leo.model.BaseModel;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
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

public final class FeedbackActivity_
    extends FeedbackActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives listeners only while installed as the global notifier during onCreate.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before init_ so registerOnViewChangedListener targets it; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so the view-changed event finds every injected field already populated.
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        pref = new MyPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolved here so numcount is ready before afterEditChange formats the counter with it.
        numcount = resources_.getString(R.string.numcount);
        app = MyApplication_.getInstance();
        // Created before the client; afterBaseView later attaches this handler to the client.
        myErrorHandler = MyErrorHandler_.getInstance_(this, null);
        myRestClient = new MyRestClient_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change triggers onViewChanged again, which rebinds the views, replaces the
        // click listener and adds one more text watcher.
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

    public static FeedbackActivity_ .IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_ .IntentBuilder_(context);
    }

    public static FeedbackActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new FeedbackActivity_ .IntentBuilder_(fragment);
    }

    public static FeedbackActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new FeedbackActivity_ .IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> classTag) {
        // Returns null when nothing was stored for classTag.
        return ((T) beans_.get(classTag));
    }

    @Override
    public <T> void putBean(Class<T> classTag, T bean) {
        beans_.put(classTag, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        advice = ((EditText) hasViews.internalFindViewById(R.id.advice));
        num = ((TextView) hasViews.internalFindViewById(R.id.num));
        View view_btn_submit = hasViews.internalFindViewById(R.id.btn_submit);
        if (view_btn_submit!= null) {
            view_btn_submit.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;


                @Override
                public void onClick(View view) {
                    final long currentMills = SystemClock.uptimeMillis();
                    final long interval = (currentMills - lastClickMilliseconds);
                    // Clicks within 600 ms of the last accepted one are dropped without moving the
                    // window. Example: after an accepted click at 8,000 ms, a click at 8,500 ms is
                    // ignored and one at 8,650 ms goes through.
                    if (interval <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = currentMills;
                    btn_submit();
                }

            });
        }
        // Looked up again as a TextView so the watcher can pass it to afterEditChange as tv.
        TextView view_advice = (TextView) hasViews.internalFindViewById(R.id.advice);
        if (view_advice!= null) {
            view_advice.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every edit, including text set from code, which keeps the
                    // counter in step.
                    afterEditChange(s, view_advice);
                }

            });
        }
        afterView();
    }

    @Override
    public void afterFeedback(final BaseModel model) {
        // Runs the parent's handling on the main thread, because its toasts, dismissLoading and
        // finish touch the UI; it uses an empty id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FeedbackActivity_.super.afterFeedback(model);
            }

        }, 0L);
    }

    @Override
    public void feedback() {
        // Empty id, zero delay and empty serial; the parent's feedback, including the network
        // call, runs off the UI thread.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FeedbackActivity_.super.feedback();
                } catch (Throwable e) {
                    // Failures go to the default uncaught exception handler, so afterFeedback is
                    // not reached for them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        };
        BackgroundExecutor.execute(task_);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedbackActivity_ .IntentBuilder_>
    {

        public Fragment fragment_;
        public androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_ .class);
            this.fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FeedbackActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the support fragment first, then the platform fragment, then the
            // activity context. Any other context starts without a result, and requestCode is not
            // used.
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

    }

}
