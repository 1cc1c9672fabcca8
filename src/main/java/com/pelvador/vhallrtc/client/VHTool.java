/*
 * Static helpers for the RTC client. They switch debug logging in both the signaling channel and
 * LogManager, and report SDK and device details. versionInfo serializes a JSON object with version
 * and publish_time keys; if a put fails, whatever keys were already added are still returned.
 */
package com.pelvador.vhallrtc.client;

import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pelvador.vhallrtc.common.LogManager;
import com.pelvador.vhallrtc.common.Tool;

import org.json.JSONException;
import org.json.JSONObject;

public class VHTool {

    /**
     * 开启或关闭debug日志
     * @param isDebug 是否debug模式，开启后将输出debug日志
     */
    public static void enableDebugLog(boolean isDebug) {
        SignalingChannel.EnabledebugLog(isDebug);
        // Both switches are set together, so the two log sources are always on or off as a pair.
        LogManager.isDebug = isDebug;
    }

    /**
     * 获取SDK版本号及发布时间
     */
    public static String versionInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", Tool.getSDKVersion());
            jsonObject.put("publish_time", Tool.getPublishTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * 系统版本名称
     */
    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }
    /**
     * 系统机型
     */
    public static String getSystemModel(){
        return Build.MODEL;
    }


}
