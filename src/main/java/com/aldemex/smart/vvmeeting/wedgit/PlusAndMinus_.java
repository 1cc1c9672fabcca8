/*
 * Subclass that does the inflation and view binding that PlusAndMinus's annotations describe. Each
 * constructor registers this view with its own notifier. onFinishInflate inflates the layout once
 * and fires that notifier, which calls onViewChanged. onViewChanged looks up the three children,
 * attaches throttled click listeners and a text watcher, and then calls afterView. The build
 * factories construct the view in code and call onFinishInflate themselves, the step that layout
 * inflation otherwise performs.
 */
package com.aldemex.smart.vvmeeting.wedgit;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlusAndMinus_
        extends PlusAndMinus
        implements HasViews, OnViewChangedListener {

    /**
     * Makes inflation and binding run once, whether onFinishInflate comes from build or from the
     * framework.
     */
    public boolean alreadyInflated_ = false;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public PlusAndMinus_(Context context) {
        super(context);
        init_();
    }

    public PlusAndMinus_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PlusAndMinus_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static PlusAndMinus build(Context context) {
        PlusAndMinus_ instance = new PlusAndMinus_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Children must exist before notifyViewChanged, since onViewChanged looks them up by
            // id.
            LinearLayout.inflate(getContext(), R.layout.plus_and_minus, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one,
        // so this listener is tied to onViewChangedNotifier_ and any outer notifier is left as it
        // was.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find the children through the HasViews interface.
        return (T) findViewById(id);
    }

    public static PlusAndMinus build(Context context, AttributeSet attrs) {
        PlusAndMinus_ instance = new PlusAndMinus_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PlusAndMinus build(Context context, AttributeSet attrs, int defStyleAttr) {
        PlusAndMinus_ instance = new PlusAndMinus_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_minus = (Button) hasViews.internalFindViewById(R.id.btn_minus);
        btn_plus = (Button) hasViews.internalFindViewById(R.id.btn_plus);
        edt_count = (EditText) hasViews.internalFindViewById(R.id.edt_count);

        // If the layout has no such id, the button stays null and gets no listener.
        if (btn_minus != null) {
            btn_minus.setOnClickListener(new View.OnClickListener() {
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View v) {
                    long nowMilliseconds = SystemClock.uptimeMillis();
                    // A click within 600 ms of the last accepted one is dropped and does not reset
                    // the timer; e.g. accepted at 1000, clicks at 1500 (dropped) and 1700
                    // (accepted, 700 after 1000).
                    if ((nowMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS)
                        return;
                    lastClickMilliseconds = nowMilliseconds;
                    PlusAndMinus_.this.btn_minus();
                }
            });
        }
        if (btn_plus != null) {
            btn_plus.setOnClickListener(new View.OnClickListener() {
                // Each button keeps its own timestamp, so a minus click never throttles plus.
                public final Long MIN_CLICK_INTERVAL_MILLISECONDS = 600L;
                public long lastClickMilliseconds = 0L;

                @Override
                public void onClick(View v) {
                    long nowMilliseconds = SystemClock.uptimeMillis();
                    if ((nowMilliseconds - lastClickMilliseconds) <= MIN_CLICK_INTERVAL_MILLISECONDS)
                        return;
                    lastClickMilliseconds = nowMilliseconds;
                    PlusAndMinus_.this.btn_plus();
                }
            });
        }
        {
            // Looks up the same field again, as a TextView, to attach the watcher.
            TextView view = (TextView) hasViews.internalFindViewById(R.id.edt_count);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every text change, including the rewrites made inside edt_count, goes
                        // back through this call.
                        PlusAndMinus_.this.edt_count(editable);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                                  int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                });
            }
        }
        // Called last, once all three fields are assigned, so the enabled state uses the bound
        // buttons.
        afterView();
    }

}
