/*
 * Subclass of MeetingFragment that supplies its injected fields and view bindings. onCreate
 * installs this fragment's notifier while init_ creates the preference, application instance and
 * pager adapter, then restores the previous notifier. onCreateView inflates fragment_meeting when
 * the base returns no view. onViewCreated fires the notifier, so onViewChanged binds the five
 * views, attaches debounced click listeners to the date label and the edit button, and then calls
 * afterView. onDestroyView drops every view reference.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.FragmentPagerAdapter_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MeetingFragment_ extends MeetingFragment implements BeanHolder, HasViews, OnViewChangedListener {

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
        // Returns null whenever contentView_ is unset, so lookups made before onCreateView or
        // after onDestroyView yield null instead of failing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, viewGroup, savedInstanceState);
        // Falls back to the @EFragment layout when the base builds no view. attachToRoot is false
        // because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_meeting, viewGroup, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all five bound views after the base teardown; onViewChanged rebinds them for the
        // next view.
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
        pmi = null;
        ll_header = null;
        txt_select_date = null;
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        // Goes through setFragmentPagerAdapter rather than assigning the field, so the child
        // fragment manager is set on the adapter before afterBaseView uses it.
        setFragmentPagerAdapter(FragmentPagerAdapter_.getInstance_(getActivity(), this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder for MeetingFragment.
     * Call {@link FragmentBuilder_#build()} to get the fragment instance.
     */
    public static com.aldemex.smart.vvmeeting.fragments.MeetingFragment_.FragmentBuilder_ builder() {
        return new com.aldemex.smart.vvmeeting.fragments.MeetingFragment_.FragmentBuilder_();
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
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabLayout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        pmi = (TextView) hasViews.internalFindViewById(R.id.pmi);
        ll_header = (LinearLayout) hasViews.internalFindViewById(R.id.ll_header);
        txt_select_date = (TextView) hasViews.internalFindViewById(R.id.txt_select_date);
        View view_btn_edit = hasViews.internalFindViewById(R.id.btn_edit);
        if (txt_select_date != null) {
            txt_select_date.setOnClickListener(new View.OnClickListener() {

                // Debounce window of 600 ms, measured from the last accepted click. For example,
                // clicks at uptimes 1000, 1400 and 1700 ms: 1000 passes, 1400 is only 400 ms later
                // and is dropped, and 1700 is 700 ms after 1000 and passes.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long currentMilliseconds = SystemClock.uptimeMillis();
                    // Uses uptime rather than wall-clock time, so clock changes do not affect the
                    // gap. Because lastClickMilliseconds starts at 0, a first click at uptime 600
                    // ms or less is also dropped.
                    if ((currentMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                    	return;
                    }
                    // The timestamp is updated only for accepted clicks, so a stream of rapid taps
                    // cannot keep extending the window.
                    this.lastClickMilliseconds = currentMilliseconds;
                    MeetingFragment_.this.txt_select_date(view);
                }
            });
        }
        if (view_btn_edit != null) {
            // This listener has its own timestamp, so the date label and the edit button are
            // debounced independently.
            view_btn_edit.setOnClickListener(new View.OnClickListener() {

            	public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;

            	public long lastClickMilliseconds = 0;

            	@Override
                public void onClick(View view) {
                    long currentMilliseconds = SystemClock.uptimeMillis();
                    if ((currentMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                    	return;
                    }
                    this.lastClickMilliseconds = currentMilliseconds;
                    MeetingFragment_.this.btn_edit();
                }
            });
        }
        // Called after every binding and listener is in place. A view missing from the layout
        // simply stays null.
        afterView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MeetingFragment> {

        @Override
        public MeetingFragment build() {
            // Instantiates the subclass so the injection above runs, then attaches the builder's
            // args Bundle.
            MeetingFragment_ fragment_ = new MeetingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
