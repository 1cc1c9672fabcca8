// Stand-in for the phone SDK's host interface (com.cydelix.phone): what the SDK asks of the app that loads it.
package com.cydelix.phone.core

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.cydelix.phone.bean.Contacts
import com.cydelix.phone.bean.Resource
import com.cydelix.phone.bean.UserConfig
import com.cydelix.phone.callback.ResultCallback

interface HostApi {
    suspend fun addToBlackList(number: String): Boolean
    suspend fun isInBlackList(number: String): Boolean
    suspend fun removeFromBlackList(number: String): Boolean
    suspend fun queryContactsByNumber(number: String): Resource<Contacts>
    fun loadAvatar(imageView: ImageView, number: String, placeHolder: Int, preferSmallSize: Boolean)
    fun showAddressBookUi(activity: FragmentActivity)
    fun showContactsInfoUi(activity: FragmentActivity, number: String)
    fun transferMeeting(
        context: Context, uuid: String, isHost: Boolean, hostUserId: Long?, phoneCallInfoList: List<String>,
        isAutoRec: Boolean, isShowVideo: Boolean, isShowAudio: Boolean, callback: ResultCallback
    )
    fun showCallReceivedNotification(id: Int, number: String, isVideo: Boolean)
    fun cancelCallReceivedNotification(id: Int)
    fun getUserConfig(): UserConfig
    fun isInMeeting(): Boolean
}
