/*
 * Bottom-bar audio button whose look shows whether VOIP or PSTN audio is muted, or that no audio
 * is chosen. setState maps each of the five audio states to an icon, a label and a text color. Any
 * other state leaves the view as it is. The button starts with the VOIP icon and the mute label.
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

public class MuteItem extends LinearLayout implements BottomMenuItem {

    public ImageView iconImg;
    public TextView iconText;

    //音频选择
    public Drawable imgVoipMuteOn;
    public Drawable imgVoipMuteOff;
    public Drawable imgPstnMuteOn;
    public Drawable imgPstnMuteOff;
    public Drawable imgStateNone;
    /**
     * colorStateOn goes with the *_MUTE_ON states and colorStateOff with the *_MUTE_OFF states;
     * colorStateNone colors the no-audio label.
     */
    public int colorStateOn;
    public int colorStateOff;
    public int colorStateNone;

    public MuteItem(Context context) {
        this(context, null);
    }

    public MuteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = findViewById(R.id.bottom_menu_item_icon_img);
        iconText = findViewById(R.id.bottom_menu_item_icon_txt);

        imgVoipMuteOn = ContextCompat.getDrawable(context,R.drawable.gnet_voip_mute_on);
        imgVoipMuteOff = ContextCompat.getDrawable(context,R.drawable.gnet_voip_mute_off);
        imgPstnMuteOn = ContextCompat.getDrawable(context,R.drawable.gnet_pstn_mute_on);
        imgPstnMuteOff = ContextCompat.getDrawable(context,R.drawable.gnet_pstn_mute_off);
        imgStateNone = ContextCompat.getDrawable(context,R.drawable.gnet_no_audio);
        colorStateOn = ContextCompat.getColor(context,R.color.gnet_appColorPrimary);
        colorStateOff = ContextCompat.getColor(context,R.color.gnet_white);
        colorStateNone = ContextCompat.getColor(context,R.color.gnet_color_warning);

        // Until setState runs, the icon is the VOIP mute-on drawable and the text color is
        // whatever the inflated layout sets.
        iconImg.setImageDrawable(imgVoipMuteOn);

        if(isInEditMode()){
            iconText.setText("Select Audio");
        }else {
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
        }
    }

    @Override
    public void setState(STATE state) {
        // The *_MUTE_ON states pair the un-mute label with colorStateOn and the *_MUTE_OFF states
        // pair the mute label with colorStateOff; VOIP and PSTN differ only in the icon. PSTN and
        // NONE are tested in a second if chain after the VOIP one. A state matches at most one
        // branch across both chains, so each call applies one look.
        if (state == STATE.VOIP_MUTE_ON) {
            //变成未静音
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_un_mute));
            iconImg.setImageDrawable(imgVoipMuteOn);
            iconText.setTextColor(colorStateOn);
        } else if(state == STATE.VOIP_MUTE_OFF){
            //变成静音
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
            iconImg.setImageDrawable(imgVoipMuteOff);
            iconText.setTextColor(colorStateOff);
        }    if (state == STATE.PSTN_MUTE_ON) {
            //变成未静音
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_un_mute));
            iconImg.setImageDrawable(imgPstnMuteOn);
            iconText.setTextColor(colorStateOn);
        } else if(state == STATE.PSTN_MUTE_OFF){
            //变成静音
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_mute));
            iconImg.setImageDrawable(imgPstnMuteOff);
            iconText.setTextColor(colorStateOff);
        }else if(state == STATE.NONE){
            iconImg.setImageDrawable(imgStateNone);
            iconText.setTextColor(colorStateNone);
            iconText.setText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_choose));
        }
    }

}
