/*
 * Subclass of LiveListFragment that fills in its injected fields, reads its arguments, binds its
 * views and moves chosen base calls onto particular threads. onCreate swaps in this fragment's own
 * notifier. It then runs init_, which builds the preference, bus, error handler, adapter and REST
 * client and copies the arguments, and afterwards restores the previous notifier. Later,
 * onViewCreated fires that notifier so onViewChanged binds the recycler and refresh layout and
 * calls afterView. FragmentBuilder_ writes witchFragment and mine into the arguments Bundle under
 * the same keys that injectFragmentArguments_ reads. afterDelete is posted to the UI thread and
 * delete runs on a background executor.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelio.baserecyclerviewadapterhelper.refresh.PullRefreshLayout;
import com.leo.model.BaseModel;
import com.leo.model.ScheduleMeeting;
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.LiveBroadGridAdapter_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.parceler.Parcels;

public final class LiveListFragment_ extends LiveListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These argument keys are shared by FragmentBuilder_ when it writes and by
     * injectFragmentArguments_ when it reads, so renaming one side alone silently drops the value.
     */
    public static final String WITCH_FRAGMENT_ARG = "witchFragment";

    public static final String MINE_ARG = "mine";

    /**
     * Root view returned by onCreateView. internalFindViewById searches only inside it, so every
     * lookup returns null before onCreateView and after onDestroyView.
     */
    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment bean cache keyed by class. getBean returns null for any class that was never
     * put.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that the registerOnViewChangedListener call
        // inside init_ attaches this fragment to its own notifier. The previous notifier is
        // restored after super.onCreate, leaving the static notifier as it was found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Unlike MeetingFragment_, nothing is inflated here when the base returns null, so all
        // view lookups would then yield null.
        contentView_ = super.onCreateView(inflater, viewGroup, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared only after super.onDestroyView, so the base teardown still
        // sees them. onViewChanged assigns them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        swipeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs before super.onCreate, so every field assigned here is ready when the base onCreate
        // executes. Arguments are injected before setAdapter is called.
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        injectFragmentArguments_();
        ottoBus = OttoBus_.getInstance_(getActivity());
        myErrorHandler = MyErrorHandler_.getInstance_(getActivity(), this);
        setAdapter(LiveBroadGridAdapter_.getInstance_(getActivity(), this));
        myRestClient = new MyRestClient_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier after super.onViewCreated is what triggers onViewChanged and thus
        // afterView. Without it recyclerView and swipeLayout stay null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder for LiveListFragment.
     * Call {@link FragmentBuilder_#build()} to get the fragment instance.
     */
    public static com.aldemex.smart.vvmeeting.fragments.LiveListFragment_.FragmentBuilder_ builder() {
        return new com.aldemex.smart.vvmeeting.fragments.LiveListFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives null here rather than an error.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        swipeLayout = (PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout);

        afterView();
    }

    private void injectFragmentArguments_() {
        // A key absent from the Bundle leaves its field untouched. For example, a builder that
        // never called mine() keeps the field's default value.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(WITCH_FRAGMENT_ARG)) {
                witchFragment = args_.getString(WITCH_FRAGMENT_ARG);
            }
            if (args_.containsKey(MINE_ARG)) {
                mine = args_.getBoolean(MINE_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LiveListFragment> {

        @Override
        public LiveListFragment build() {
            // The subclass is instantiated, not LiveListFragment itself, so the injection above
            // runs. The builder's accumulated args become the fragment's arguments.
            LiveListFragment_ fragment_ = new LiveListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ witchFragment(String witchFragment) {
            args.putString(WITCH_FRAGMENT_ARG, witchFragment);
            return this;
        }

        public FragmentBuilder_ mine(boolean mine) {
            args.putBoolean(MINE_ARG, mine);
            return this;
        }
    }

    public static final String SCHEDULE_MEETING_EXTRA = "scheduleMeeting";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            case 2000:
                Bundle bundle = null;
                if (data != null && data.getExtras() != null) {
                    bundle = data.getExtras();
                } else {
                    bundle = new Bundle();
                }

                ScheduleMeeting _scheduleMeeting = ((ScheduleMeeting) Parcels.unwrap(bundle.getParcelable("scheduleMeeting")));
                this.onMeetingStart(resultCode, _scheduleMeeting);
                break;
			default:
                break;
		}
	}

    @Override
    public void afterDelete(final BaseModel model) {
        // Posts the base afterDelete to the main thread with zero delay, so a caller on any thread
        // gets the base behaviour run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LiveListFragment_.super.afterDelete(model);
            }
        }, 0L);
    }

    @Override
    public void delete(final Map<String, List<Long>> params) {
        // Runs the base delete on a background thread. Any Throwable is handed to the default
        // uncaught-exception handler rather than being swallowed inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LiveListFragment_.super.delete(params);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel liveBroadcast) {
        super.notifyUI(liveBroadcast);
    }

    @Override
    @Subscribe
    public void notifyUI(String tag) {
        super.notifyUI(tag);
    }

}
