/*
 * Bottom-bar screen-share button that shows a start-sharing look when OFF and a stop-sharing look
 * when ON.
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

public class ShareItem extends LinearLayout implements BottomMenuItem{

    public ImageView iconImg;
    public TextView iconText;

    public Drawable imgStateOn;
    public Drawable imgStateOff;
    public int colorStateOn;
    public int colorStateOff;

    public ShareItem(Context context) {
        this(context, null);
    }

    public ShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = findViewById(R.id.bottom_menu_item_icon_img);
        iconText = findViewById(R.id.bottom_menu_item_icon_txt);

        imgStateOn = ContextCompat.getDrawable(context,R.drawable.gnet_share_desktop_on);
        imgStateOff = ContextCompat.getDrawable(context,R.drawable.gnet_share_desktop_off);
        // As in HandupItem and MuteItem, the primary color marks the ON state and white the OFF
        // state.
        colorStateOn = ContextCompat.getColor(context,R.color.gnet_appColorPrimary);
        colorStateOff = ContextCompat.getColor(context,R.color.gnet_white);

        // Outside the layout editor the constructor goes through setState(OFF), so a new button
        // starts in the start-sharing look. The preview shows the ON icon with a fixed label
        // instead.
        if(isInEditMode()){
            iconText.setText("共享屏幕");
            iconImg.setImageDrawable(imgStateOn);
        }else {
            setState(STATE.OFF);
        }
    }

    @Override
    public void setState(STATE state) {
        // Only ON and OFF change the view. Any other state, such as DISABLE, leaves the current
        // icon, color and label in place, and no state is stored.
        if (state == STATE.ON) {
            //结束共享
            iconImg.setImageDrawable(imgStateOn);
            iconText.setTextColor(colorStateOn);
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_stop_share_desktop));
        } else if(state == STATE.OFF){
            //开始共享
            iconImg.setImageDrawable(imgStateOff);
            iconText.setTextColor(colorStateOff);
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_start_share_desktop));
        }
    }

}
