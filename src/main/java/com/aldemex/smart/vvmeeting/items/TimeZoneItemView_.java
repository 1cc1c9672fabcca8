/*
 * Turns TimeZoneItemView into a working view. The constructor registers this view for view-change
 * callbacks. onFinishInflate inflates time_zone_item once and fires onViewChanged, which fills
 * txt_zone_name. build chains construction and inflation, so the returned view can be bound at
 * once. Calling bindData before inflation would fail, because the TextView field is still null.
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

public final class TimeZoneItemView_
        extends TimeZoneItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating time_zone_item twice if onFinishInflate runs again.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TimeZoneItemView_(Context context) {
        super(context);
        init_();
    }

    public static TimeZoneItemView build(Context context) {
        TimeZoneItemView_ instance = new TimeZoneItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.time_zone_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers against this view's own notifier, then restores the previous one so the
        // listener does not leak into an outer component's notifier.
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
        txt_zone_name = (TextView) hasViews.internalFindViewById(R.id.txt_zone_name);
    }
}
