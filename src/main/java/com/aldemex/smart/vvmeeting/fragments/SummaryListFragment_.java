/*
 * Generated subclass of SummaryListFragment that injects preferences, the line colour, the
 * witchFragment argument, the event bus and the list adapter in init_ during onCreate. Views are
 * bound in onViewChanged once onViewCreated fires, and afterView is then called. Unlike the
 * summary fragment it never inflates a layout itself and relies entirely on the superclass view.
 * FragmentBuilder_ writes witchFragment into the arguments Bundle that injectFragmentArguments_
 * reads back.
 */
package com.aldemex.smart.vvmeeting.fragments;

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
import com.aldemex.smart.vvmeeting.adatpers.SummaryListAdapter_;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SummaryListFragment_
    extends SummaryListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public static final String WITCH_FRAGMENT_ARG = "witchFragment";
    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ attaches to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass chain supplies the root, reusing it when one already exists; no fallback
        // layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the two bound views are cleared; the superclass keeps its own rootView reference.
        recyclerView = null;
        swipeLayout = null;
    }

    /**
     * Runs before super.onCreate, so the argument, bus and adapter are already in place when the
     * base classes initialise.
     */
    private void init_(Bundle savedInstanceState) {
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getActivity(), R.color.line_color);
        // Injected before the adapter is set, so witchFragment is already known when the adapter
        // is created.
        injectFragmentArguments_();
        ottoBus = OttoBus_.getInstance_(getActivity());
        setAdapter(SummaryListAdapter_.getInstance_(getActivity(), this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SummaryListFragment_.FragmentBuilder_ builder() {
        return new SummaryListFragment_.FragmentBuilder_();
    }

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
        this.recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        this.swipeLayout = ((PullRefreshLayout) hasViews.internalFindViewById(R.id.swipeLayout));
        afterView();
    }

    /**
     * Without arguments or the key, witchFragment keeps its current value, null on a fresh
     * instance.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(SummaryListFragment_.WITCH_FRAGMENT_ARG)) {
                witchFragment = args.getString(WITCH_FRAGMENT_ARG);
            }
        }
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel b) {
        super.notifyUI(b);
    }

    public  static class FragmentBuilder_
        extends FragmentBuilder<SummaryListFragment_.FragmentBuilder_, SummaryListFragment>
    {

        /**
         * Uses the same key as WITCH_FRAGMENT_ARG, which injectFragmentArguments_ depends on.
         */
        public SummaryListFragment_.FragmentBuilder_ witchFragment(String witchFragment) {
            args.putString("witchFragment", witchFragment);
            return this;
        }

        @Override
        public SummaryListFragment build() {
            SummaryListFragment_ fragment_ = new SummaryListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
