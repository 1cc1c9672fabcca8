/*
 * Adapts ContactManager's contact picker and search widget to the IContactsProxy interface,
 * converting between ContactInfo and MeetingInvitee in both directions. initAfterLogin configures
 * ContactManager with the session from SDKProxyManager and installs its logger; the other methods
 * delegate to ContactManager. Selection state, the bound search view and maxLimit all live in
 * ContactManager, so addInvitee, removeInvite and getSelectedData act on whatever search view is
 * currently bound. Asynchronous lookups report through the caller's callbacks once results have
 * been converted to MeetingInvitee.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.LogUtil
import com.sellelor.contact.ContactManager
import com.sellelor.contact.bean.db.ContactInfo
import com.sellelor.contact.logger.CTLogger
import com.sellelor.contact.view.search.ISearchProxy
import com.sellelor.onemeeting.SDKProxyManager
import com.cydelix.modules.contacts.IContactsProxy
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee

class ContactsProxy : IContactsProxy<ContactInfo> {

    override fun initAfterLogin(context: Context) {
        // When there is no login info, ContactManager is not initialised, but the logger below is
        // still installed.
        val loginInfo = SDKProxyManager.getLoginInfo()
        if (loginInfo != null) {
            // A null account server becomes an empty string, and the user, site and session ids
            // are passed as named headers.
            ContactManager.init(
                context,
                loginInfo.accountserver.orEmpty(),
                mapOf(
                    "User-Id" to loginInfo.userId,
                    "Site-Id" to loginInfo.siteId,
                    "Session-Id" to loginInfo.sessionId
                )
            )
            ContactManager.onlineEnvir = loginInfo.isOnlineEnvir
        }
        // Every log level forwards to LogUtil, with the tag passed through convert first.
        ContactManager.logger = object : CTLogger {
            override fun w(tag: String, message: String?) {
                LogUtil.w(convert(tag), message)
            }

            override fun i(tag: String, message: String?) {
                LogUtil.i(convert(tag), message)
            }

            override fun d(tag: String, message: String?) {
                LogUtil.d(convert(tag), message)
            }

            override fun e(tag: String, message: String?) {
                LogUtil.e(convert(tag), message)
            }
        }
    }

    override fun logout() {
        ContactManager.logout()
    }

    override fun updateMaxLimit(maxLimit: Int) {
        // Sets the shared limit that addInvitee checks before adding to the selection.
        ContactManager.maxLimit = maxLimit
    }

    override fun openContacts(
        context: Context,
        selectedIds: LongArray,
        disableMobiles: Array<String>,
        pickComplete: (List<MeetingInvitee>) -> Unit
    ) {
        // The picked contacts are converted one by one, in order, before pickComplete receives
        // them.
        ContactManager.openContacts(context, selectedIds, disableMobiles) {
            pickComplete(ArrayList<MeetingInvitee>().apply {
                it.forEach { item ->
                    add(convertToMeetingInvitee(item))
                }
            })
        }
    }

    override fun bindSearchView(
        activity: Activity,
        container: FrameLayout,
        resultView: RecyclerView,
        onAdded: (List<MeetingInvitee>, MeetingInvitee) -> Unit,
        onRemoved: (List<MeetingInvitee>, MeetingInvitee) -> Unit,
        isDisableKeyProxy: (String) -> Boolean,
        searchProxy: (String?) -> List<MeetingInvitee>
    ) {
        // Both lambdas hand the caller the whole converted selection together with the single item
        // that changed.
        ContactManager.bindSearchWidget(activity, container, resultView,
            { data, item ->
                convertToMeetingInvitee(data, item, onAdded)
            },
            { data, item ->
                convertToMeetingInvitee(data, item, onRemoved)
            },
            object : ISearchProxy {
                override fun isDisableMobile(mobile: String): Boolean {
                    return isDisableKeyProxy(mobile)
                }

                // Search results come from the caller as MeetingInvitee and are turned back into
                // ContactInfo carrying only the id, mobile and name.
                override fun search(keyword: String?): List<ContactInfo> {
                    val list = ArrayList<ContactInfo>()
                    searchProxy(keyword).forEach {
                        list.add(convertToContact(it))
                    }
                    return list
                }
            }
        )
    }

    override fun unBindSearchView() {
        ContactManager.unBindSearchView()
    }

    /**
     * Builds a new list on each call, so later changes to the selection do not change a list
     * already returned.
     */
    override fun getSelectedData(): List<MeetingInvitee> {
        val dataList = ArrayList<MeetingInvitee>()
        ContactManager.getSelectedData().forEach {
            dataList.add(convertToMeetingInvitee(it))
        }
        return dataList
    }

    override fun getAvatarPath(userId: Long, complete: (String?) -> Unit) {
        ContactManager.getContactById(userId) {
            complete(it?.avatarPath)
        }
    }

    override fun getAvatarPath(mobile: String, complete: (String?) -> Unit) {
        // Looks up by mobile alone, passing an empty country code.
        ContactManager.getContactByMobile("", mobile) {
            complete(it?.avatarPath)
        }
    }

    override fun matchUserByMobile(
        countryCode: String,
        mobile: String,
        complete: (MeetingInvitee) -> Unit
    ) {
        // If no contact matches, complete is never called.
        ContactManager.getContactByMobile(countryCode, mobile) {
            if (it != null) {
                complete(convertToMeetingInvitee(it))
            }
        }
    }

    override fun getRecommendList(result: (List<MeetingInvitee>) -> Unit) {
        ContactManager.getRecommendData {
            result(ArrayList<MeetingInvitee>().apply {
                it.forEach {
                    add(convertToMeetingInvitee(it))
                }
            })
        }
    }

    override fun addInvitee(invitee: MeetingInvitee, complete: () -> Unit) {
        // A positive id triggers a lookup of the full contact. For an id of zero or below, a
        // ContactInfo is built straight from the invitee and added under the same limit check.
        if (invitee.userIdPar > 0) {
            ContactManager.getContactById(invitee.userIdPar) {
                var contactInfo = it
                // Falls back to a minimal contact built from the invitee when the lookup finds
                // nothing.
                if (contactInfo == null) {
                    contactInfo = convertToContact(invitee)
                }
                // Only add while the selection is still below the limit
                if (getSelectedData().size < ContactManager.maxLimit) {
                    ContactManager.updateSearchViewData(contactInfo, true)
                }
                // Runs whether or not the add happened. For example, with maxLimit 3 and 3 already
                // selected, nothing is added, yet complete is still called.
                complete()
            }
        } else {
            if (getSelectedData().size < ContactManager.maxLimit) ContactManager.updateSearchViewData(convertToContact(invitee), true)
            complete()
        }
    }

    /**
     * Follows the same lookup and fallback path as addInvitee, but removal has no limit check.
     */
    override fun removeInvite(invitee: MeetingInvitee, complete: () -> Unit) {
        if (invitee.userIdPar > 0) {
            ContactManager.getContactById(invitee.userIdPar) {
                var contactInfo = it
                if (contactInfo == null) {
                    contactInfo = convertToContact(invitee)
                }
                ContactManager.updateSearchViewData(contactInfo, false)
                complete()
            }
        } else {
            ContactManager.updateSearchViewData(convertToContact(invitee), false)
            complete()
        }
    }

    /**
     * Copies only name, mobile, department, email, avatar and user id. The other MeetingInvitee
     * fields keep their defaults.
     */
    override fun convertToMeetingInvitee(item: ContactInfo): MeetingInvitee {
        val mt = MeetingInvitee()
        mt.name = item.display_name
        mt.mobile = item.mobile
        mt.department = item.org_name
        mt.email = item.email
        mt.imagePath = item.avatar
        mt.userIdPar = item.user_id
        return mt
    }

    override fun convertToContact(item: MeetingInvitee): ContactInfo {
        val contact = ContactInfo(item.userIdPar)
        contact.mobile = item.mobile.orEmpty()
        // A missing name falls back to the mobile, which in turn becomes an empty string if it is
        // null.
        contact.display_name = item.name ?: item.mobile.orEmpty()
        return contact
    }

    /**
     * Shared by the search widget's add and remove callbacks, this converts the full list and the
     * changed item before calling result.
     */
    private fun convertToMeetingInvitee(
        data: List<ContactInfo>,
        item: ContactInfo,
        result: (List<MeetingInvitee>, MeetingInvitee) -> Unit
    ) {
        result(ArrayList<MeetingInvitee>().apply {
            data.forEach {
                add(convertToMeetingInvitee(it))
            }
        }, convertToMeetingInvitee(item))
    }
}
