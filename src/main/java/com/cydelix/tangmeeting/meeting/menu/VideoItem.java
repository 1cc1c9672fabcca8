/*
 * Bottom-menu camera button whose icon, text colour and label follow one of four states: ON, OFF,
 * NONE and FAULT. setState hides the whole button and keeps no state when the QsConfig video
 * switch is off; otherwise it stores the state and redraws, and getState returns the last stored
 * value. The label names the action a tap offers, so ON shows the camera-off text and OFF shows
 * camera-on.
 */
package com.cydelix.tangmeeting.meeting.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

public class VideoItem extends LinearLayout implements BottomMenuItem {

    public ImageView iconImg;
    public TextView iconText;

    public int colorStateOn;
    public int colorStateOff;
    public int colorStateFault;

    public Drawable imgStateOn;
    public Drawable imgStateOff;
    public Drawable imgStateNone;
    public Drawable imgStateFault;

    /**
     * Null until setState accepts a value; not updated while video is disabled.
     */
    public STATE state;

    public VideoItem(Context context) {
        this(context, null);
    }

    public VideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);

        imgStateOn = ContextCompat.getDrawable(context, R.drawable.gnet_video_on);
        imgStateOff = ContextCompat.getDrawable(context, R.drawable.gnet_video_off);
        imgStateNone = ContextCompat.getDrawable(context, R.drawable.gnet_video_disable);
        imgStateFault = ContextCompat.getDrawable(context, R.drawable.gnet_video_fault);
        colorStateOn = ContextCompat.getColor(context, R.color.gnet_appColorPrimary);
        colorStateOff = ContextCompat.getColor(context, R.color.gnet_white);
        colorStateFault = ContextCompat.getColor(context,R.color.gnet_color_warning);

        // Starts with the on icon and the camera-on label until the first setState.
        iconImg.setImageDrawable(imgStateOn);
        if (isInEditMode()) {
            iconText.setText("摄像头");
            return;
        }
        iconText.setText(getResources().getString(R.string.gnet_meeting_camera_on));
    }

    @Override
    public void setState(STATE state) {
        // When video is disabled the view is set to GONE and nothing here makes it visible again,
        // so later calls only keep it hidden.
        if (TangSdkApp.getQsConfig().videoEnabled()) {
            this.state = state;
        } else {
            this.setVisibility(GONE);
            return;
        }

        if (state == STATE.ON) {
            iconText.setText(getResources().getString(R.string.gnet_meeting_camera_off));
            iconImg.setImageDrawable(imgStateOn);
            iconText.setTextColor(colorStateOn);

        } else if (state == STATE.OFF) {
            iconText.setText(getResources().getString(R.string.gnet_meeting_camera_on));
            iconImg.setImageDrawable(imgStateOff);
            iconText.setTextColor(colorStateOff);
        } else if (state == STATE.NONE) {
            iconText.setText(getResources().getString(R.string.gnet_meeting_camera_on));
            iconImg.setImageDrawable(imgStateNone);
            iconText.setTextColor(colorStateOff);
        }else if (state == STATE.FAULT) {
            iconImg.setImageDrawable(imgStateFault);
            iconText.setTextColor(colorStateFault);
            iconText.setText(getResources().getString(R.string.gnet_qseye_meeting_btn_fault));
        }

    }

    public STATE getState() {
        return state;
    }
}
