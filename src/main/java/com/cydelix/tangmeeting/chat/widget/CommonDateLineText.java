/*
 * Shows a date label over a background view above chat messages. Every constructor ends in init,
 * which inflates the layout into this frame and caches both views so that setText and setAlpha can
 * reach them.
 */
package com.cydelix.tangmeeting.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;

/**
 * 消息上方日期显示logo自定义view
 */

public class CommonDateLineText extends FrameLayout {
    public final static String TAG = "CommonDateLineText";

    public TextView dateTextView;
    public View dateBgView;

    public CommonDateLineText(Context context) {
        this(context, null);
    }

    public CommonDateLineText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDateLineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is attached to this frame, so the findViewById calls below search its
        // children. The fields are set before a constructor returns.
        LayoutInflater.from(getContext()).inflate(R.layout.gnet_common_date_line, this, true);
        dateTextView = (TextView) findViewById(R.id.common_msg_time_tv);
        dateBgView = findViewById(R.id.common_date_bg);
    }
    /**
     * 设置日期显示
     * @param text
     */
    public void setText(CharSequence text){
        dateTextView.setText(text);
    }

    @Override
    public void setAlpha(float alpha) {
        // Only the background fades, because super.setAlpha is never called: setAlpha(0.5f) halves
        // the background's opacity but leaves the frame and the date text fully opaque.
        dateBgView.setAlpha(alpha);
    }

}
