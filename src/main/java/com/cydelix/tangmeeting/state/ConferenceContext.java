/*
 * Reads and writes conference-related strings in key-value storage through SharedUtils. Every call
 * uses the app context from TangSdkApp, except setLogPath, which uses the context the caller
 * passes in. The fields hold only the storage key names, and each getter supplies its own fallback
 * for when nothing is stored. One instance is created eagerly and shared through getInstance.
 */
package com.cydelix.tangmeeting.state;

import android.content.Context;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.util.SharedUtils;

public class ConferenceContext {
    public static ConferenceContext instance = new ConferenceContext();

    /**
     * These strings are storage key names, not values; renaming one means data already stored
     * under the old name can no longer be reached through these accessors.
     */
    public String mConfCallStringData = "CONF_CALL_STRING_DATA";
    public String mTempPhone = "TEMP_PHONE";
    public String mTempSecondPhone = "TEMP_SECOND_PHONE";
    public String mGroupState = "GROUP_STATE";
    public String mAllowChat = "ALLOW_CHAT";
    public String mLogPath = "LOG_PATH";
    public String mInvitationPcode = "INVITATION_PCODE";

    public static ConferenceContext getInstance() {
        return instance;
    }

    /**
     * Overwrites both phone entries with an empty string rather than removing them; the getters
     * return an empty string either way.
     */
    public void clearPhone() {
        SharedUtils.put(TangSdkApp.getAppContext(), mTempPhone, "");
        SharedUtils.put(TangSdkApp.getAppContext(), mTempSecondPhone, "");
    }

    public void setConfCallStringData(String confCallStringData) {
        SharedUtils.put(TangSdkApp.getAppContext(), mConfCallStringData, confCallStringData);
    }

    public String getConfCallStringData() {
        // Returns an empty string when nothing has been stored under this key.
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mConfCallStringData, "");
    }

    public void setTempPhone(String tempPhone) {
        SharedUtils.put(TangSdkApp.getAppContext(), mTempPhone, tempPhone);
    }

    public String getTempPhone() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mTempPhone, "");
    }

    public void setTempSecondPhone(String secondPhone) {
        SharedUtils.put(TangSdkApp.getAppContext(), mTempSecondPhone, secondPhone);
    }

    public String getTempSecondPhone() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mTempSecondPhone, "");
    }


    public void setGroupState(String groupState) {
        SharedUtils.put(TangSdkApp.getAppContext(), mGroupState, groupState);
    }


    public String getGroupState() {
        // Falls back to "0" rather than an empty string when no group state has been stored.
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mGroupState, "0");
    }

    /**
     * Writes through the caller's context, while getLogPath reads through the app context.
     */
    public void setLogPath(Context context, String logPath) {
        SharedUtils.put(context, mLogPath, logPath);
    }

    public String getLogPath() {
        // Falls back to TangSdkApp's log path when no log path has been stored.
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mLogPath, TangSdkApp.getLogPath());
    }

    public void setInvitationPcode(String invitationPcode) {
        SharedUtils.put(TangSdkApp.getAppContext(), mInvitationPcode, invitationPcode);
    }

    public String getInvitationPcode() {
        return (String) SharedUtils.get(TangSdkApp.getAppContext(), mInvitationPcode, "");
    }
}
