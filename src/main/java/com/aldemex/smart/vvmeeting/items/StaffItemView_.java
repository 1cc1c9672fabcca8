/*
 * Wires StaffItemView into a working view. The constructor injects OttoBus and registers this view
 * for view-change callbacks. onFinishInflate inflates staff_item once and fires onViewChanged,
 * which binds the eight view fields and attaches a throttled click listener to the delete icon.
 * build chains construction and inflation, and this must happen before bindData, since the view
 * fields are null until onViewChanged runs.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StaffItemView_ extends StaffItemView implements HasViews, OnViewChangedListener {


    /**
     * Keeps onFinishInflate from inflating staff_item a second time and duplicating the row's
     * children.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public StaffItemView_(Context context) {
        super(context);
        init_();
    }


    public static StaffItemView build(Context context) {
        StaffItemView_ instance = new StaffItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            FrameLayout.inflate(getContext(), R.layout.staff_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just for the registration and the OttoBus lookup, then
        // restores the previous one so the listener lands only on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ottoBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        img_avatar = (TextView) hasViews.internalFindViewById(R.id.img_avatar);
        txt_name = (TextView) hasViews.internalFindViewById(R.id.txt_name);
        txt_smart = (TextView) hasViews.internalFindViewById(R.id.txt_smart);
        txt_department = (TextView) hasViews.internalFindViewById(R.id.txt_department);
        checkbox = (CheckBox) hasViews.internalFindViewById(R.id.checkbox);
        img_next = (ImageView) hasViews.internalFindViewById(R.id.img_next);
        img_delete = (ImageView) hasViews.internalFindViewById(R.id.img_delete);
        line = hasViews.internalFindViewById(R.id.line);
        {
            // Delete is only wired when the layout has an img_delete view; without it,
            // img_delete() can never be triggered by a tap.
            View view = hasViews.internalFindViewById(R.id.img_delete);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                    public long lastClickMilliseconds = 0L;

                    @Override
                    public void onClick(View view) {
                        // ignore repeated clicks within the interval
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Timing uses SystemClock.uptimeMillis, which does not jump when the wall
                        // clock changes. A gap of exactly 600 ms still counts as a repeat and is
                        // dropped.
                        if (uptimeMillis - lastClickMilliseconds <= MIN_CLICK_INTERVAL_MILLISECONDS) {
                            return;
                        }
                        // Only accepted clicks move the timestamp, so taps every 400 ms run at 0,
                        // are dropped at 400, and run again at 800, measured from the last click
                        // that ran.
                        lastClickMilliseconds = uptimeMillis;
                        StaffItemView_.this.img_delete();
                    }
                });
            }
        }
    }

}
