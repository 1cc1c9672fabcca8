/*
 * Builds the mute-change text for a user: toString returns "onMuteChange," followed by a JSON
 * object holding operator and operation.
 */
package com.cydelix.data;

import com.sellelor.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静音事件
 */

public class UserMuteEvent {

    private static String OPERATOR_HOST = "host";
    private static String OPERATOR_ADMIN = "admin";

    private String operator = OPERATOR_HOST;
    private String operation;

    public UserMuteEvent(boolean isMute) {
        operation = isMute ? "mute" : "unmute";
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        // Stays empty if building the JSON throws, so a failure yields an empty string rather than
        // a partial message.
        String mute = "";
        try {
            obj.put("operator", operator);
            obj.put("operation", operation);
            mute = "onMuteChange," + obj.toString();
        } catch (JSONException e) {
            LogUtil.e("UserMuteEvent", "construct json string error", e);
        }
        return mute;
    }
}
