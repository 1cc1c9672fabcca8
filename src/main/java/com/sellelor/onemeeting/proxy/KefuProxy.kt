/*
 * Adapts the customer-service module interface onto CsManager. Most calls pass straight through,
 * while CsManager's callbacks come back through this object. initMeeting registers this instance
 * with CsManager, so in-meeting updates can only reach the OnMessageListener objects added by
 * register after that call. unRegister removes a listener.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import com.sellelor.customer.CsCallBack
import com.sellelor.customer.CsManager
import com.sellelor.customer.bean.CsParam
import com.cydelix.modules.customerservice.ICustomerServiceProxy
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam

class KefuProxy : ICustomerServiceProxy,
    CsCallBack {
    private val isDebug = false
    private val callBackList = ArrayList<OnMessageListener>()
    private fun addCallBack(callBack: OnMessageListener) { if (!callBackList.contains(callBack)) callBackList.add(callBack) }
    private fun removeCallBack(callBack: OnMessageListener) { callBackList.remove(callBack) }
    override fun initMeeting() {
        CsManager.initMeeting()
        CsManager.setDebug(isDebug)
        CsManager.register(this)
    }

    override fun register(callBack: OnMessageListener) {
        addCallBack(callBack)
    }

    override fun unRegister(callBack: OnMessageListener) {
        removeCallBack(callBack)
    }

    override fun openCSUI(activity: Activity, param: UrlParam) {
        // Copies every UrlParam field one to one into the CsParam that CsManager expects,
        // including confId and pType.
        val csParam = CsParam().apply {
            company = param.company
            confId = param.confId
            customerCode = param.customerCode
            email = param.email
            env = param.env
            phone = param.phone
            pType = param.pType
            source = param.source
            sourceName = param.sourceName
            subConfId = param.subConfId
            uid = param.uid
            userName = param.userName
        }
        CsManager.openCSUI(activity, csParam)
    }

    override fun updateMessage(source: Int, sourceName: String, status: Int) {
        CsManager.updateMessage(source, sourceName, status)
    }

    /**
     * Fans an in-meeting update from CsManager out to every listener currently registered.
     */
    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        for (callBack in callBackList) {
            callBack.updateInMeeting(source, status, hasNew)
        }
    }

    /**
     * This callback has an empty body, so its updates are never passed on to listeners.
     */
    override fun update(source: Int, status: Int, hasNew: Boolean) {

    }

    override fun hasNewInMeeting(): Boolean {
        return CsManager.hasNewInMeeting()
    }

    override fun isActiveService(): Boolean {
        return CsManager.isActiveService()
    }

    override fun maxUnMuteCount(): Int {
        return CsManager.maxUnMuteCount()
    }

    override fun getSource(source: Int): Int {
        return CsManager.getSource(source)
    }

    override fun getSourceName(default: String): String {
        return CsManager.getSourceName(default)
    }

}
