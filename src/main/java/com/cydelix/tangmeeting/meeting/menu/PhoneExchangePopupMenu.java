/*
 * Popup menu for switching the phone used in a meeting. showMenu takes three numbers, stores them
 * for getPhones, skips empty ones and fills at most two number items. It then sets a third "call
 * other phone" item and the title before showing. mode only matters when exactly one number is
 * present.
 */
package com.cydelix.tangmeeting.meeting.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class PhoneExchangePopupMenu extends PopupMenu implements View.OnClickListener {
    public static int MODE_ONLINE = 1;
    public static int MODE_MEETING = 2;
    /**
     * Defaults to MODE_MEETING; setMode must be called before showMenu to affect the labels.
     */
    public int mode = MODE_MEETING;

    public PhoneExchangePopupMenu(Context context) {
        super(context);
    }

    public PhoneExchangePopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String[] getPhones() {
        return phones;
    }

    public String[] phones;

    /**
     * usePhones needs at least three entries, read at index 0, 1 and 2; a shorter array throws
     * ArrayIndexOutOfBoundsException before anything is shown.
     */
    public void showMenu(String[] usePhones) {
        List<String> displayPhones = new ArrayList<>();
        phones = usePhones;
        String myPhone0 = usePhones[0];
        String myPhone1 = usePhones[1];
        String thePhone = usePhones[2];
        if(!TextUtils.isEmpty(myPhone0)){
            displayPhones.add(myPhone0);
        }
        if(!TextUtils.isEmpty(myPhone1)){
            displayPhones.add(myPhone1);
        }if(!TextUtils.isEmpty(thePhone)){
            displayPhones.add(thePhone);
        }

        int phoneNum = displayPhones.size();
        // Both number items are hidden first. With zero numbers only the third item and the title
        // appear, and each case below shows only the items it fills.
        hideMenuFirstItem();
        hideMenuSecondItem();
        // With one number, myPhone0 gets the meeting-phone label; otherwise a lone myPhone1 is
        // labelled recent in MODE_ONLINE, else the number is shown bare.
        if(phoneNum == 1){
            showMenuFirstItem();
            if(!TextUtils.isEmpty(myPhone0)){
                setMenuItem1Text(String.format(getString(R.string.gnet_meeting_phone),myPhone0));
            }else if (mode == MODE_ONLINE && !TextUtils.isEmpty(myPhone1)) {
                setMenuItem1Text(String.format(getString(R.string.gnet_phone_number_recent),myPhone1));
            }else {
                setMenuItem1Text(displayPhones.get(0));
            }
        }else if(phoneNum == 2){
            showMenuFirstItem();
            if(!TextUtils.isEmpty(myPhone0)){
                setMenuItem1Text(String.format(getString(R.string.gnet_meeting_phone),myPhone0));
            }else {
                setMenuItem1Text(displayPhones.get(0));
            }
            // The second item is skipped when it repeats myPhone0. With myPhone0 "A", myPhone1
            // empty and thePhone "A", the list is [A, A] and only the labelled first item shows.
            if(!TextUtils.equals(myPhone0,displayPhones.get(1))){
                showMenuSecondtem();
                setMenuItem2Text(displayPhones.get(1));
            }
        }else if(phoneNum == 3){
            showMenuFirstItem();
            // With three numbers the first entry is always myPhone0, so it gets the meeting-phone
            // label. The second item prefers thePhone and falls back to myPhone1 when thePhone
            // equals myPhone0.
            setMenuItem1Text(String.format(getString(R.string.gnet_meeting_phone),displayPhones.get(0)));
            if(!TextUtils.equals(myPhone0,displayPhones.get(2))){
                showMenuSecondtem();
                setMenuItem2Text(displayPhones.get(2));
            }else if(!TextUtils.equals(myPhone0,displayPhones.get(1))){
                showMenuSecondtem();
                setMenuItem2Text(displayPhones.get(1));
            }
        }
        setMenuItem3Text(getString(R.string.gnet_meeting_call_other_phone));
        setMenuTitleText(getString(R.string.gnet_meeting_change_phone));
        show();
    }

    private String getString(int resId){
        return TangSdkApp.getAppContext().getString(resId);
    }

}
