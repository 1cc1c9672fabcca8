/*
 * Connects PrePrivacyFragment to the AndroidAnnotations runtime. onCreate runs init_ before the
 * parent onCreate to fill resources, preferences, beans, the REST client and the fragment
 * argument. onCreateView inflates fragment_pre_privacy when the parent returns no view, and
 * onViewCreated triggers onViewChanged, which looks up the views, attaches debounced click
 * listeners and calls afterView. getPrivacy and afterGetPrivacy are overridden to switch threads:
 * the parent body runs on a background executor, then on the UI thread after 100 ms. Lifecycle
 * callbacks also report to performance instrumentation, and FragmentBuilder_ creates instances
 * carrying the updateTimeStamp argument.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.leo.model.BaseModelJson;
import com.leo.model.PrivacyBO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrePrivacyFragment_
        extends PrePrivacyFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the installed notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView; in both states internalFindViewById
     * returns null.
     */
    private View contentView_;
    /**
     * Holds one value per class key, and putBean replaces any earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * The Bundle key shared by FragmentBuilder_.updateTimeStamp and injectFragmentArguments_.
     */
    public static final String UPDATE_TIME_STAMP_ARG = "updateTimeStamp";
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PrePrivacyFragment_.class.getName());
        // Installing this fragment's notifier first makes the registration in init_ land here.
        // Restoring the previous one after super.onCreate leaves other components' notifiers
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so injected fields are set before any parent code uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        NBSFragmentSession.fragmentOnCreateEnd(PrePrivacyFragment_.class.getName());
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Guards lookups made outside the lifetime of the view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PrePrivacyFragment_.class.getName(), "com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_", container);
        // The parent may supply the view; otherwise inflate without attaching, because the
        // fragment manager adds the view itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_pre_privacy, container, false);
        }
        View view = contentView_;
        NBSFragmentSession.fragmentOnCreateViewEnd(PrePrivacyFragment_.class.getName(), "com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops the destroyed hierarchy from being held. onViewChanged
        // fills them again when a new view is created.
        contentView_ = null;
        privacy_policy = null;
        txt_privacy_html = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Needs a non-null activity, which is attached by the time onCreate runs.
        Resources resources_ = getActivity().getResources();
        // Fills the pref field that both btn_agree and afterGetPrivacy read and write.
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privacy_html = resources_.getString(R.string.privacy_html);
        colorPrimary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        injectFragmentArguments_();
        app = MyApplication_.getInstance();
        myBackgroundTask = MyBackgroundTask_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity(), this);
        // Each fragment gets its own client, and afterBaseView later attaches the error handler to
        // it.
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the notifier call onViewChanged with this fragment, whose lookups search
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T> T getBean(Class<T> key) {
        // Unchecked cast; a key that was never stored yields null.
        return ((T) beans_.get(key));
    }

    @Override
    public<T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves these fields null. The click bindings below check for null, but
        // these fields are not checked.
        privacy_policy = ((CheckBox) hasViews.internalFindViewById(R.id.privacy_policy));
        txt_privacy_html = ((TextView) hasViews.internalFindViewById(R.id.txt_privacy_html));
        View view_btn_agree = hasViews.internalFindViewById(R.id.btn_agree);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel);
        if (view_btn_agree!= null) {
            view_btn_agree.setOnClickListener(new View.OnClickListener() {
                // Debounce window. For example, a first tap at uptime 10000 runs; a tap at 10500
                // (gap 500 ≤ 600) is dropped; a tap at 10700 (gap 700) runs.
                private final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                private long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Ignore repeated clicks within the minimum interval
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Only accepted taps move the mark, so dropped taps do not extend the window.
                    lastClickMilliseconds = uptimeMillis;
                    btn_agree();
                    NBSActionInstrumentation.onClickEventExit();
                }

            }
            );
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                // Cancel keeps its own counter, so a tap on agree never blocks a tap on cancel.
                private final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                private long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Ignore repeated clicks within the minimum interval
                    long uptimeMillis = SystemClock.uptimeMillis();
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    cancel();
                    NBSActionInstrumentation.onClickEventExit();
                }

            }
            );
        }
        // Runs only after the views are bound and the listeners attached.
        afterView();
    }


    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If there are no arguments or no key, updateTimeStamp keeps its default of 0.
        if (args_!= null) {
            if (args_.containsKey(UPDATE_TIME_STAMP_ARG)) {
                updateTimeStamp = args_.getLong(UPDATE_TIME_STAMP_ARG);
            }
        }
    }

    @Override
    void afterGetPrivacy(final BaseModelJson<PrivacyBO> result) {
        // Posts the parent body to the main thread with an empty task id and a 100 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PrePrivacyFragment_.super.afterGetPrivacy(result);
            }

        }
        , 100);
    }

    @Override
    void getPrivacy() {
        // Queues the parent body with an empty id and serial and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PrePrivacyFragment_.super.getPrivacy();
                } catch (Throwable e) {
                    // Any throwable goes to the default uncaught exception handler instead of
                    // staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onPause() {
        // The pause is reported before the parent handles it.
        NBSFragmentSession.getInstance().fragmentSessionPause(PrePrivacyFragment_.class.getName(), this.isVisible());

        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket the parent onResume so its work is measured.
        NBSFragmentSession.fragmentSessionResumeBegin(PrePrivacyFragment_.class.getName(), "com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PrePrivacyFragment_.class.getName(), "com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PrePrivacyFragment_.class.getName(), "com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PrePrivacyFragment_.class.getName(), "com.aldemex.smart.vvmeeting.fragments.PrePrivacyFragment_");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PrePrivacyFragment_.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, PrePrivacyFragment>
    {


        @Override
        public PrePrivacyFragment build() {
            // Builds the subclass, so the injection and thread switching above apply to every
            // instance made by the builder.
            PrePrivacyFragment_ fragment_ = new PrePrivacyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ updateTimeStamp(long updateTimeStamp) {
            // Read back in injectFragmentArguments_ during onCreate.
            args.putLong(UPDATE_TIME_STAMP_ARG, updateTimeStamp);
            return this;
        }
    }

}
