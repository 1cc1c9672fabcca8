/*
 * Converts payment data between JSON and bean objects with Gson. Any exception during conversion
 * is logged as a warning and turned into a fallback value instead of being thrown.
 */
package com.cydelix.tangmeeting.util.market;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.bean.market.PayParams;
import com.cydelix.tangmeeting.bean.market.PayResult;

public class JsonUtil {
    public static final String TAG = "JsonUtil";

    /**
     * Returns null when parsing fails, so callers must null-check the result.
     */
    @Nullable
    public static PayParams json2PayParams(String json) {
        try {
            return new Gson().fromJson(json, PayParams.class);
        } catch (Exception e) {
            LogUtil.w(TAG, "json2PayParams -> ", e);
            return null;
        }
    }

    /**
     * @param result 支付结果
     */
    public static String payResult2Json(PayResult result) {
        // Returns an empty string, not null, when serialization fails.
        try {
            return new Gson().toJson(result);
        } catch (Exception e) {
            LogUtil.w(TAG, "payResult2Json -> ", e);
            return "";
        }
    }
}
