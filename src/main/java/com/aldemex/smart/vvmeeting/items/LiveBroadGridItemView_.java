/*
 * Binds a grid item for a live broadcast. The constructor runs init_, which registers this view
 * for binding and creates the error handler and REST client. onFinishInflate then inflates
 * live_broad_grid_item_view once and fires the notifier, which calls onViewChanged to fill the
 * view fields and attach debounced click handlers. afterEndVall is moved onto the UI thread, while
 * endPelvador and deleteMeeting run on a background executor.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.leo.model.BaseModel;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler_;
import com.aldemex.smart.vvmeeting.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveBroadGridItemView_
    extends LiveBroadGridItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so that the layout is inflated and the views bound at most once, even
     * if both build and the framework call it.
     */
    public boolean alreadyInflated_ = false;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LiveBroadGridItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Use this to create the item from code: the constructor alone leaves every view field null,
     * so build runs onFinishInflate to inflate and bind before returning.
     */
    public static LiveBroadGridItemView build(Context context) {
        LiveBroadGridItemView_ view = new LiveBroadGridItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.live_broad_grid_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the static current one so that the registration
        // below goes to it, then puts back whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        myErrorHandler = MyErrorHandler_.getInstance_(getContext(), null);
        myRestClient = new MyRestClient_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
        // cast in onViewChanged, and an id not found gives null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged in onFinishInflate; each field stays null if the layout has
        // no view with that id.
        cv = ((CardView) hasViews.internalFindViewById(R.id.cv));
        txt_topic = ((TextView) hasViews.internalFindViewById(R.id.txt_topic));
        txt_date_time = ((TextView) hasViews.internalFindViewById(R.id.txt_date_time));
        txt_start = ((TextView) hasViews.internalFindViewById(R.id.txt_start));
        txt_left_time = ((TextView) hasViews.internalFindViewById(R.id.txt_left_time));
        txt_renshu = ((TextView) hasViews.internalFindViewById(R.id.txt_renshu));
        img_pic = ((ImageView) hasViews.internalFindViewById(R.id.img_pic));
        image_check = ((ImageView) hasViews.internalFindViewById(R.id.image_check));
        img_living = ((ImageView) hasViews.internalFindViewById(R.id.img_living));
        view = hasViews.internalFindViewById(R.id.view);
        fl_start = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_start));
        {
            AppCompatButton view = ((AppCompatButton) hasViews.internalFindViewById(R.id.btn_end));
            btn_end = view;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    // Each listener keeps its own timestamp, so the two buttons are debounced
                    // independently.
                    private long lastClickTime = 0L;

                    @Override
                    public void onClick(View view) {
                        // ignore repeated clicks within 600 ms
                        long now = SystemClock.uptimeMillis();
                        // The gap is measured from the last accepted click: with one accepted at
                        // 1000 ms, a click at 1500 (gap 500) is dropped and one at 1601 (gap 601)
                        // runs, and a dropped click does not move the window.
                        if (now - lastClickTime <= 600L) {
                            return;
                        }
                        lastClickTime = now;
                        btn_end();
                    }

                }
                );
            }
        }
        if (fl_start!= null) {
            fl_start.setOnClickListener(new View.OnClickListener() {
                private long lastClickTime = 0L;

                @Override
                public void onClick(View view) {
                    // ignore repeated clicks within 600 ms
                    long now = SystemClock.uptimeMillis();
                    if (now - lastClickTime <= 600L) {
                        return;
                    }
                    lastClickTime = now;
                    fl_start();
                }

            }
            );
        }
    }

    @Override
    public void afterEndVall(final BaseModel result) {
        // Posts the superclass handler to the main thread with zero delay, so the background work
        // may call it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LiveBroadGridItemView_.super.afterEndVall(result);
            }

        }
        , 0L);
    }

    @Override
    public void endPelvador() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LiveBroadGridItemView_.super.endPelvador();
                } catch (Throwable e) {
                    // Any Throwable from the superclass call is passed to the process's default
                    // uncaught exception handler for the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void deleteMeeting() {
        // Same background wrapping as endPelvador, with the same error routing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LiveBroadGridItemView_.super.deleteMeeting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
