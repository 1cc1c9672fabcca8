/*
 * Performs ContactsFragment's injection. onCreate builds the preferences and both adapters.
 * onCreateView inflates fragment_contacts, and onViewCreated fires the notifier so that
 * onViewChanged binds the title bar and both lists before calling afterView. onDestroyView clears
 * those references, and the nested builder creates instances carrying its argument bundle.
 */
package com.aldemex.smart.vvmeeting.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.leo.lu.mytitlebar.MyTitleBar;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.DepartmentAdapter_;
import com.aldemex.smart.vvmeeting.adatpers.StaffAdapter_;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsFragment_
    extends ContactsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while initialize runs, so
        // registerOnViewChangedListener attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence. Otherwise the layout is inflated
        // without attaching, since the fragment manager adds it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contacts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are dropped with the view hierarchy and bound again by the next
        // onViewChanged.
        contentView_ = null;
        myTitleBar = null;
        org_recycler = null;
        p_recycler = null;
    }

    private void initialize(Bundle savedInstanceState) {
        pref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = DepartmentAdapter_.getInstance_(getActivity(), this);
        staffAdapter = StaffAdapter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the view exists is what triggers onViewChanged, and through it
        // afterBaseView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactsFragment_.FragmentBuilder_ builder() {
        return new ContactsFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Returns null for a class that was never put.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myTitleBar = (MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar);
        org_recycler = (RecyclerView) hasViews.internalFindViewById(R.id.org_recycler);
        p_recycler = (RecyclerView) hasViews.internalFindViewById(R.id.p_recycler);
        // afterView runs only after all three views are bound, so afterBaseView can use them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ContactsFragment_.FragmentBuilder_, ContactsFragment>
    {

        @Override
        public ContactsFragment build() {
            ContactsFragment_ fragment_ = new ContactsFragment_();
            // args holds whatever the builder collected; the instance is always this concrete
            // subclass.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
