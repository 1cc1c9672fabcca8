package pelvador.com.vss2.net;

import com.pelvador.httpclient.core.IVHNetCallback;
import com.pelvador.httpclient.core.VHNetResponse;

import org.json.JSONObject;

import pelvador.com.vss2.CallBack;
import pelvador.com.vss2.utils.VHJSON;
import pelvador.com.vss2.utils.exception.ApiException;
import pelvador.com.vss2.utils.exception.CustomException;

/**
 * Reads a room API answer ({code, msg, data}): code 200 hands the data on, parsed as the given
 * class (the data's text without one); any other code, or a failed request, is an error.
 */
public class VssNetCallback implements IVHNetCallback {
    public CallBack callBack;
    public Class<?> clazz;

    public VssNetCallback(CallBack callBack) {
        this(callBack, null);
    }

    public VssNetCallback(CallBack callBack, Class<?> clazz) {
        this.callBack = callBack;
        this.clazz = clazz;
    }

    @Override
    public void response(VHNetResponse result) {
        if (callBack == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result.getResult());
            int code = json.optInt("code");
            if (code != 200) {
                callBack.onError(code, json.optString("msg"));
                return;
            }
            Object data = json.opt("data");
            String text = data == null || data == JSONObject.NULL ? null : data.toString();
            callBack.onSuccess(clazz == null || text == null ? text : VHJSON.parseObject(text, clazz));
        } catch (Exception e) {
            ApiException ex = CustomException.handleException(result.getResponseCode(), e);
            callBack.onError(ex.getCode(), ex.getMessage());
        }
    }

    @Override
    public void onFailure(VHNetResponse result, Exception exception) {
        if (callBack != null) {
            ApiException ex = CustomException.handleException(result.getResponseCode(), exception);
            callBack.onError(ex.getCode(), ex.getDisplayMessage() != null ? ex.getDisplayMessage() : ex.getMessage());
        }
    }
}
