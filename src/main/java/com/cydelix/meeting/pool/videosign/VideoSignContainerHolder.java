/*
 * Media view shown during video sign-in. It inflates the sign-in prompt layout and, each time it
 * is attached to a window, rewrites its title through replaceHostRoleNameIfNeeded. Pull-down and
 * pull-up gestures are ignored.
 */
package com.cydelix.meeting.pool.videosign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydelix.meeting.bizeditor.ExtensionsKt;
import com.cydelix.meeting.pool.BaseMediaView;
import com.cydelix.tangmeeting.R;

/**
 * 视频签到时提示信息UI
 */
public class VideoSignContainerHolder extends BaseMediaView {
    public VideoSignContainerHolder(Context context) {
        super(context);
    }

    public VideoSignContainerHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int provideContentLayout() {
        return R.layout.gnet_layout_video_sign_container;
    }

    @Override
    public void startLoad() {
        TextView titleTxt = findViewById(R.id.gnet_video_roll_call_holder_text);
        // This reads the current title and writes the processed text back. Each new attach
        // therefore runs the replacement again on text that has already been processed.
        titleTxt.setText(ExtensionsKt.replaceHostRoleNameIfNeeded(titleTxt.getText().toString()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoad();
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {

    }
}
