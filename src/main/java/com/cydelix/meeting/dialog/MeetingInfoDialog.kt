/*
 * Shows a centered popup with the current meeting's title, host, time, password, join word, dial
 * strings and extra properties, all read from ConfigService when the popup is created. onCreate
 * sizes the content from the screen, fills the fields, inflates one row per dial entry or extra
 * property, wires the close and copy buttons, and registers for user and config-sync events. Those
 * events, and onCreate itself, all end in updateVisible, which recomputes which groups and labels
 * show from the meeting-info settings. Both dismiss paths unregister the callbacks, and a rotation
 * closes the popup instead of resizing it.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.skin.SkinManager
import com.google.gson.Gson
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.components.QsToast
import com.cydelix.sdk.AyakaInfo
import com.cydelix.sdk.ExtraInfo.TYPE
import com.cydelix.sdk.IpInfo
import com.cydelix.service.ConfigService
import com.cydelix.service.ConfigService.ConfigSyncCallBack
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.UserService.UserServiceCallBack
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUser.PropertyChangeType
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.util.SystemUtils
import com.sellelor.common.utils.SystemUtils as CommonSystemUtils

/**
 * The click listener receives copy-info and copy-link presses, and the popup dismisses itself
 * right after forwarding either one. Implementing UserServiceCallBack lets host, joint-host and
 * own-role changes re-run updateVisible.
 */
class MeetingInfoDialog(
    context: Context,
    private val click: OnClickListener
) : CenterPopupView(context), UserServiceCallBack {
    // Looks up the shared UserService, registering a new instance on first use
    private val userService by lazy {
        // The map is keyed by class, and a missing entry is filled by a reflective no-arg
        // construction, so the cast below always finds an entry.
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }

    /**
     * Both flags feed updateVisible. showPCode is recomputed there, while showWord is set only in
     * onCreate and stays true when ConfigService.meetingInfo is null.
     */
    private var showPCode = true
    private var showWord = true
    override fun getImplLayoutId() = R.layout.gnet_dialog_meeting_info

    /**
     * Starts from the enableShowPCode flag and turns it off whenever the request's extra info
     * carries any PCODE entry, for example flag true plus one PCODE entry gives false. A null
     * request or list leaves the flag unchanged.
     */
    private fun enablePwdVisible(): Boolean {
        var enablePwdVisible = ConfigService.enableShowPCode()
        ConfigService.meetingReq?.extraInfoList?.let {
            if(it.any { x-> x.type == TYPE.PCODE }){
                enablePwdVisible = false
            }
        }
        return enablePwdVisible
    }

    override fun onCreate() {
        super.onCreate()
        // Sizes are taken once for the current orientation. Landscape uses screen height for both,
        // so 1080 high gives 864 by 972. Portrait uses screen width for both, so 1080 wide gives
        // 864 by 1080.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<ConstraintLayout>(R.id.gnet_meeting_dialog_content).apply {
                layoutParams.width = (DisplayHelper.getScreenHeight(context) * 0.8f).toInt()
            }
            findViewById<ConstraintLayout>(R.id.gnet_meeting_dialog_content).apply {
                layoutParams.height = (DisplayHelper.getScreenHeight(context) * 0.9f).toInt()
            }
        } else {
            findViewById<ConstraintLayout>(R.id.gnet_meeting_dialog_content).apply {
                layoutParams.width = ((DisplayHelper.getScreenWidth(context)) * 0.8f).toInt()
            }
            findViewById<ConstraintLayout>(R.id.gnet_meeting_dialog_content).apply {
                layoutParams.height = ((DisplayHelper.getScreenWidth(context)) * 1.0f).toInt()
            }
        }
        ConfigService.meetingInfo?.let {
            findViewById<TextView>(R.id.title).text = it.conferenceTitle
            findViewById<TextView>(R.id.host).text = it.confHostName
            // The time and date strings come back through a callback that writes them straight
            // into their two views.
            MeetingUtil.getMeetingTimeString(
                context,
                it.meetingStartTimeUnix,
                it.meetingEndTimeUnix
            ) { t, d ->
                findViewById<TextView>(R.id.time).text = t
                findViewById<TextView>(R.id.date).text = d
            }
            // A null pcode2 leaves the password text empty instead of formatting it.
            findViewById<TextView>(R.id.pwd).text = it.pcode2?.let { pcode -> MeetingUtil.format(pcode) }
            val confNodeType = ConfigService.confNodeType
            val ayakaString = ConfigService.getAyakaString()
            // Node type 1 with a non-empty ayakaString builds one dial row per JSON entry. Any
            // other case falls back to a single row built from h323_ip.
            if (confNodeType == 1 && !ayakaString.isNullOrEmpty()) {
                LogUtil.d("ayakaStr", ayakaString.toString())
                // Parsing and row inflation run inside runCatching, so malformed JSON only prints
                // the stack trace and keeps whatever rows were already added.
                runCatching {
                    val gson = Gson()
                    // If either language list is null or empty, nothing is added, even when the
                    // other list has entries. The Chinese list is used when SystemUtils.isZh is
                    // true, otherwise the English one.
                    gson.fromJson(ayakaString, AyakaInfo::class.java)?.let { ayakaInfo ->
                        if (ayakaInfo.En_Us.isNullOrEmpty() || ayakaInfo.Zh_Cn.isNullOrEmpty()) return@let
                        val data = mutableListOf<IpInfo>()
                        if (SystemUtils.isZh(context))
                            data.addAll(ayakaInfo.Zh_Cn)
                        else
                            data.addAll(ayakaInfo.En_Us)
                        for (info in data) {
                            val itemView = View.inflate(context, R.layout.gnet_dialog_ayaka_info_item, null)
                            val key = "${info.name}: "
                            // The value joins pcode2 and the entry's ip with an at sign, so pcode2
                            // P and ip A give P@A. The copy icon copies exactly this string and
                            // then shows a toast.
                            val value = it.pcode2?.let { pcode -> "$pcode@${info.ip}" } ?: "${info.ip}"
                            itemView.findViewById<TextView>(R.id.tv_key).text = key
                            itemView.findViewById<TextView>(R.id.tv_value).text = value
                            itemView.findViewById<ImageView>(R.id.tv_copy).setOnClickListener {
                                CommonSystemUtils.copyText(context, value)
                                QsToast.show(context, context.getString(R.string.gnet_meeting_conf_info_copied))
                            }
                            findViewById<LinearLayout>(R.id.ayaka_content).addView(itemView)
                        }
                    }
                }.onFailure { throwable ->
                    throwable.printStackTrace()
                }
            } else {
                // The fallback row has only a value and a copy icon, with the same copy-and-toast
                // behaviour as the rows above.
                val itemView = View.inflate(context, R.layout.gnet_dialog_hardware_info_item, null)
                val value = it.pcode2?.let { pcode -> "$pcode@${it.h323_ip}" } ?: "${it.h323_ip}"
                itemView.findViewById<TextView>(R.id.tv_value).text = value
                itemView.findViewById<ImageView>(R.id.tv_copy).setOnClickListener {
                    CommonSystemUtils.copyText(context, value)
                    QsToast.show(context, context.getString(R.string.gnet_meeting_conf_info_copied))
                }
                findViewById<LinearLayout>(R.id.ayaka_content).addView(itemView)
            }
            findViewById<TextView>(R.id.join_word).text = it.eventWatchword
            // The join word qualifies only when openWatchword is 1 and the word is non-empty.
            // updateVisible additionally requires the password to be visible.
            showWord = it.openWatchword == 1 && !it.eventWatchword.isNullOrEmpty()
        }

        // Only entries flagged visible are shown, in list order. Description entries are capped at
        // five, counting descriptions alone, while every other type is always added. For example,
        // seven DESC entries mixed with three others add five descriptions and all three others.
        ConfigService.meetingReq?.extraInfoList?.asSequence()?.filter {
            it.visible
        }?.let { list ->
            var descLines = 0
            list.forEach {
                val itemView = View.inflate(context, R.layout.gnet_dialog_meeting_info_item, null)
                val key = "${it.propertyName}: "
                itemView.findViewById<TextView>(R.id.tv_key).text = key
                itemView.findViewById<TextView>(R.id.tv_value).text = it.propertyValue
                if (it.type == TYPE.DESC && descLines < 5) {
                    findViewById<LinearLayout>(R.id.ll_extra).addView(itemView)
                    descLines++
                }
                if (it.type != TYPE.DESC) {
                    findViewById<LinearLayout>(R.id.ll_extra).addView(itemView)
                }
            }
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.copy_info).setOnClickListener {
            click.onCopyInfoClicked()
            dismiss()
        }
        findViewById<TextView>(R.id.copy_link).setOnClickListener {
            click.onCopyLinkClicked()
            dismiss()
        }

        // Registration comes after the views are filled, so any callback reaching updateVisible
        // finds them in place. The non-null assertion holds because the property initializer runs
        // at construction and only the two dismiss paths clear it.
        userService.addUserCallback(this)
        ConfigService.addSyncConfigCallback(configSyncCallback!!)

        // Cloud meetings restyle both buttons as links and relabel them as audience and guest-link
        // copies. copy_info shows only when guest links are allowed, and copy_link only for the
        // host. Other meetings get action styling and keep the visibility set in the layout.
        if (ConfigService.isCloud()) {
            findViewById<TextView>(R.id.copy_info).apply {
                setBackgroundResource(R.drawable.gnet_bg_share_link)
                setTextColor(SkinManager.getColor(context, R.color.gnet_paint_blue))
            }
            findViewById<TextView>(R.id.copy_link).apply {
                setBackgroundResource(R.drawable.gnet_bg_share_link)
                setTextColor(SkinManager.getColor(context, R.color.gnet_paint_blue))
            }
            findViewById<TextView>(R.id.copy_info).apply {
                setText(R.string.gnet_meeting_conf_audience_copy)
            }
            findViewById<TextView>(R.id.copy_link).apply {
                setText(R.string.gnet_dialog_meeting_guest_link_copy)
            }

            if (ConfigService.showGuestLink()) {
                findViewById<TextView>(R.id.copy_info).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.copy_info).visibility = View.GONE
            }

            if (ConfigService.isHost()) {
                findViewById<TextView>(R.id.copy_link).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.copy_link).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.copy_info).apply {
                setBackgroundResource(R.drawable.gnet_action_btn_bg)
                setTextColor(SkinManager.getColor(context, R.color.gnet_white))
            }
            findViewById<TextView>(R.id.copy_link).apply {
                setBackgroundResource(R.color.gnet_transparent)
                setTextColor(SkinManager.getColor(context, R.color.gnet_sky_blue))
            }

            findViewById<TextView>(R.id.copy_info).apply {
                setText(R.string.gnet_meeting_conf_info_copy)
            }
            findViewById<TextView>(R.id.copy_link).apply {
                setText(R.string.gnet_dialog_meeting_conf_link_copy)
            }
        }
        updateVisible()
    }

    /**
     * Every decision comes from ConfigService.otherSetting.meetingInfoSetting plus the cached
     * flags, so repeated calls from callbacks reach the same state for the same config.
     */
    private fun updateVisible() {
        val otherSetting = ConfigService.getOtherSetting().getMeetingInfoSetting().showOther
        // For example, showOther true combined with a PCODE extra entry gives showPCode false,
        // which also hides the join word and its title.
        showPCode = otherSetting && enablePwdVisible()
        findViewById<Group>(R.id.pwdGroup).isVisible = showPCode
        // The h323 group needs showOther, a non-cloud meeting, hardware enabled and allowed, and a
        // non-empty h323_ip. Any single failure hides it.
        findViewById<Group>(R.id.h323Group).isVisible = otherSetting && !ConfigService.isCloud() && ConfigService.enableHardWare() && ConfigService.isAllowHardWare() && !ConfigService.meetingInfo?.h323_ip.isNullOrEmpty()
        findViewById<TextView>(R.id.join_word).isVisible = otherSetting && showPCode && showWord
        findViewById<TextView>(R.id.title_join_word).isVisible = otherSetting && showPCode && showWord
        findViewById<TextView>(R.id.title).isVisible = ConfigService.getOtherSetting().getMeetingInfoSetting().showTitle
        ConfigService.getOtherSetting().getMeetingInfoSetting().showTime.let {
            findViewById<TextView>(R.id.title_time).isVisible = it
            findViewById<TextView>(R.id.time).isVisible = it
            findViewById<TextView>(R.id.date).isVisible = it
        }
        // showOther also hides the whole button row and the host line, whatever the cloud branch
        // in onCreate set.
        ConfigService.getOtherSetting().getMeetingInfoSetting().showOther.let {
            findViewById<ConstraintLayout>(R.id.btn_container).isVisible = it
            findViewById<TextView>(R.id.title_host).isVisible = it
            findViewById<TextView>(R.id.host).isVisible = it
        }
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        updateVisible()
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        updateVisible()
    }

    /**
     * Only a role change of the local user triggers a refresh. Property changes of other users are
     * ignored.
     */
    override fun onUserPropertiesChanged(user: GNetUser) {
        if (user.propertyChangeType == PropertyChangeType.chgUserRoles && user.isMySelf) {
            updateVisible()
        }
    }

    /**
     * Held in a nullable field so whichever dismiss path runs first unregisters it and nulls it
     * out. The other path then skips that removal.
     */
    private var configSyncCallback: ConfigSyncCallBack? = object : ConfigSyncCallBack {
        override fun onSettingInitialed() {
            updateVisible()
        }

        override fun onMeetingInfoShowScopeChanged() {
            updateVisible()
        }
    }

    /**
     * Layout sizes were fixed in onCreate for the old orientation, so a visible popup is closed
     * rather than resized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (isShown) {
            dismiss()
        }
    }

    /**
     * Callbacks are removed before super.dismiss, so no later user or config event reaches
     * updateVisible after dismissal.
     */
    override fun dismiss() {
        configSyncCallback?.let {
            ConfigService.removeSyncConfigCallback(it)
            configSyncCallback = null
        }
        userService.removeUserCallback(this)
        super.dismiss()
    }

    /**
     * Repeats the cleanup for dismissals that do not pass through dismiss(). The null check limits
     * config removal to one run, while removeUserCallback is called on both paths.
     */
    override fun onDismiss() {
        configSyncCallback?.let {
            ConfigService.removeSyncConfigCallback(it)
            configSyncCallback = null
        }
        userService.removeUserCallback(this)
        super.onDismiss()
    }

    /**
     * Implemented by the caller to do the actual copying. The popup only forwards the press and
     * then dismisses.
     */
    interface OnClickListener {
        fun onCopyInfoClicked()
        fun onCopyLinkClicked()
    }

}
