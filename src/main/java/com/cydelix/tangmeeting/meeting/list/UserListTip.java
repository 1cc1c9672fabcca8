/*
 * Shows at most one of two user-list tips, a hide-attendee notice and a mute notice, in a single
 * text row with a close button. Each tip keeps a shown flag and a text in parallel arrays indexed
 * by its type constant. Every show or hide call updates its slot, then recomputes which text is
 * displayed and whether the view is visible. Pressing close hides the current tip and then reports
 * its type to the registered listener.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cydelix.tangmeeting.R;

public class UserListTip extends LinearLayout {

    public static final int TYPE_HIDE_ATTENDEE = 0; // 隐藏观众
    public static final int TYPE_MUTE = 1;
    public TextView mTextView;
    public View mCloseBtn;
    /**
     * Value of currentShowType when nothing is displayed; it is never used as an array index.
     */
    public static final int TYPE_HIDE = -1;

    public int currentShowType = TYPE_HIDE;

    /**
     * Indexed by TYPE_HIDE_ATTENDEE and TYPE_MUTE, so this array and tipTexts must keep exactly
     * two slots in that order.
     */
    public Boolean[] flags = {false, false};

    public String[] tipTexts = {"", ""};

    public OnTipClosedListener onTipClosedListener;

    public UserListTip(Context context) {
        super(context);
        init(context);
    }

    public UserListTip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserListTip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_userlist_tip, this);
        mTextView = findViewById(R.id.gnet_user_list_tip_txt);
        mCloseBtn = findViewById(R.id.gnet_user_list_tip_close);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When nothing is shown, currentShowType is TYPE_HIDE and no case matches, so
                // neither a hide nor a listener call happens.
                switch (currentShowType) {
                    case TYPE_HIDE_ATTENDEE:
                        hideHideAttendeeTip();
                        onTipClosedListener.onTipClosed(TYPE_HIDE_ATTENDEE);
                        break;
                    case TYPE_MUTE:
                        hideMuteTip();
                        onTipClosedListener.onTipClosed(TYPE_MUTE);
                        break;
                }
            }
        });
    }

    public void setOnTipClosedListener(OnTipClosedListener onTipClosedListener) {
        this.onTipClosedListener = onTipClosedListener;
    }

    public void showMuteTip(String text) {
        // A mute tip is not recorded while the hide-attendee tip is flagged; the call is dropped,
        // not queued.
        if (flags[TYPE_HIDE_ATTENDEE]) return;
        tipTexts[TYPE_MUTE] = text;
        flags[TYPE_MUTE] = true;
        updateVisibility();
    }

    public void hideMuteTip() {
        flags[TYPE_MUTE] = false;
        tipTexts[TYPE_MUTE] = "";
        updateVisibility();
    }

    public void showHideAttendeeTip(String text) {
        tipTexts[TYPE_HIDE_ATTENDEE] = text;
        flags[TYPE_HIDE_ATTENDEE] = true;
        updateVisibility();
    }

    public void hideHideAttendeeTip() {
        tipTexts[TYPE_HIDE_ATTENDEE] = "";
        flags[TYPE_HIDE_ATTENDEE] = false;
        updateVisibility();
    }

    private void updateVisibility() {
        String visibleText = "";
        int type = TYPE_HIDE;
        // The loop keeps the last flagged slot, so mute outranks hide-attendee. With mute showing,
        // showHideAttendeeTip makes the flags {true, true} and the mute text stays visible;
        // closing mute leaves {true, false} and the hide-attendee text appears.
        for (int i = 0; i < flags.length; i++) {
            Boolean flag = flags[i];
            if (flag) {
                visibleText = tipTexts[i];
                type = i;
            }
        }
        // An empty text hides the view even when its flag is set, and a flagged mute slot with
        // empty text hides it rather than falling back to hide-attendee.
        if (!TextUtils.isEmpty(visibleText)) {
            mTextView.setText(visibleText);
            currentShowType = type;
            setVisibility(VISIBLE);
        } else {
            currentShowType = TYPE_HIDE;
            setVisibility(GONE);
        }
    }

    /**
     * Routes to the per-type show method; any type other than the two constants is ignored, as it
     * is in hideTip.
     */
    public void showTip(String text, int type) {
        if (type == TYPE_HIDE_ATTENDEE) {
            showHideAttendeeTip(text);
        } else if (type == TYPE_MUTE) {
            showMuteTip(text);
        }
    }

    public void hideTip(int type) {
        if (type == TYPE_HIDE_ATTENDEE) {
            hideHideAttendeeTip();
        } else if (type == TYPE_MUTE) {
            hideMuteTip();
        }
    }

    public interface OnTipClosedListener {
        void onTipClosed(int type);
    }


}
