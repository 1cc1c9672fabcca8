package com.cydelix.modules

import com.cydelix.modules.contacts.IContactsProxy
import com.cydelix.modules.customerservice.ICustomerServiceProxy
import com.cydelix.modules.feedback.IFeedbackProxy
import com.cydelix.modules.market.IMarketProxy
import com.cydelix.modules.setting.ISettingProxy

/**
 * The optional feature modules a host app plugs into the SDK (contacts, customer service,
 * feedback, market, settings). The proxies are kept process-wide, so every Modules instance sees
 * what any of them was given; a module is enabled once its proxy is set.
 */
class Modules {
    companion object {
        private var contacts: IContactsProxy<*>? = null
        private var customerService: ICustomerServiceProxy? = null
        private var feedback: IFeedbackProxy? = null
        private var market: IMarketProxy? = null
        private var setting: ISettingProxy? = null
    }

    fun initContacts(proxy: IContactsProxy<*>?) { contacts = proxy }
    fun initCustomerService(proxy: ICustomerServiceProxy?) { customerService = proxy }
    fun initFeedback(proxy: IFeedbackProxy?) { feedback = proxy }
    fun initMarket(proxy: IMarketProxy?) { market = proxy }
    fun initSetting(proxy: ISettingProxy?) { setting = proxy }

    fun contacts() = contacts
    fun contactsEnable() = contacts != null
    fun customerService() = customerService
    fun customerServiceEnable() = customerService != null
    fun feedback() = feedback
    fun feedbackEnable() = feedback != null
    fun marketing() = market
    fun setting() = setting
}
