/*
 * Wires SummaryListItemView into a working view. The constructor injects MyBackgroundTask and
 * registers this view for view-change callbacks. onFinishInflate inflates summary_list_item once
 * and fires onViewChanged, which binds the topic and time TextViews and attaches a throttled click
 * listener to the share icon. Call build, or otherwise complete inflation, before bindData,
 * because the TextView fields stay null until onViewChanged runs.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SummaryListItemView_
        extends SummaryListItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures summary_list_item is inflated into this view at most once, however many times
     * onFinishInflate is called.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SummaryListItemView_(Context context) {
        super(context);
        init_();
    }

    public static SummaryListItemView build(Context context) {
        SummaryListItemView_ instance = new SummaryListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.summary_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier for the registration and the MyBackgroundTask lookup, then
        // restores the earlier notifier for any enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myBackgroundTask = MyBackgroundTask_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_meeting_topic = (TextView) hasViews.internalFindViewById(R.id.txt_meeting_topic);
        txt_start_time = (TextView) hasViews.internalFindViewById(R.id.txt_start_time);
        // The share icon is looked up only to attach its listener; if the layout lacks img_share,
        // no listener is set and img_share() is never called.
        View view_img_share = hasViews.internalFindViewById(R.id.img_share);
        if (view_img_share != null) {
            view_img_share.setOnClickListener(new View.OnClickListener() {
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View view) {
                    // ignore repeated clicks within the interval
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Taps within 600 ms of the last accepted tap are ignored, so one share menu
                    // opens per burst. For example, taps at 1000, 1500 and 1700 ms of uptime open
                    // the menu at 1000 and 1700.
                    if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                        return;
                    }
                    lastClickMilliseconds = uptimeMillis;
                    SummaryListItemView_.this.img_share();
                }
            });
        }
    }
}
