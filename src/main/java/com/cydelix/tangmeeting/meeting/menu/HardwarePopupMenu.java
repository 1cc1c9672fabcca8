/*
 * Popup menu with two untitled choices, reconnect and use another device.
 */
package com.cydelix.tangmeeting.meeting.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.PopupMenu;

public class HardwarePopupMenu extends PopupMenu {


    public HardwarePopupMenu(Context context) {
        super(context);
    }

    public HardwarePopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both items are filled before show(), so the menu appears complete. Their text comes from the
     * application context through getString below.
     */
    public void showMenu() {
        hideTitle();
        showMenuFirstItem();
        setMenuItem1Text(getString(R.string.gnet_qseye_meeting_reconnect));
        showMenuSecondtem();
        setMenuItem2Text(getString(R.string.gnet_qseye_meeting_other_device));

        show();
    }

    private String getString(int resId) {
        return TangSdkApp.getAppContext().getString(resId);
    }
}
