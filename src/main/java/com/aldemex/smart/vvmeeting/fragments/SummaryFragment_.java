/*
 * Generated subclass that supplies the wiring SummaryFragment declares through annotations: bean
 * injection, view lookup, throttled click handlers and activity-result routing. onCreate runs
 * init_ with this fragment's own notifier installed, onCreateView keeps the inflated root, and
 * onViewCreated fires onViewChanged, which binds the fields, attaches listeners and then calls
 * afterView. onDestroyView clears the root and every bound view so nothing points into a destroyed
 * layout. FragmentBuilder_ creates instances carrying only the builder's arguments.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.leo.lu.mytitlebar.MyTitleBar;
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

public final class SummaryFragment_
    extends SummaryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String KEYWORDS_EXTRA = "keywords";
    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is current, so
        // this one is swapped in first; the previous one is restored afterwards so registrations
        // made elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, view fields stay null until the next onCreateView and onViewChanged rebind
        // them.
        contentView_ = null;
        tabLayout = null;
        viewPager = null;
        txt_keywords = null;
        myTitleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter instance is obtained with the activity and this fragment as its context,
        // then handed to the annotated setter.
        setFragmentPagerAdapter(FragmentPagerAdapter_.getInstance_(getActivity(), this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the root is stored, so onViewChanged can find views through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SummaryFragment_.FragmentBuilder_ builder() {
        return new SummaryFragment_.FragmentBuilder_();
    }

    /**
     * Returns null when no bean of that class has been stored.
     */
    @SuppressWarnings("unchecked")
    public<T extends Object> T getBean(Class<T> beanClass) {
        return ((T)(beans_.get(beanClass)));
    }

    @SuppressWarnings("unchecked")
    public<T extends Object> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @SuppressWarnings("all")
    public void onViewChanged(HasViews hasViews) {
        this.tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        this.viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewPager));
        this.txt_keywords = ((TextView) hasViews.internalFindViewById(R.id.txt_keywords));
        this.myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        // A missing id gives null, and the matching listener is simply not attached.
        View view_rl_search = hasViews.internalFindViewById(R.id.rl_search);
        View view_btn_clear = hasViews.internalFindViewById(R.id.btn_clear);
        if (view_rl_search!= null) {
            view_rl_search.setOnClickListener(new View.OnClickListener() {


                // Throttle: with the last accepted click at 1000 ms uptime, a click at 1500 (500 ≤
                // 600) is dropped and one at 1700 (700 > 600) runs; dropped clicks do not move the
                // timestamp.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long now = SystemClock.uptimeMillis();
                    if ((now - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = now;
                    rl_search();
                }
            }
            );
        }
        if (view_btn_clear!= null) {
            view_btn_clear.setOnClickListener(new View.OnClickListener() {


                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0;

                @Override
                public void onClick(View view) {
                    long now = SystemClock.uptimeMillis();
                    if ((now - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = now;
                    btn_clear();
                }
            }
            );
        }
        // Called only once all fields and listeners are bound.
        afterView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SummaryFragment.KEYWORDS_REQ:
                Bundle bundle_;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle_ = data.getExtras();
                } else {
                    bundle_ = new Bundle();
                }
                this.onSearchResult(resultCode, bundle_.getString("keywords"));
                break;
        }
    }

    public  static class FragmentBuilder_
        extends FragmentBuilder<SummaryFragment_.FragmentBuilder_, SummaryFragment>
    {


        @Override
        public SummaryFragment build() {
            // No arguments are set by this builder, so args is whatever the base FragmentBuilder
            // holds.
            SummaryFragment_ fragment_ = new SummaryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
