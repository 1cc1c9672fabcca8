/*
 * Builds a plain-text meeting invitation and passes it to a caller-supplied callback on the main
 * thread. If the user is logged in and simpleInfo is still null, the function first fetches
 * simpleInfo once from the API while a loading indicator shows. It stores the result on the view
 * model, so later calls skip the request. The text comes from ConfigService's meeting info,
 * simpleInfo, the meeting request's extra info list and localized string resources. Each section
 * is appended only when its data is present and its feature switches allow it.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.data.MeetingInfoReq2
import com.cydelix.sdk.AyakaInfo
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.IpInfo
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取邀请会议信息
 */
suspend fun MeetingControlViewModel.getMeetingInfoCoroutine(copy: (StringBuffer) -> Unit) {
    // A non-null simpleInfo skips the request. When the user is not logged in, the text is built
    // with simpleInfo possibly null, and the sections that read it are left out.
    if (isLogin() && simpleInfo == null) {
        showLoading()
        try {
            // A huid that is not numeric becomes null through toIntOrNull instead of throwing.
            val req = MeetingInfoReq2(ConfigService.cmdline?.cid, ConfigService.cmdline?.huid?.toIntOrNull())
            val response = ServiceManager.apiService().getMeetingInfo2(req)
            // On a nonzero kCode or a null kData, simpleInfo stays null, so the next call sends
            // the request again.
            if (response.kCode == 0 && response.kData != null) {
                simpleInfo = response.kData
            }
        } finally {
            hideLoading()
        }
    }

    // The lambda runs on the caller's current dispatcher. Only the copy callback below is switched
    // to Main.
    val handleMeetingInfo = {
        val ms = StringBuffer()
        val info = ConfigService.meetingInfo
        val isSimpleChinese = LanguageSettingUtil.getInstance(TangSdkApp.getAppContext()).isSimpleChinese
        if (simpleInfo?.eventSource == 2 && isSimpleChinese) {
            // With eventSource 2 and simplified Chinese, both titles are appended. With
            // eventSource 2 in other languages, only the room title is appended. Any other
            // eventSource gives only the host-name title.
            ms.append(String.format(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_meeting_invitation_share_title), info?.confHostName))
            ms.append(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_meeting_invitation_share_title_with_room))
        } else if (simpleInfo?.eventSource == 2 && !isSimpleChinese) {
            ms.append(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_meeting_invitation_share_title_with_room))
        } else {
            ms.append(
                    String.format(
                            ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_meeting_invitation_share_title),
                            info?.confHostName
                    )
            )
        }
        if (info != null && info.conferenceTitle != null) {
            ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_topic, info.conferenceTitle))
        }
        var time: String? = null
        if (info != null) {
            // When info is null, time stays null, but the time line below is still appended.
            time = MeetingUtil.getMeetingTimeString(TangSdkApp.getAppContext(), info.meetingStartTimeUnix, info.meetingEndTimeUnix)
        }
        ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_copy_time, time))
        ms.append("\n")
        if (!simpleInfo?.detailHouseList.isNullOrEmpty()) {
            // Room names are joined with "/". For example, rooms A then B give "A/B".
            val houseBuilder = StringBuffer()
            simpleInfo?.detailHouseList!!.forEach { house ->
                if (houseBuilder.isEmpty()) {
                    houseBuilder.append(house.roomName)
                } else {
                    houseBuilder.append("/").append(house.roomName)
                }
            }
            ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_meeting_room, houseBuilder.toString()))
        }
        val extraInfoList = ConfigService.meetingReq?.extraInfoList
        val hasLink = extraInfoList?.any { it.type == ExtraInfo.TYPE.LINK } ?: false
        if (!hasLink && info?.conferenceJoinUrl.isNullOrEmpty().not()) {
            ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_join_link, info?.conferenceJoinUrl))
        }
        if (info?.webRTCUrl.isNullOrEmpty().not() && ConfigService.enableShowWebrtc()) {
            ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_join_web, info?.webRTCUrl))
        }
        if (info?.accessNumList.isNullOrEmpty().not() && ConfigService.enableShowPhone()) {
            //电话
            var sb = StringBuffer()
            // Only the first two access numbers are listed, each as number,,pcode2#(area). A list
            // of three entries therefore yields two lines.
            info?.accessNumList?.forEachIndexed { index, i ->
                if (index < 2) {
                    sb.append(
                            "\n"
                                    + i.number + ",,"
                                    + info.pcode2 + "#"
                                    + "(" + i.area + ")")
                }
            }
            ms.append("\n").append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_join_phone, sb.toString()))
        }
        val hasPcode = extraInfoList?.any { it.type == ExtraInfo.TYPE.PCODE } ?: false
        //Meeting PCode
        if (ConfigService.enableShowPCode() && !hasPcode && !ConfigService.cmdline?.isHidePCode!! && info?.pcode2.isNullOrEmpty().not()) {
            // The watchword line below repeats these conditions, so it can only appear directly
            // after this password section.
            ms.append("\n").append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_copy_pwd, (info?.pcode2)))
        }

        val eventWatchword = if (info?.openWatchword == 1) info.eventWatchword else null
        if (ConfigService.enableShowPCode() && !hasPcode && !ConfigService.cmdline?.isHidePCode!! && info?.pcode2.isNullOrEmpty().not() && eventWatchword.isNullOrEmpty().not()) {
            ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_copy_join_word, eventWatchword))
        }
        //MCU
        if (!ConfigService.isCloud() && ConfigService.enableHardWare() && ConfigService.isAllowHardWare()) {
            val ayakaStr = ConfigService.getAyakaString()
            // With node type 1 and a non-empty ayaka string, the lines come from parsed JSON.
            // Otherwise a single MCU line is built from h323_ip, if h323_ip is present.
            if (ConfigService.confNodeType == 1 && ayakaStr.isNullOrEmpty().not()) {
                //ayaka 有值才显示分隔符
                ms.append("\n").append("\n")
                ms.append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_ayaka_value))
                if (ayakaStr.isNullOrEmpty().not()) {
                    LogUtil.d("ayakaStr", "$ayakaStr")

                    try {
                        val gson = Gson()
                        val ayakaInfo = gson.fromJson(ayakaStr, AyakaInfo::class.java)
                        // Both language lists must be non-empty before either one is used. The
                        // list matching the UI language is printed, each entry as name: pcode2@ip.
                        if (ayakaInfo != null && ayakaInfo.En_Us.isNullOrEmpty().not() && ayakaInfo.Zh_Cn.isNullOrEmpty().not()) {
                            val ipList = ArrayList<IpInfo>()
                            if (isSimpleChinese) {
                                ipList.addAll(ayakaInfo.Zh_Cn.orEmpty())
                            } else {
                                ipList.addAll(ayakaInfo.En_Us.orEmpty())
                            }
                            ipList.forEach { ipInfo ->
                                ms.append("\n").append("${ipInfo.name}: ${info?.pcode2}@${ipInfo.ip}")
                            }
                        }
                    } catch (t: Throwable) {
                        // A parse failure is printed and then dropped, leaving only the ayaka
                        // header that was already appended.
                        t.printStackTrace()
                    }
                }
            } else {
                if (info?.h323_ip.isNullOrEmpty().not()) {
                    ms.append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_mcu, "${info?.pcode2}@${info?.h323_ip}"))
                }
            }
        }
        //Meeting Remark
        if (simpleInfo?.summary.isNullOrEmpty().not()) {
            // The summary is URL-decoded before it is shown.
            ms.append("\n").append("\n").append(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_conf_info_remark, URLDecoder.decode(simpleInfo?.summary)))
        }

        //Meeting Info
        //信息
        if (extraInfoList != null) {
            // Visible DESC entries are appended in list order, up to five. LINK entries are always
            // appended, and PCODE entries are appended when visible, with no count limit for
            // either.
            var infoCount = 0
            extraInfoList.forEach { extraInfo ->
                if (extraInfo.type == ExtraInfo.TYPE.DESC
                    && extraInfo.visible
                    && extraInfo.visible
                    && infoCount < 5) {
                    ms.append("\n").append(String.format("%s: %s", extraInfo.propertyName, extraInfo.propertyValue))
                    infoCount++
                }
                if (extraInfo.type == ExtraInfo.TYPE.LINK || (extraInfo.type == ExtraInfo.TYPE.PCODE && extraInfo.visible)) {
                    ms.append("\n").append(String.format("%s: %s", extraInfo.propertyName, extraInfo.propertyValue))
                }
            }
        }
        ms
    }

    // The text is built first, and only the finished buffer is handed to copy on the main
    // dispatcher.
    val meetingInfo = handleMeetingInfo()
    withContext(Dispatchers.Main) {
        copy(meetingInfo)
    }
}
