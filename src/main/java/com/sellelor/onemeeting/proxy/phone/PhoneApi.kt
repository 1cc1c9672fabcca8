/*
 * Implements the phone module's host interface by connecting it to the contact, blacklist, meeting
 * and notification services. Number lookups go through three tiers: an in-memory cache, then the
 * local phone-record database, then a server search. Each tier writes its result back to the tiers
 * above it. Blacklist calls and lookups reduce a number to a simplified form before use. The
 * notification job held here is shared between showing and cancelling the incoming-call
 * notification.
 */
package com.sellelor.onemeeting.proxy.phone

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.Utils
import com.sellelor.common.mvvm.ext.tryLaunch
import com.sellelor.common.mvvm.http.MemoryCache
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.avatar.GnetAvatarFactoty
import com.sellelor.contact.ContactManager
import com.sellelor.contact.bean.IContact
import com.sellelor.contact.bean.db.ContactInfo
import com.sellelor.contact.bean.db.PersonalInfo
import com.sellelor.contact.bean.db.PhoneRecord
import com.sellelor.contact.bean.db.UnfamiliarInfo
import com.sellelor.contact.service.BlackListService
import com.sellelor.contact.service.SearchService
import com.sellelor.contact.ui.UserInfoFragment
import com.sellelor.contact.utils.AvatarUtils
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.proxy.R
import com.cydelix.phone.bean.Contacts
import com.cydelix.phone.bean.ContactsType
import com.cydelix.phone.bean.Resource
import com.cydelix.phone.bean.Status
import com.cydelix.phone.bean.UserConfig
import com.cydelix.phone.callback.ResultCallback
import com.cydelix.phone.core.HostApi
import com.cydelix.phone.ui.call.CallActivityProxy
import com.cydelix.sdk.TangInterface
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PhoneApi : HostApi {
    /**
     * Holds only the most recent notification coroutine, so each show call replaces the previous
     * reference.
     */
    private var showNotificationJob: Job? = null

    private val memoryCache = MemoryCache()

    /**
     * Empties the memory tier only, so later lookups fall through to the database or the server.
     */
    fun clear() {
        memoryCache.clear()
    }

    /**
     * Strips plus, star and hash characters, so "+86*123#" becomes "86123", and all of them are
     * removed wherever they appear.
     */
    private fun String.toSimple(): String {
        return replace("+", "")
            .replace("*", "")
            .replace("#", "")
    }

    override suspend fun addToBlackList(number: String): Boolean {
        // The service instance is created reflectively with its no-argument constructor on first
        // use, then reused from the shared map for later calls.
        val service = ContactManager.serviceMap.getOrPut(BlackListService::class.java) {
            BlackListService::class.java.newInstance()
        } as BlackListService
        return service.addBlackList(number.toSimple())
    }

    override suspend fun isInBlackList(number: String): Boolean {
        val service = ContactManager.serviceMap.getOrPut(BlackListService::class.java) {
            BlackListService::class.java.newInstance()
        } as BlackListService
        return service.numberIsBlackList(number.toSimple())
    }

    override fun loadAvatar(
        imageView: ImageView,
        number: String,
        placeHolder: Int,
        preferSmallSize: Boolean
    ) {
        // Supplies two loaders, a database lookup and a server search, each converting the found
        // Contacts back into a PhoneRecord. The database loader yields null when no record exists.
        AvatarUtils.loadAvatar2(imageView, number, placeHolder, preferSmallSize, {
            loadFromLocal(number.toSimple())?.data?.let {
                PhoneRecord(it.number, it.avatar, it.name, it.shortNumber, it.type?.name, it.backgroundColor)
            }
        }, {
            loadFromServer(number.toSimple()).data?.let {
                PhoneRecord(it.number, it.avatar, it.name, it.shortNumber, it.type?.name, it.backgroundColor)
            }
        })
    }

    override suspend fun queryContactsByNumber(number: String): Resource<Contacts> {
        val simpleNumber = number.toSimple()
        // 先从单次启动内存缓存中查询
        if (memoryCache.contains(simpleNumber)) {
            // A cached key always yields SUCCESS, but the data is null if the cached value is not
            // a Contacts.
            return Resource(Status.SUCCESS, memoryCache.get(simpleNumber) as? Contacts)
        }
        // 再从本地数据库缓存查询
        return loadFromLocal(simpleNumber) ?: loadFromServer(simpleNumber)
    }

    private suspend fun loadFromLocal(simpleNumber: String): Resource<Contacts>? {
        // 本地数据库缓存查询
        val record = ContactManager.queryPhoneRecord(simpleNumber)
        // A null record means there is no row for this number, and the caller then queries the
        // server.
        if (record != null) {
            // Type strings that match no known enum name map to a null type instead of failing.
            val type = when (record.type) {
                ContactsType.CORPORATE.name -> ContactsType.CORPORATE
                ContactsType.CUSTOMER.name -> ContactsType.CUSTOMER
                ContactsType.PERSONAL.name -> ContactsType.PERSONAL
                else -> null
            }
            LogUtil.i("PhoneApi", "load contacts from db data ...【${record.name}】")
            val contacts = Contacts(
                record.number,
                record.avatar, record.name, record.shortNumber, type,
                record.backgroundColor
            )
            // Caching under the simplified key lets the next query for the same number skip the
            // database.
            memoryCache.put(simpleNumber, contacts)
            return Resource(Status.SUCCESS, contacts)
        }
        return null
    }

    private suspend fun loadFromServer(simpleNumber: String): Resource<Contacts> {
        // Starts as SUCCESS and is changed only if the query callback reports a result; a FAILED
        // report still returns with null data.
        var status = Status.SUCCESS
        val service = ContactManager.serviceMap.getOrPut(SearchService::class.java) {
            SearchService::class.java.newInstance()
        } as SearchService
        val contact = service.queryByNumber(simpleNumber) { success, _ ->
            status = if (success) Status.SUCCESS else Status.FAILED
        } as? IContact
        var contacts: Contacts? = null
        // Corporate contacts take their mobile and PBX short number. Personal contacts take their
        // first phone with empty avatar and short number. Any other result leaves contacts null
        // and nothing is cached.
        if (contact is ContactInfo) {
            contacts = Contacts(
                contact.mobile,
                contact.avatar, contact.display_name,
                contact.pbxInfo?.pbxShortNumber, ContactsType.CORPORATE,
                GnetAvatarFactoty.generateAvatarColorString(contact.display_name)
            )
        } else if (contact is PersonalInfo) {
            contacts = Contacts(
                contact.phones[0],
                "", contact.userName, "", ContactsType.PERSONAL,
                GnetAvatarFactoty.generateAvatarColorString(contact.userName)
            )
        }
        // Successful matches are stored in memory under the simplified key and in the database as
        // a PhoneRecord keyed by the contact's own number.
        contacts?.let {
            // 缓存到内存中
            memoryCache.put(simpleNumber, it)
            // 缓存到本地数据库中
            ContactManager.savePhoneRecord(
                PhoneRecord(
                    it.number,
                    it.avatar, it.name, it.shortNumber, it.type?.name, it.backgroundColor
                )
            )
        }
        return Resource(status, contacts)
    }

    override suspend fun removeFromBlackList(number: String): Boolean {
        val service = ContactManager.serviceMap.getOrPut(BlackListService::class.java) {
            BlackListService::class.java.newInstance()
        } as BlackListService
        return service.delBlackList(number.toSimple())
    }

    override fun showAddressBookUi(activity: FragmentActivity) {
        ContactManager.openContactsMenu(activity)
    }

    override fun showContactsInfoUi(activity: FragmentActivity, number: String) {
        // Searches the server directly, bypassing both cache tiers. An unmatched number becomes an
        // UnfamiliarInfo holding the simplified number.
        MainScope().tryLaunch {
            val service = ContactManager.serviceMap.getOrPut(SearchService::class.java) {
                SearchService::class.java.newInstance()
            } as SearchService
            val contact = service.queryByNumber(number.toSimple()) as? IContact ?: UnfamiliarInfo(number.toSimple())
            contact.let {
                // The coroutine may resume off the main thread, so the fragment is shown through
                // runOnUiThread.
                activity.runOnUiThread {
                    val fragment = UserInfoFragment.newInstance(it)
                    fragment.show(activity.supportFragmentManager, fragment::class.simpleName)
                }
            }
        }
    }

    override fun transferMeeting(
        context: Context,
        uuid: String,
        isHost: Boolean,
        hostUserId: Long?,
        phoneCallInfoList: List<String>,
        isAutoRec: Boolean,
        isShowVideo: Boolean, isShowAudio: Boolean,
        callback: ResultCallback
    ) {
        // When no phone proxy is registered the call does nothing and the callback is never
        // invoked.
        SDKProxyManager.phoneProxy?.transferMeeting(
            context,
            uuid,
            isHost,
            hostUserId,
            phoneCallInfoList,
            isAutoRec,
            isShowVideo,
            isShowAudio,
            object : IPhoneProxy.Callback {
                override fun success() {
                    callback.onSuccess()
                }

                override fun failed(code: String, message: String) {
                    // Non-numeric error codes are reported as -1, so "E01" yields -1 while "404"
                    // yields 404.
                    callback.onFailure(code.toIntOrNull() ?: -1, message)
                }

            })
    }

    override fun showCallReceivedNotification(id: Int, number: String, isVideo: Boolean) {
        // The title needs a contact lookup, which may reach the database or server, so the
        // notification is posted only after that lookup completes; an unresolved name falls back
        // to the raw number.
        showNotificationJob = MainScope().launch {
            val name = queryContactsByNumber(number).data?.name ?: number
            val title = if (isVideo) SDKProxyManager.appContext.getString(R.string.gnet_phone_call_video, name)
            else SDKProxyManager.appContext.getString(R.string.gnet_phone_call_audio, name)
            NotificationUtils.notify(id, Utils.Consumer {
                it.setSmallIcon(AppUtils.getAppIconId())
                it.setContentTitle(title)
                it.priority = NotificationCompat.PRIORITY_MAX
                // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they share
                // one PendingIntent that opens the call screen.
                it.setContentIntent(
                    PendingIntent.getActivity(
                        Utils.getApp(),
                        0,
                        Intent(Utils.getApp(), CallActivityProxy::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
                    )
                )
            })
        }
    }

    override fun cancelCallReceivedNotification(id: Int) {
        // The job is cancelled before the notification is removed, so a lookup still in progress
        // cannot post the notification afterwards.
        showNotificationJob?.cancel()
        NotificationUtils.cancel(id)
    }

    override fun getUserConfig(): UserConfig {
        // A missing login info makes every flag false; the reminder flag is true only when
        // remindType equals 1.
        return UserConfig(
            SDKProxyManager.loginInfo?.isMeetingHost == true,
            SDKProxyManager.loginInfo?.canCallPSTN == true,
            (SDKProxyManager.loginInfo?.remindType ?: 0) == 1,
            SDKProxyManager.loginInfo?.rec_permission == true
        )
    }

    override fun isInMeeting(): Boolean {
        return TangInterface.isConferenceCreated()
    }
}
