/*
 * Holds static state shared by all presenters, the room info, token and room id, plus helpers that
 * build request URLs, the common form parameters and error reports to a CallBack. Because the
 * fields are static, setting them once applies to every subclass instance.
 */
package pelvador.com.vss2.utils.rxutils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.VssSdk;
import pelvador.com.vss2.api.VssApiConstant;
import pelvador.com.vss2.data.ResponseRoomInfo;
import pelvador.com.vss2.utils.exception.ApiException;
import pelvador.com.vss2.utils.exception.CustomException;

public class BasePresenter {
    public static ResponseRoomInfo roomInfo = new ResponseRoomInfo();
    public static String vssToken;
    public static String roomId;


    /**
     * 创建url
     */
    public String createVssUrl(String api){
        // Any string containing "http" is treated as a full URL and returned as is; otherwise
        // "sign/add" becomes API_HOST + API_AREA + "sign/add" with no separator added, so the
        // constants must carry their own slashes.
        if (api.contains("http")) {
            return api;
        }
        return String.format("%s%s%s", VssApiConstant.API_HOST, VssApiConstant.API_AREA, api);
    }

    /**
     * 初始化请求参数
     */
    public HashMap<String, String> getDefaultParam(String vssToken, String roomId, int otherParamSize) {
        // Capacity is the caller's count plus 3; an empty or null token or room id is left out,
        // while app_id and from are always added.
        HashMap<String, String> params = new HashMap<>(otherParamSize + 3);
        if (!TextUtils.isEmpty(vssToken)) params.put("vss_token", vssToken);
        if (!TextUtils.isEmpty(roomId)) params.put("room_id", roomId);
        params.put("app_id", VssSdk.getInstance().getAppId());
        params.put("from", "android_app");
        return params;
    }

    public HashMap<String, Object> getObjectDefaultParam(String vssToken, String roomId, int otherParamSize) {
        // Unlike getDefaultParam, adds no app_id or from, and sizes the map to the caller's count
        // alone.
        HashMap<String, Object> params = new HashMap<>(otherParamSize);
        if (!TextUtils.isEmpty(vssToken)) params.put("vss_token", vssToken);
        if (!TextUtils.isEmpty(roomId)) params.put("room_id", roomId);
        return params;
    }

    public void dealError(Throwable e, CallBack callBack, String TAG) {
        // With no callback nothing is reported and nothing is logged.
        if (callBack == null) {
            return;
        }
        String message = null;
        if (e instanceof ApiException) {
            ApiException ex = CustomException.handleException(-1, e);
            // Prefers the display message and falls back to the raw message when it is empty; the
            // same text is logged.
            if (TextUtils.isEmpty(ex.getDisplayMessage())) {
                callBack.onError(ex.getCode(), ex.getMessage());
                message = ex.getMessage();
            } else {
                callBack.onError(ex.getCode(), ex.getDisplayMessage());
                message = ex.getDisplayMessage();
            }
        } else {
            // Any other throwable is reported with code -1 and its own message, which may be null.
            callBack.onError(-1, e.getMessage());
            message = e.getMessage();
        }
        // String.valueOf turns a null message into "null" so the log call always gets a string.
        Log.e(TAG, String.valueOf(message));
    }

}
