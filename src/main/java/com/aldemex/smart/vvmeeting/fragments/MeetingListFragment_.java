/*
 * Subclass of MeetingListFragment that supplies injection, argument reading and view binding, and
 * routes activity results and bus events to the base. onCreate installs this fragment's notifier
 * while init_ creates the preference, line colour and bus, copies witchFragment from the arguments
 * and only then sets the adapter. This order makes the adapter's history flag follow the argument.
 * onViewCreated fires the notifier, so onViewChanged binds the recycler and refresh layout and
 * calls afterView. Results for request code 2000 reach changeMeeting carrying only the result
 * code.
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
import com.squareup.otto.Subscribe;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ScheduleAdapter_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingListFragment_ extends MeetingListFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by FragmentBuilder_.witchFragment and injectFragmentArguments_; both must use the
     * same text.
     */
    public static final String WITCH_FRAGMENT_ARG = "witchFragment";

    /**
     * Root view for internalFindViewById. It is null before onCreateView and after onDestroyView,
     * so lookups then return null.
     */
    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // No fallback inflation here: whatever view the base returns, including null, is used as
        // the root.
        contentView_ = super.onCreateView(inflater, viewGroup, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // View references are cleared after the base teardown and rebound by onViewChanged for the
        // next view.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        swipeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        // Must come before setAdapter, because setAdapter reads witchFragment to set the history
        // flag. If the order were swapped, every page would get a non-history adapter.
        injectFragmentArguments_();
        ottoBus = OttoBus_.getInstance_(getActivity());
        setAdapter(ScheduleAdapter_.getInstance_(getActivity(), this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here is what binds recyclerView and swipeLayout and triggers
        // afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder for MeetingListFragment.
     * Call {@link FragmentBuilder_#build()} to get the fragment instance.
     */
    public static com.aldemex.smart.vvmeeting.fragments.MeetingListFragment_.FragmentBuilder_ builder() {
        return new com.aldemex.smart.vvmeeting.fragments.MeetingListFragment_.FragmentBuilder_();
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
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        swipeLayout = (PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout);

        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves witchFragment null, and setAdapter then treats the page as not
            // history.
            if (args_.containsKey(WITCH_FRAGMENT_ARG)) {
                witchFragment = args_.getString(WITCH_FRAGMENT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MeetingListFragment> {

        @Override
        public MeetingListFragment build() {
            // Creates the subclass so the injection runs, with the builder's args as its
            // arguments.
            MeetingListFragment_ fragment_ = new MeetingListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ witchFragment(String witchFragment) {
            args.putString(WITCH_FRAGMENT_ARG, witchFragment);
            return this;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The @OnActivityResult(2000) method in the base is reached only through this switch. The
        // Intent is not passed on, only the result code.
        switch (requestCode) {
            case 2000:
                changeMeeting(resultCode);
                break;
            default:
                break;
        }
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
