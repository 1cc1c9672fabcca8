/*
 * Shows the share-pointer tip layout in a floating view that ignores touches: onTouchEvent returns
 * false, so the view neither moves nor reports taps.
 */
package com.cydelix.tangmeeting.meeting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.cydelix.tangmeeting.R;

public class QsTipFloatView extends QsFloatView {

    public QsTipFloatView(Context context) {
        super(context);
        initView(R.layout.gnet_share_pointer_tip_layout);

    }

    private void initView(int layout) {
        addView(LayoutInflater.from(getContext()).inflate(layout,null));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
