/*
 * Wires ScheduleItemView into a working view. The constructor injects the MyApplication and
 * MeetingHelp instances and registers this view for view-change callbacks. onFinishInflate then
 * inflates schedule_item into this view once and fires onViewChanged, which looks up the four
 * TextViews. build runs that whole sequence, so callers get a ready row. bindData must come after
 * it, because the TextView fields stay null until onViewChanged runs.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.utils.MeetingHelp_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleItemView_
        extends ScheduleItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so that a later call does not inflate schedule_item again
     * and add a second copy of its children.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleItemView_(Context context) {
        super(context);
        init_();
    }

    public static ScheduleItemView build(Context context) {
        ScheduleItemView_ instance = new ScheduleItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.schedule_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one while registering, so the listener is
        // attached to onViewChangedNotifier_ rather than to whatever notifier was active; the
        // previous notifier is put back afterwards so any enclosing component keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MyApplication_.getInstance();
        meetingHelp = MeetingHelp_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_time = (TextView) hasViews.internalFindViewById(R.id.txt_time);
        txt_meeting_topic = (TextView) hasViews.internalFindViewById(R.id.txt_meeting_topic);
        txt_meeting_num = (TextView) hasViews.internalFindViewById(R.id.txt_meeting_num);
        txt_who_is = (TextView) hasViews.internalFindViewById(R.id.txt_who_is);
    }
}
