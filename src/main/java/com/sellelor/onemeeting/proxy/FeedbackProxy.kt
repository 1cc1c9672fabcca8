/*
 * Connects the host app's feedback and report screens to LogManager. Creating an instance runs
 * init. That call hands LogManager the SDK version, the log path and an area-choice listener that
 * forwards to AreaChoiceActivity, then initializes LogManager with the application context.
 * setUserConfig passes the user's details to LogManager. openFeedback opens the feedback screen
 * and installs a listener that turns a JSON string into a CsParam to start the online customer
 * service screen.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.ui.CustomerServiceActivity
import com.sellelor.log.LogManager
import com.sellelor.log.UserConfig
import com.cydelix.TangSdkApp
import com.cydelix.call.AreaChoiceActivity
import com.cydelix.modules.feedback.IFeedbackProxy
import com.cydelix.sdk.SDKConfig
import com.cydelix.sdk.TangInterface
import org.json.JSONObject

class FeedbackProxy : IFeedbackProxy {
    /**
     * init is also the interface override, so each new instance configures the shared LogManager
     * once, and any later explicit call repeats that setup.
     */
    init {
        init()
    }

    override fun init() {
        LogManager.setGNetTangVersion(SDKConfig.SDK_VERSION)
            .setLogPath(TangSdkApp.getLogPath())
            .setOnAreaChoiceListener(object : LogManager.OnAreaChoiceListener {

                override fun chooseAreaCode(activity: Activity) {
                    AreaChoiceActivity.chooseAreaCode(activity)
                }

                override fun onActivityResult(
                    requestCode: Int,
                    resultCode: Int,
                    data: Intent?,
                    success: ((String) -> Unit)?
                ) {
                    AreaChoiceActivity.onActivityResult(requestCode, resultCode, data, success)
                }
            })

        LogManager.initFSFT(Utils.getApp())
    }

    override fun setUserConfig(userId: Int?, name: String?, mobile: String?, email: String?) {
        LogManager.setConfig(
            UserConfig().apply {
                this.userId = userId
                this@apply.name = name
                this@apply.mobile = mobile
                this@apply.email = email
            }
        )
    }

    override fun openFeedback(activity: Activity, hasRedDot: Boolean, customerParam: String) {
        LogManager.openFeedback(activity, hasRedDot, customerParam)

        // The customer listener is installed only after the feedback screen has been asked to
        // open, and each call replaces it with a new one.
        LogManager.setOnCustomerListener(object : LogManager.OnCustomerListener {
            override fun openCSUI(activity: Activity, customerParam: String) {
                // getString and getInt throw JSONException when a key is missing or cannot be
                // converted, so the JSON must carry all nine keys read below; company is always
                // left blank on this path.
                val jsonObject = JSONObject(customerParam)
                val param = CsParam()
                param.uid = jsonObject.getString("uid")
                param.userName = jsonObject.getString("userName")
                param.email = jsonObject.getString("email")
                param.phone = jsonObject.getString("phone")
                param.customerCode = jsonObject.getString("customerCode")
                param.company = ""
                param.env = jsonObject.getString("env")
                param.source = jsonObject.getInt("source")
                param.sourceName = jsonObject.getString("sourceName")
                param.subConfId = jsonObject.getString("subConfId")
                CustomerServiceActivity.openOnlineServiceUI(activity, param)
            }
        })
    }

    override fun openReport(activity: Activity) {
        LogManager.openReport(activity)
    }

}
