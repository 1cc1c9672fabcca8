/*
 * Gives LevelItemView its layout and view. The constructor registers the view with its own
 * notifier. build triggers onFinishInflate, which inflates level_item once and notifies
 * onViewChanged. onViewChanged then binds btn by id, and bindData needs that done before it runs.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelItemView_
    extends LevelItemView
    implements HasViews, OnViewChangedListener
{

    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LevelItemView_(Context context) {
        super(context);
        init_();
    }

    public static LevelItemView build(Context context) {
        LevelItemView_ instance = new LevelItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // alreadyInflated_ keeps a repeated onFinishInflate from inflating the layout into this
        // view a second time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.level_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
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
        btn = ((Button) hasViews.internalFindViewById(R.id.btn));
    }

}
