/*
 * Gives ContactItemView its layout and views. The constructor registers the view with its own
 * notifier. build then forces onFinishInflate, which inflates contact_item into the view once and
 * notifies onViewChanged. onViewChanged fills txt_name and txt_phone by id before bindData uses
 * them.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactItemView_
    extends ContactItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactItemView_(Context context) {
        super(context);
        init_();
    }

    public static ContactItemView build(Context context) {
        ContactItemView_ instance = new ContactItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once, even when onFinishInflate is reached both from
        // build and from the framework. A second inflate would add a duplicate copy of the
        // layout's children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.contact_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the notifier in only for the registration ties this view to its own notifier.
        // The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_name = ((TextView) hasViews.internalFindViewById(R.id.txt_name));
        txt_phone = ((TextView) hasViews.internalFindViewById(R.id.txt_phone));
    }

}
