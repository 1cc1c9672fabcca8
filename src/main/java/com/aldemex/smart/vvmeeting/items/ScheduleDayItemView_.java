/*
 * Concrete ScheduleDayItemView. The constructor injects the line colour, a ScheduleItemAdapter,
 * the error handler and a REST client, and registers for binding. onFinishInflate inflates
 * schedule_day_item once and binds the date label and recycler view. It also overrides the two
 * delete steps: deleteSummary runs on a background executor and afterDeleteSummary is posted to
 * the UI thread, so the REST call stays off the main thread while list changes happen on it.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.leo.model.BaseModel;
import com.leo.model.ScheduleItem;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.adatpers.ScheduleItemAdapter_;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScheduleDayItemView_
    extends ScheduleDayItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating schedule_day_item a second time.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScheduleDayItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Without this call, a view made with the constructor would have null recyclerView and
     * txt_date.
     */
    public static ScheduleDayItemView build(Context context) {
        ScheduleDayItemView_ view = new ScheduleDayItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.schedule_day_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        line_color = ContextCompat.getColor(getContext(), R.color.line_color);
        // Must be set before bindData, which attaches it to recyclerView and fills it with the
        // day's entries.
        scheduleItemAdapter = ScheduleItemAdapter_.getInstance_(getContext(), null);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext(), null);
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        txt_date = ((TextView) hasViews.internalFindViewById(R.id.txt_date));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    }

    @Override
    public void afterDeleteSummary(final BaseModel result, final int index) {
        // Moves to the main thread, because this is reached from the background deleteSummary and
        // touches both adapters.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ScheduleDayItemView_.super.afterDeleteSummary(result, index);
            }

        }
        , 0L);
    }

    @Override
    public void deleteSummary(final ScheduleItem item, final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ScheduleDayItemView_.super.deleteSummary(item, index);
                } catch (Throwable e) {
                    // Failures of the REST call or of the follow-up post are passed to the
                    // process's default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
