/*
 * Holds a single registry of host-supplied proxies and login state that wires the host into the
 * meeting SDK's feature modules. The host calls init first, then the bind methods, which pass each
 * proxy to Modules, TangSdkApp or ContactManager and keep a reference. After that, login stores
 * the LoginInfo, initialises contacts, settings and market, and applies the server config
 * asynchronously through the SettingsApi callback. That callback picks the skin, adjusts contact
 * type 3 and may enable the phone proxy. updateLoginInfo and logout change or clear the shared
 * loginInfo that these steps read.
 */
package com.sellelor.onemeeting

import android.content.Context
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.Utils
import com.sellelor.common.utils.LogUtil
import com.sellelor.contact.ContactManager
import com.sellelor.contact.utils.phonebook.PhoneBookService
import com.sellelor.market.ITokenProvider
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.ContactProxy
import com.sellelor.onemeeting.proxy.ContactsProxy
import com.sellelor.onemeeting.proxy.FeedbackProxy
import com.sellelor.onemeeting.proxy.IMeetingProxy
import com.sellelor.onemeeting.proxy.InteractionProxy
import com.sellelor.onemeeting.proxy.KefuProxy
import com.sellelor.onemeeting.proxy.MarketProxy
import com.sellelor.onemeeting.proxy.PhoneProxy
import com.sellelor.onemeeting.proxy.SettingsProxy
import com.sellelor.onemeeting.proxy.phone.IPhoneProxy
import com.sellelor.onemeeting.proxy.phone.LoginCallback
import com.sellelor.settings.SettingsApi
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.interact.InteractionHelper
import com.cydelix.modules.Modules

object SDKProxyManager {
    const val TAG = "SDKProxyManager"
    /**
     * Must be set through init before login or updateLoginInfo run, otherwise reading this
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
        private set
    /**
     * Written only by login and updateLoginInfo and cleared by logout; bindPhoneProxy reads it to
     * log the phone module in.
     */
    var loginInfo: LoginInfo? = null
        @JvmName("loginInfo") get
        private set
    fun getLoginInfo() = loginInfo
    var contactsProxy: ContactsProxy? = null
    var feedbackProxy: FeedbackProxy? = null
    var interactionProxy: InteractionProxy? = null
    var kefuProxy: KefuProxy? = null
    var marketProxy: MarketProxy? = null
    var settingsProxy: SettingsProxy? = null
    var phoneProxy: IPhoneProxy? = null
    var meetingProxy: IMeetingProxy? = null
        @JvmName("meetingProxy") get
    fun getMeetingProxy() = meetingProxy

    /**
     * Created on the first bind call that needs it, so one Modules instance serves every module
     * initialisation.
     */
    private val modules: Modules by lazy {
        Modules()
    }

    /**
     * Returns the object through apply so the bind calls can be chained after it.
     */
    fun init(context: Context) = apply {
        this.appContext = context
    }

    fun bindContactsProxy(contactsProxy: ContactsProxy) = apply {
        modules.initContacts(contactsProxy)
        this.contactsProxy = contactsProxy
        // Besides storing the host proxy, this registers a fresh ContactProxy with ContactManager.
        ContactManager.bindContactProxy(ContactProxy())
    }

    fun bindFeedbackProxy(feedbackProxy: FeedbackProxy) = apply {
        modules.initFeedback(feedbackProxy)
        this.feedbackProxy = feedbackProxy
    }

    fun bindInteractionProxy(interactionProxy: InteractionProxy) = apply {
        InteractionHelper.init(interactionProxy)
        this.interactionProxy = interactionProxy
    }

    fun bindKefuProxy(kefuProxy: KefuProxy) = apply {
        modules.initCustomerService(kefuProxy)
        this.kefuProxy = kefuProxy
    }

    fun bindMarketProxy(marketProxy: MarketProxy) = apply {
        modules.initMarket(marketProxy)
        this.marketProxy = marketProxy
    }

    fun bindSettingsProxy(settingsProxy: SettingsProxy) = apply {
        modules.initSetting(settingsProxy)
        this.settingsProxy = settingsProxy
    }

    fun bindPhoneProxy(
        phoneProxy: IPhoneProxy? = null,
        enable: Boolean = false,
        loginCallback: LoginCallback? = null
    ) = apply {
        // With enable false nothing happens, and an already bound phone proxy stays as it is.
        if (enable) {
            try {
                // The proxy is resolved only once; an argument passed after phoneProxy is already
                // set is ignored. The reflective fallback yields null if the class is not an
                // IPhoneProxy, and a missing class throws, which the catch below handles.
                if (this.phoneProxy == null) {
                    // Fall back to loading the phone module reflectively when no proxy is given
                    this.phoneProxy =
                        phoneProxy
                            ?: Class.forName("com.sellelor.onemeeting.proxy.PhoneProxy").newInstance() as? IPhoneProxy
                }
                this.phoneProxy?.setEnablePhone(enable)
                // Phone login happens only when loginInfo is already known, as it is when this
                // runs from login's settings callback.
                this.loginInfo?.let { info ->
                    this.phoneProxy?.login(info, loginCallback)
                }
            } catch (t: Throwable) {
                // Failures are logged and swallowed, so binding never throws to the caller.
                t.printStackTrace()
                LogUtil.e(TAG, t.stackTraceToString())
            }
        }
    }

    fun bindMeetingProxy(meetingProxy: IMeetingProxy) {
        this.meetingProxy = meetingProxy
    }

    fun login(loginInfo: LoginInfo, loginCallback: LoginCallback? = null, token: ITokenProvider) {
        LogUtil.i(TAG, "SDKProxyManager login")
        this.loginInfo = loginInfo
        contactsProxy?.initAfterLogin(appContext)

        settingsProxy?.let {
            // The callback sets the theme: a config value of "1" loads the night skin, while any
            // other value or a failed init resets the skin.
            SettingsApi.init(appContext, it) { success, configData ->
                LogUtil.i(TAG, "SettingsApi init complete, success: $success, configData: $configData")
                if (success) {
                    when (configData?.common?.theme?.v) {
                        "1" -> SkinManager.loadSkin("night.skin")
                        else -> SkinManager.reset()
                    }
                } else {
                    SkinManager.reset()
                }

                // Contact type 3 is dropped when the server config disables it
                when (configData?.conferenceset?.pContacts?.v) {
                    "0" -> this.loginInfo?.contactsType?.let { contactsType ->
                        if (contactsType.contains(3)) {
                            contactsType.remove(3)
                        }
                    }
                    else -> this.loginInfo?.contactsType?.let { contactsType ->
                        if (!contactsType.contains(3)) {
                            contactsType.add(3)
                        }
                    }
                }

                // The phone module is enabled only when the config value is exactly "1"; a null
                // config gives false, so no phone binding happens.
                bindPhoneProxy(enable = configData?.phoneset?.phone?.v == "1", loginCallback = loginCallback)
            }
        }

        val currentLoginInfo = this.loginInfo ?: return

        marketProxy?.init(
            appContext,
            currentLoginInfo.isOnlineEnvir,
            currentLoginInfo.userId.toLong(),
            currentLoginInfo.roomBuyUrl,
            currentLoginInfo.meetingServer ?: "",
            currentLoginInfo.umsAuthServer ?: "",
            currentLoginInfo.umsToken,
            token
        )
        // A missing auth server is passed on as an empty string rather than null.
        interactionProxy?.setUmsAuthUrl(currentLoginInfo.umsAuthServer ?: "")

        // These use the LoginInfo parameter, which is the same object just stored in
        // this.loginInfo.
        ContactManager.setEnableEnterpriseContacts(loginInfo.enableEnterpriseContacts)
        ContactManager.setContactsType(loginInfo.contactsType)
    }

    fun updateLoginInfo(loginInfo: LoginInfo) {
        // Type 3 is edited on the list of the new loginInfo before it is stored.
        // For example, pContacts "0" removes 3, while null or any other value adds it if absent.
        when (loginInfo.pContacts) {
            "0" -> if (loginInfo.contactsType.contains(3)) {
                loginInfo.contactsType.remove(3)
            }
            else -> if (!loginInfo.contactsType.contains(3)) {
                loginInfo.contactsType.add(3)
            }
        }
        this.loginInfo = loginInfo
        ContactManager.setOnlineEnvir(loginInfo.isOnlineEnvir)
        ContactManager.setContactsType(loginInfo.contactsType)
        // Null contact flags are sent as "0".
        PhoneBookService.sendSyncBrocast(appContext, loginInfo.pContacts ?: "0", loginInfo.pContactsAU ?: "0", loginInfo.pContactsAUF ?: "0")
    }

    fun logout() {
        this.loginInfo = null
        contactsProxy?.logout()
        phoneProxy?.logout()
        // Dropping the proxy means a later bindPhoneProxy with enable true resolves a new one.
        phoneProxy = null
    }

    fun initPhone() {
        if (isPhoneLoaded()) {
            PhoneProxy.init(Utils.getApp())
        }
    }

    fun getPhoneFragment(): Fragment? {
        return PhoneProxy.phoneFragment
    }

    fun isPhoneLoaded(): Boolean {
        return false
    }
}
