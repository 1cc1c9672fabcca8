/*
 * Overlay with two buttons, toggle camera and close video, inflated from a layout. setState shows
 * at most one of them, and clicks are forwarded to an optional ClickListener. The view also
 * carries a userId that its owner sets. Both buttons start hidden, and currentState starts at -1,
 * meaning no state has been applied yet.
 */
package com.cydelix.tangmeeting.meeting.pool.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydelix.tangmeeting.R;

public class VideoControlButton extends LinearLayout {

    public interface ClickListener {
        void onCloseVideoClicked();

        void onToggleCameraClicked();
    }

    public ClickListener clickListener;
    public View btnToggleCamer;
    public View btnCloseVideo;
    /**
     * -1 means setState has never run, and isShowing treats that as not shown.
     */
    public int currentState = -1;
    public long userId;
    /**
     * These are the values passed to setState. Any other value skips the switch but is still
     * stored as currentState.
     */
    public static final int STATE_CLOSE = 2;
    public static final int STATE_CAMERA = 1;
    public static final int STATE_GONE = 4;

    public VideoControlButton(Context context) {
        this(context, null);
    }

    public VideoControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.gnet_layout_video_control_btns, this);
        btnToggleCamer = root.findViewById(R.id.vc_toggle_camera);
        btnCloseVideo = root.findViewById(R.id.vc_close_video);
        btnToggleCamer.setVisibility(GONE);
        btnCloseVideo.setVisibility(GONE);
        // Clicks are ignored while no listener is set.
        btnToggleCamer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onToggleCameraClicked();
                }
            }
        });
        btnCloseVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCloseVideoClicked();
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setState(int state) {
        // Applying the current state again is a no-op, so visibility is not touched needlessly.
        if (currentState == state) {
            return;
        }

        switch (state) {
            case STATE_CAMERA:
                btnToggleCamer.setVisibility(VISIBLE);
                btnCloseVideo.setVisibility(GONE);
                show();
                break;
            case STATE_CLOSE:
                btnToggleCamer.setVisibility(GONE);
                btnCloseVideo.setVisibility(VISIBLE);
                show();
                break;
            // Hides both buttons and makes the whole view INVISIBLE, which still keeps its layout
            // space.
            case STATE_GONE:
                btnToggleCamer.setVisibility(GONE);
                btnCloseVideo.setVisibility(GONE);
                hide();
                break;
        }
        currentState = state;
    }

    /**
     * True only after some state other than STATE_GONE has been applied. For example, -1 gives
     * false and STATE_CAMERA (1) gives true.
     */
    public boolean isShowing() {
        return currentState > -1 && currentState != STATE_GONE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }


}
