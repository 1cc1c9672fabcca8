/*
 * Describes a mute or unmute action and who issued it, and renders both as a message string in
 * toString.
 */
package com.cydelix.tangmeeting.meeting.list;

import androidx.annotation.NonNull;

import com.cydelix.net.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMuteEvent {

    public static String OPERATOR_HOST = "host";
    public static String OPERATOR_ADMIN = "admin";

    //发起静音或解除静音操作的来源  主持人|管理后台
    public String operator = OPERATOR_HOST;
    //执行静音或解除静音动作  mute|unmute
    public String operation;


    /**
     * operator keeps its default OPERATOR_HOST unless a caller reassigns the public field.
     */
    public UserMuteEvent(boolean mute) {
        operation = mute?"mute":"unmute";
    }

    @NonNull
    @Override
    public String toString() {
        // For new UserMuteEvent(false) the result is "onMuteChange," followed by a JSON object
        // with operator "host" and operation "unmute". A JSONException gives an empty string.
        JSONObject jsonObject = new JSONObject();
        String str = "";
        try {
            jsonObject.put("operator", operator);
            jsonObject.put("operation", operation);
            str = "onMuteChange," + jsonObject.toString();
        } catch (JSONException e) {
            LogUtil.e("UserMuteEvent", "construct json string error", e);
        }
        return str;
    }
}
