/*
 * Bridge object whose @JavascriptInterface methods are called by the questionnaire web page, on a
 * WebView background thread rather than the UI thread. It gives the page a per-user key-value
 * store in SPUtils, a JSON snapshot of user, conference and config data from RealInteraction,
 * speaker control, custom messages, confirm popups, closing of the activity and log forwarding.
 * Methods that take a CompletionHandler answer the page asynchronously through it, and UI work is
 * posted with runOnUiThread.
 */
package com.sellelor.interaction.api

import android.util.Log
import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.request.DialogBean
import com.sellelor.interaction.data.request.LogBean
import com.sellelor.interaction.data.request.StorageRequest
import com.sellelor.interaction.ui.QuestionnaireActivity

import org.json.JSONObject

class NativeApi(var activity: QuestionnaireActivity) {

    /**
     * A null param is printed as the text "null" by the string template.
     */
    private fun print(funName: String, param: Any?) {
        LogUtil.d("NativeApi", "--- fun：$funName, param: ${param?.toString()} ---")
    }

    // region 消息通道
    /**
     * 保存
     * @param param StorageRequest
     */
    @JavascriptInterface
    fun save(param: Any?) {
        print("save", param)
        // Key is "userId-key", e.g. userId 7 and key "draft" give "7-draft"; a null request or
        // field turns that part into "null". get builds the same key, so saved values round-trip.
        val storageRequest = GsonUtils.fromJson(param?.toString(), StorageRequest::class.java)
        SPUtils.getInstance().put("${storageRequest?.userId}-${storageRequest?.key}", storageRequest?.value)
    }

    /**
     * 读取
     * @param param StorageRequest
     */
    @JavascriptInterface
    fun get(param: Any?): String? {
        print("get", param)
        val storageRequest = GsonUtils.fromJson(param?.toString(), StorageRequest::class.java)
        // Returns the stored string, or the request's default when nothing is stored under the
        // key.
        return SPUtils.getInstance().getString("${storageRequest?.userId}-${storageRequest?.key}", storageRequest?.default)
    }
    // endregion

    // region 基础
    /**
     * 获取问卷资料
     * @param param Any?
     */
    @JavascriptInterface
    fun getQuestionInfo(param: Any?): String? {
        print("getQuestionInfo", param)
        // With org.json, a null value passed to put removes the key, so missing userInfo fields
        // are left out, but role and avatar are interpolated and become the text "null" instead.
        val userInfoJson = JSONObject().apply {
            put("tempUserId", RealInteraction.userInfo?.tempUserId)
            put("accId", RealInteraction.userInfo?.accid)
            put("token", RealInteraction.userInfo?.token)
            put("userId", RealInteraction.userInfo?.userId)
            put("name", RealInteraction.userInfo?.name)
            put("phone", RealInteraction.userInfo?.phone)
            put("email", RealInteraction.userInfo?.email)
            put("group", RealInteraction.userInfo?.group)
            put("role", "${RealInteraction.userInfo?.role}")
            put("avatar", "${RealInteraction.userInfo?.avatar}")
            put("clientType", 6)
        }
        val confInfoJson = JSONObject().apply {
            put("tempConfId", RealInteraction.confInfo?.tempConfId)
            put("conferenceId", RealInteraction.confInfo?.conferenceId)
            put("conferenceName", RealInteraction.confInfo?.confName)
            put("hostId", RealInteraction.confInfo?.hostId)
            put("isHost", RealInteraction.isHost())
            put("isLive", RealInteraction.isLive())
        }
        val configJson = JSONObject().apply {
            put("theme", "")
            // Only the resource value "en" selects English; any other value falls back to "zh".
            if (StringUtils.getString(R.string.bl_app_language) == "en") {
                put("locale", "en")
            } else {
                put("locale", "zh")
            }
            put("baseUrl", API.BASE_URL)
            put("umsAuthUrl", API.UMS_AUTH_URL)
        }
        val result = JSONObject().apply {
            put("userInfo", userInfoJson)
            put("confInfo", confInfoJson)
            put("config", configJson)
        }.toString()
        // Only the conference and config parts are logged here, not userInfo.
        LogUtil.i(LogBean.JS_LOG_PREFIX, "QuestionInfo = $confInfoJson, $configJson")
        return result
    }

    /**
     * 获取邀请发言人名单
     * @param param Any?
     */
    @JavascriptInterface
    fun getInviteSpeakUserList(param: Any?) {
        print("getInviteSpeakUserList", param)
    }

    /**
     * 邀请用户发言
     * @param userId Long
     */
    @JavascriptInterface
    fun inviteUserSpeak(userId: Long, completionHandler: CompletionHandler<Any?>) {
        print("inviteUserSpeak", userId)
        RealInteraction.inviteUserSpeak(userId)
        // Completes with no value right after the call to RealInteraction returns.
        completionHandler.complete()
    }

    /**
     * 终止用户连麦
     * @param userId Long
     */
    @JavascriptInterface
    fun stopUserSpeak(userId: Long, completionHandler: CompletionHandler<Any?>) {
        print("stopUserSpeak", userId)
        RealInteraction.finishUserSpeak(userId)
        // Completes with no value right after the call to RealInteraction returns.
        completionHandler.complete()
    }

    /**
     * 发送自定义消息
     * @param message Any？
     */
    @JavascriptInterface
    fun sendCustomMessage(message: Any?) {
        print("sendCustomMessage", message)
        try {
            // A null message becomes the text "null", which fails to parse and ends in the catch;
            // optString gives "" when msgContent is absent.
            val json = JSONObject("$message")
            val content = json.optString("msgContent")
            LogUtil.i(LogBean.JS_LOG_PREFIX, content)
            // The !! throws when userInfo is null, and that is also caught below, logging the raw
            // message.
            RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accid, content)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            LogUtil.i(LogBean.JS_LOG_PREFIX, "sendCustomMessage: $message")
        }
    }

    /**
     * 弹窗
     * @param dialog Any？
     */
    @JavascriptInterface
    fun showDialog(dialog: Any?, completionHandler: CompletionHandler<Boolean>) {
        print("showDialog", dialog)
        // Unparseable or null input completes with false; only the NORMAL type shows a popup, and
        // every other type completes with false at once.
        runCatching { GsonUtils.fromJson(dialog?.toString(), DialogBean::class.java) }.getOrNull()?.let {
            if (it.type == DialogBean.Companion.TYPE.NORMAL.value) {
                activity.runOnUiThread {
                    // The popup is built on the UI thread. Confirm answers true and cancel answers
                    // false; outside touches and back presses are set not to dismiss it. The final
                    // argument is true when cancelText is null or empty.
                    GNetPopup.Builder(activity)
                        .hasStatusBar(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .asConfirm(
                            it.title,
                            it.content,
                            it.cancelText,
                            it.confirmText,
                            OnConfirmListener { completionHandler.complete(true) },
                            OnCancelListener { completionHandler.complete(false) },
                            it.cancelText.isNullOrEmpty()
                        )?.show()
                }
            } else {
                completionHandler.complete(false)
            }
        } ?: completionHandler.complete(false)
    }

    /**
     * 关闭
     * @param param Any？
     */
    @JavascriptInterface
    fun close(param: Any?) {
        print("close", param)
        // finish() is posted to the UI thread because bridge calls arrive on another thread.
        activity.runOnUiThread {
            activity.finish()
        }
    }
    // endregion

    // region 日志打印
    /**
     * level(日志级别)
     * 2:verbose
     * 3:debug
     * 4:info
     * 5:warn
     * 6:error
     */
    @JavascriptInterface
    fun log(param: Any?) {
        // Levels match android.util.Log constants, e.g. level 4 goes to LogUtil.i; any other level
        // is dropped, and a null message is logged as "null".
        GsonUtils.fromJson(param?.toString(), LogBean::class.java)?.let { logBean ->
            when (logBean.level) {
                Log.VERBOSE -> LogUtil.v(logBean.TAG(), "${logBean.message}")
                Log.DEBUG -> LogUtil.d(logBean.TAG(), "${logBean.message}")
                Log.INFO -> LogUtil.i(logBean.TAG(), "${logBean.message}")
                Log.WARN -> LogUtil.w(logBean.TAG(), "${logBean.message}")
                Log.ERROR -> LogUtil.e(logBean.TAG(), "${logBean.message}")
                else -> {
                }
            }
        }
    }
    // endregion
}
