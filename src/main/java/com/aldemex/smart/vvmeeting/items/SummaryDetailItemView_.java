/*
 * Turns SummaryDetailItemView into a working view. The constructor registers this view as a
 * view-change listener. onFinishInflate inflates activity_summary_detail_item_view once and fires
 * onViewChanged, which fills the name and msg fields. build chains construction and inflation, so
 * the view it returns is ready for bindData. Calling bindData before that point would hit null
 * TextViews.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SummaryDetailItemView_
        extends SummaryDetailItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate from inflating the layout again and duplicating its views.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SummaryDetailItemView_(Context context) {
        super(context);
        init_();
    }

    public static SummaryDetailItemView build(Context context) {
        SummaryDetailItemView_ instance = new SummaryDetailItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.activity_summary_detail_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // No other objects are injected here, but the swap is still needed so the registration
        // goes onto this view's own notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = (TextView) hasViews.internalFindViewById(R.id.name);
        msg = (TextView) hasViews.internalFindViewById(R.id.msg);
    }
}
