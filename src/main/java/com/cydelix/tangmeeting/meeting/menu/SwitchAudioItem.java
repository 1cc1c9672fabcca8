/*
 * Bottom-menu button that switches its label between the VOIP and PSTN texts, and greys out its
 * icon when PSTN is shown but recording permission is missing after it was already requested.
 * setState picks the label and icon and remembers the state. setPressed swaps icon and text colour
 * for touch feedback, except in that PSTN-without-permission case. updateView reapplies the
 * remembered state so a permission change shows up, and currentState is null until setState first
 * runs.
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
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SharedUtils;

public class SwitchAudioItem extends LinearLayout implements BottomMenuItem {

    public ImageView iconImg;
    public TextView iconText;

    public int colorNormal;
    public int colorPressed;
    public Drawable imgStateNormal;
    public Drawable imgStatePressed;
    public Drawable imgStateDisable;

    /**
     * Last value passed to setState, read by setPressed and updateView.
     */
    public STATE currentState;
    public Context mContext;


    public SwitchAudioItem(Context context) {
        this(context, null);
    }

    public SwitchAudioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates the shared bottom-menu item layout into this view, so both lookups below depend
        // on that layout's ids.
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = (ImageView) findViewById(R.id.bottom_menu_item_icon_img);
        iconText = (TextView) findViewById(R.id.bottom_menu_item_icon_txt);

        imgStatePressed = ContextCompat.getDrawable(context, R.drawable.gnet_switch_audio_pressed);
        imgStateNormal = ContextCompat.getDrawable(context, R.drawable.gnet_switch_audio);
        imgStateDisable = ContextCompat.getDrawable(context, R.drawable.gnet_switch_audio_disable);

        colorPressed = ContextCompat.getColor(context,R.color.gnet_appColorPrimary);
        colorNormal = ContextCompat.getColor(context,R.color.gnet_white);

        iconImg.setImageDrawable(imgStateNormal);
        iconText.setTextColor(colorNormal);
        if (isInEditMode()) {
            iconText.setText(getResources().getString(R.string.gnet_meeting_mobile_change));
            return;
        }
        iconText.setText(getResources().getString(R.string.gnet_meeting_mobile_change));
    }

    /**
     * 设置显示状态
     */
    @Override
    public void setState(STATE state) {
        // Resets to the normal icon first so a disabled icon from an earlier PSTN call does not
        // stay; states other than VOIP and PSTN keep the old label.
        iconImg.setImageDrawable(imgStateNormal);
        if (state == STATE.VOIP) {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_change));
        } else if (state == STATE.PSTN) {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_change_net_voice));
            boolean recordAudioPerm = PermissionsChecker.hasRecordAudioPerm(mContext);
            // Stored flag read through SharedUtils, defaulting to false, so the disabled icon
            // appears only after permission was asked and refused, never before the first request.
            boolean alreadyAsk = (Boolean) SharedUtils.get(mContext, "audioPermAsked", Boolean.FALSE);
            if (recordAudioPerm == false && alreadyAsk) {
                iconImg.setImageDrawable(imgStateDisable);
            }
        }
        currentState = state;
    }

    @Override
    public void setPressed(boolean pressed) {
        // With PSTN shown and no recording permission, touches leave the look alone, keeping
        // whichever icon setState chose.
        if (currentState == STATE.PSTN && PermissionsChecker.hasRecordAudioPerm(mContext) == false) {
            return;
        }
        if (pressed) {
            iconImg.setImageDrawable(imgStatePressed);
            iconText.setTextColor(colorPressed);
        } else {
            iconImg.setImageDrawable(imgStateNormal);
            iconText.setTextColor(colorNormal);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void updateView() {
        // With currentState still null this only resets the icon to normal.
        setState(currentState);
    }
}
