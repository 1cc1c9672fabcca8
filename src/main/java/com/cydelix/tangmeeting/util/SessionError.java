/*
 * Maps phone-call failure codes to user-facing messages. PHONE_CALL_FAIL_MSG is keyed by the
 * PHONE_ codes as decimal strings and covers only some of them. PHONE_CALL_ERROR_MSG covers every
 * code and uses fixed English text for two of them. Both maps read resources from TangSdkApp's
 * application context once, during class initialization, so the texts keep the language in effect
 * at that moment.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;

import java.util.HashMap;
import java.util.Map;

public class SessionError {
    public static final int PHONE_NO_REASON = 0;
    public static final int PHONE_HOST_HANGUP = 1;
    public static final int PHONE_USER_HANGUP = 2;
    public static final int PHONE_NO_RESPONSE = 3;
    public static final int PHONE_BUSY = 4;
    public static final int PHONE_NO_FREE_PORT = 5;
    public static final int PHONE_NO_ACCOUNT = 6;
    public static final int PHONE_CONF_FULL = 7;
    public static final int PHONE_CONF_LOCKED = 8;
    public static final int PHONE_DIALOUT_NOT_ALLOWED = 9;
    public static final int PHONE_NO_VPN_PREFIX = 10;
    public static final int PHONE_REJECT_BY_PG = 50;
    public static final int PHONE_WRONG_NUMBER = 100;
    public static final int PHONE_CALLING = 541;

    /**
     * Covers codes 0, 3, 4, 7, 8, 9 and 100. Others, e.g. PHONE_HOST_HANGUP as "1", get null from
     * get.
     */
    public static final Map<String, String> PHONE_CALL_FAIL_MSG = new HashMap<String, String>() {{
        put(String.valueOf(PHONE_NO_REASON), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error_shutdown));
        put(String.valueOf(PHONE_NO_RESPONSE), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error_no_answered));
        put(String.valueOf(PHONE_BUSY), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error_busy));
        put(String.valueOf(PHONE_CONF_FULL), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error_pstn_full));
        put(String.valueOf(PHONE_CONF_LOCKED), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error_locked));
        put(String.valueOf(PHONE_DIALOUT_NOT_ALLOWED), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error_not_allowed));
        put(String.valueOf(PHONE_WRONG_NUMBER), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_error));
    }};

    /**
     * Each key is 16000 plus a PHONE_ code, e.g. PHONE_CALLING 541 is "16541" and
     * PHONE_NO_VPN_PREFIX 10 is "16010".
     */
    public static final HashMap<String, String> PHONE_CALL_ERROR_MSG = new HashMap<String, String>() {{
        Context context = TangSdkApp.getAppContext();
        put("16000", context.getString(R.string.gnet_meeting_mobile_error_shutdown));
        put("16001", context.getString(R.string.gnet_meeting_mobile_error_hangup));
        put("16002", context.getString(R.string.gnet_meeting_mobile_error_user_hangup));
        put("16003", context.getString(R.string.gnet_meeting_mobile_error_no_answered));
        put("16004", context.getString(R.string.gnet_meeting_mobile_error_busy));
        put("16005", context.getString(R.string.gnet_meeting_mobile_error_port_full));
        put("16006", context.getString(R.string.gnet_meeting_mobile_error_no_account));
        put("16007", context.getString(R.string.gnet_meeting_mobile_error_pstn_full));
        put("16008", context.getString(R.string.gnet_meeting_mobile_error_locked));
        put("16009", context.getString(R.string.gnet_meeting_mobile_error_not_allowed));
        put("16010", "VPN Prefix not defined");
        put("16050", "Reject by pstn server");
        put("16100", context.getString(R.string.gnet_meeting_mobile_error));
        put("16541", context.getString(R.string.gnet_meeting_mobile_error_calling));
    }
    };

    /**
     * True only for the string "7". A key from the other map such as "16007" gives false, and so
     * do null and empty strings.
     */
    public static boolean isConfFull(String code) {
        return !TextUtils.isEmpty(code) &&
                TextUtils.equals(String.valueOf(PHONE_CONF_FULL), code);
    }
}
