/*
 * Lets each bottom-bar button be switched between display states through one setState call.
 */
package com.cydelix.tangmeeting.meeting.menu;

public interface BottomMenuItem {

    enum STATE{
        ON,OFF,VOIP,PSTN,NONE,
        VOIP_MUTE_ON,VOIP_MUTE_OFF,PSTN_MUTE_ON,PSTN_MUTE_OFF,
        ENABLE,DISABLE,
        FAULT //故障
    }

    void setState(STATE state);
}
