/*
 * A media view that inflates the video roll-call container layout and, each time it is attached to
 * a window, sets its text to one of two messages, depending on whether the local conference user
 * has the master role.
 */
package com.cydelix.tangmeeting.meeting.pool.videosign;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.pool.BaseMediaView;

public class VideoSignContainerHolder extends BaseMediaView {

    public VideoSignContainerHolder(Context context) {
        super(context);
    }

    public VideoSignContainerHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int provideContentLayout() {
        return R.layout.gnet_layout_video_sign_container;
    }

    @Override
    public void startLoad() {
        TextView textView = findViewById(R.id.gnet_video_roll_call_holder_text);
        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        // If the local user is not available yet, the text is left as the layout defines it.
        if (user != null) {
            if (user.isRoleMaster()) {
                textView.setText(R.string.gnet_video_roll_call_msg_master);
            } else {
                textView.setText(R.string.gnet_video_roll_call_msg);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after the superclass attach, so the message reflects the local user's role at the
        // moment the view is shown.
        startLoad();
    }
}
