/*
 * Bottom-bar hand-raise button that swaps its icon, text color and label between raised, lowered
 * and disabled looks. setState draws the look for ON, OFF or DISABLE and records the state in
 * preState. ENABLE only restores the lowered look when the button was disabled. updateView redraws
 * from preState.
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

public class HandupItem extends LinearLayout implements BottomMenuItem {

    public ImageView iconImg;
    public TextView iconText;

    /**
     * Holds the last state passed to setState: ON, OFF, DISABLE or another state. ENABLE is never
     * stored here.
     */
    public STATE preState = STATE.OFF;

    public Drawable imgStateOn;
    public Drawable imgStateOff;
    public Drawable imgStateDisable;
    public int colorStateOn;
    public int colorStateOff;
    public int colorStateDisable;

    public String textOn = "";
    public String textOff = "";

    public HandupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_bottom_menu_item, this);
        iconImg = findViewById(R.id.bottom_menu_item_icon_img);
        iconText = findViewById(R.id.bottom_menu_item_icon_txt);

        imgStateOn = ContextCompat.getDrawable(context,R.drawable.gnet_handup_on);
        imgStateOff = ContextCompat.getDrawable(context,R.drawable.gnet_handup_off);
        // The disabled look uses the same drawable and white color as OFF; only preState tells the
        // two apart.
        imgStateDisable = ContextCompat.getDrawable(context,R.drawable.gnet_handup_off);
        colorStateOn = ContextCompat.getColor(context,R.color.gnet_appColorPrimary);
        colorStateOff = ContextCompat.getColor(context,R.color.gnet_white);
        colorStateDisable = ContextCompat.getColor(context,R.color.gnet_white);
        textOn = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_menu_handup_cancel);
        textOff = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_menu_handup);

        // Starts drawn as OFF (hand-raise text) to match preState.
        iconImg.setImageDrawable(imgStateOff);

        // The layout editor preview gets a fixed label instead of the string resource looked up
        // through TangSdkApp.
        if(isInEditMode()){
            iconText.setText("Hands up");
        }else {
            iconText.setText(textOff);
        }
    }

    public HandupItem(Context context) {
        this(context, null);
    }

    @Override
    public void setState(STATE state) {
        // ENABLE after DISABLE redraws the button as OFF, so it leaves the disabled look. ENABLE
        // from ON or OFF changes nothing and keeps the current look.
        if (state == STATE.ENABLE) {
            if (preState == STATE.DISABLE) {
                setState(STATE.OFF);
                preState = STATE.OFF;
            }
        } else {
            if (state == STATE.ON) {
                iconImg.setImageDrawable(imgStateOn);
                iconText.setTextColor(colorStateOn);
                iconText.setText(textOn);
            } else if(state == STATE.OFF){
                iconImg.setImageDrawable(imgStateOff);
                iconText.setTextColor(colorStateOff);
                iconText.setText(textOff);
            }else if(state == STATE.DISABLE){
                iconImg.setImageDrawable(imgStateDisable);
                iconText.setTextColor(colorStateDisable);
                iconText.setText(textOff);
            }
            // States with no branch above, such as VOIP, leave the view unchanged but are still
            // stored in preState.
            preState = state;
        }
    }

    /**
     * Redraws from preState; if preState is DISABLE, the disabled look is drawn again.
     */
    public void updateView(){
        setState(preState);
    }

    public STATE getPreState() {
        return preState;
    }
}
