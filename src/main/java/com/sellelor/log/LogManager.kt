/*
 * Holds process-wide settings for the log and feedback module in one object and opens the feedback
 * screen. Hosts call the chained setters, each returning the same object, to store user config,
 * version, log path and listeners, and other code reads them back through the getters.
 * openFeedback and openReport both start FeedbackActivity with their arguments as intent extras,
 * and openReport also sets an isReport flag. All fields are shared mutable state with no locking.
 */
package com.sellelor.log

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.sellelor.common.domain.Domain
import com.sellelor.log.feedback.FeedbackActivity
import com.sellelor.log.utils.FSFTUtils

object LogManager {
    private var config: UserConfig? = null
    private var gNetTangVersion = ""
    private var logPath = ""
    private var onAreaChoiceListener: OnAreaChoiceListener? = null
    private var onCustomerListener: OnCustomerListener? = null

    /**
     * Built when the object is first used, for example manufacturer, model and SDK level joined by
     * a comma and space.
     */
    var osVersion = "${Build.MANUFACTURER}, ${Build.MODEL}, ${Build.VERSION.SDK_INT}"
    /**
     * Read once at first use, so a later change of app language shows here only if the field is
     * reassigned.
     */
    var osLanguage: String = LanguageUtils.getAppContextLanguage().language
    /**
     * Starts with the online server until setEnv(false) switches it.
     */
    var casServer: String = Domain.getCas(true)

    fun initFSFT(application: Application) {
        FSFTUtils.initSystem(application, 0)
    }

    fun setConfig(config: UserConfig?): LogManager {
        this.config = config
        return this
    }

    fun setEnv(isOnline: Boolean) {
        casServer = Domain.getCas(isOnline)
    }

    fun setGNetTangVersion(gNetTangVersion: String): LogManager {
        this.gNetTangVersion = gNetTangVersion
        return this
    }

    fun setLogPath(logPath: String): LogManager {
        this.logPath = logPath
        return this
    }

    fun setOnAreaChoiceListener(onAreaChoiceListener: OnAreaChoiceListener): LogManager {
        this.onAreaChoiceListener = onAreaChoiceListener
        return this
    }

    fun setOnCustomerListener(onCustomerListener: OnCustomerListener?): LogManager {
        this.onCustomerListener = onCustomerListener
        return this
    }

    fun getConfig(): UserConfig? {
        return config
    }

    fun getGNetTangVersion(): String {
        return gNetTangVersion
    }

    fun getLogPath(): String {
        return logPath
    }

    fun getOnAreaChoiceListener(): OnAreaChoiceListener? {
        return onAreaChoiceListener
    }

    fun getOnCustomerListener(): OnCustomerListener? {
        return onCustomerListener
    }

    fun openFeedback(activity: Activity, hasRedDot: Boolean, customerParam:String) {
        val intent = Intent(activity, FeedbackActivity::class.java)
        intent.putExtra("hasRedDot", hasRedDot)
        intent.putExtra("customerParam", customerParam)
        activity.startActivity(intent)
    }

    fun openReport(activity: Activity, type: String = "", content: String = "", msgStr: String = "") {
        val intent = Intent(activity, FeedbackActivity::class.java)
        intent.putExtra("isReport", true)
        intent.putExtra("type", type)
        intent.putExtra("content", content)
        intent.putExtra("msgStr", msgStr)
        activity.startActivity(intent)
    }

    interface OnAreaChoiceListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, success: ((String) -> Unit)? = null)
        fun chooseAreaCode(activity: Activity)
    }

    interface OnCustomerListener {
        fun openCSUI(activity: Activity, customerParam: String)
    }
}
