/*
 * Reacts to each ErrorHandle posted while ReadyMeetingActivity is joining a meeting, and picks a
 * reaction by status code: a toast, a dialog, a callback to readyViewModel, or closing the screen.
 * Each branch uses owner's helpers (getString, gson, meetingReq, readyViewModel). It ends, at once
 * or from a dialog listener, in cancelJoin, finish, closeConf, changeNewStartMeeting or a dial
 * intent. Several codes carry a map in response. That map is turned into JSON text with gson and
 * then parsed into a typed Error class before its fields are read. The observer keeps no state, so
 * every decision comes from the event and from owner's current meetingReq.
 */
package com.cydelix.ready.ui

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.data.StopMeetingRequest
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.ready.data.Error50711
import com.cydelix.ready.data.Error50738
import com.cydelix.ready.data.Error50749
import com.cydelix.ready.data.Error50752
import com.cydelix.ready.data.Error50757
import com.cydelix.ready.data.Error50762
import com.cydelix.ready.data.Error50763
import com.cydelix.ready.data.ErrorCode
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.tangmeeting.R
import org.json.JSONObject

/**
 * Registered by the activity as an Observer of ErrorHandle, and every call goes through onChanged.
 * It holds only the owning activity, which it uses for strings, dialogs, gson, the request and the
 * view model.
 */
internal class ReadyMeetingObserver<T>(val owner: ReadyMeetingActivity) : Observer<ErrorHandle?> {
    /*
        所有返回错误码统一处理，有需要提示的请用统一方法提示。
    */
    override fun onChanged(t: ErrorHandle?) {
        // A null event has no status to dispatch on, so the screen is closed straight away, with
        // no toast, dialog or view-model callback.
        if (t == null) {
            owner.finish()
            return
        }

        // Each code below has its own branch. Any code not listed falls to the else branch, which
        // reports the failure and finishes.
        when (t.status) {
            -1300 -> {
                // Here response holds the text to show, so its toString is used as the toast text
                // before the join is cancelled.
                owner.showHandleToast(t.response.toString())
                owner.cancelJoin()//取消
            }

            //不做处理
            50312,
            50313,
            50314,
            50735,
            50736 -> {
            }

            //提醒稍后重试
            50311,
            50751,
            50755,
            50756 ->
                owner.showErrorHandleDialog("",
                    if (t.status == 50755) {
                        // The message is picked by status: 50755, 50756 and 50311 each have their
                        // own string, and 50751 gets the last branch. The first listener cancels
                        // the join and the second does nothing, so the user can stay on the
                        // screen. setCancelable = true also lets the dialog be dismissed without
                        // pressing a button.
                        owner.getString(R.string.gnet_enter_50755)
                    } else if (t.status == 50756) {
                        owner.getString(R.string.gnet_enter_50756)
                    } else if (t.status == 50311) {
                        owner.getString(R.string.e50311)
                    } else {
                        owner.getString(R.string.gnet_enter_50751)
                    },
                    owner.getString(R.string.gnet_dialog_cancel),
                    owner.getString(R.string.gnet_alert_dialog_sure),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    { _, _ ->
                    },
                    setCancelable = true
                )

            // Both listeners call cancelJoin, so whichever button is pressed, this dialog ends the
            // join attempt.
            50705 -> {
                owner.showErrorHandleDialog(
                    owner.getString(R.string.gnet_prompt),
                    owner.getString(R.string.e50705),
                    owner.getString(R.string.gnet_enter_got_it),
                    owner.getString(R.string.gnet_contact_ustomer_service),
                    { _, _ ->
                        //关闭界面
                        owner.cancelJoin()
                    },
                    { _, _ ->
                        owner.cancelJoin()
                    }
                )
            }

            // Same shape as the retry group above: only the first listener cancels the join, and
            // the second just closes the dialog.
            50715 -> {
                owner.showErrorHandleDialog("",
                    owner.getString(R.string.e50715),
                    owner.getString(R.string.gnet_dialog_cancel),
                    owner.getString(R.string.gnet_alert_dialog_sure),
                    { _, _ ->
                        owner.cancelJoin()
                        //取消
                    },
                    { _, _ ->
                    },
                    setCancelable = true
                )
            }

            // The message goes through replaceHostRoleNameIfNeeded before it is shown. Both
            // listeners cancel the join.
            50731 -> {
                owner.showErrorHandleDialog(
                    owner.getString(R.string.gnet_prompt),
                    replaceHostRoleNameIfNeeded(owner.getString(R.string.gnet_enter_50731_msg)),
                    owner.getString(R.string.gnet_enter_got_it),
                    owner.getString(R.string.gnet_enter_50731_positive),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    { _, _ ->
                        owner.cancelJoin()
                    }
                )
            }

            50732 -> {
                var version = ""
                // For this code, response must be a String rather than a map. A non-empty value is
                // wrapped in parentheses, so "5.2" becomes "(5.2)", and an empty one leaves
                // version as "".
                val dataVersion = t.response as String
                if (dataVersion.isNotEmpty()) {
                    version = String.format("(%s)", dataVersion)
                }
                // Both listeners end in cancelJoin, so this dialog never keeps the join going.
                owner.showErrorHandleDialog("",
                    replaceHostRoleNameIfNeeded(String.format(owner.getString(R.string.gnet_enter_50732_msg), version)),
                    owner.getString(R.string.gnet_enter_got_it),
                    owner.getString(R.string.gnet_enter_50732_positive),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    { _, _ ->
                        owner.cancelJoin()
                    })
            }

            // Same pattern as 50731 with its own strings: the role name is replaced in the
            // message, and either button cancels.
            50734 -> {
                owner.showErrorHandleDialog(
                    owner.getString(R.string.gnet_prompt),
                    replaceHostRoleNameIfNeeded(owner.getString(R.string.gnet_enter_50734_msg)),
                    owner.getString(R.string.gnet_enter_got_it),
                    owner.getString(R.string.gnet_enter_50734_positive),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    { _, _ ->
                        owner.cancelJoin()
                    }
                )
            }

            50741 -> { //密码格式不正确
                // The format string gets the status number itself as its argument (50741 here).
                // The result has the host role name replaced, and then the join is cancelled.
                owner.showHandleToast(
                    replaceHostRoleNameIfNeeded(String.format(
                        TangSdkApp.appContext.getString(R.string.gnet_conference_password_invalid_ask_manager), t.status
                    ))
                )
                owner.cancelJoin()
            }

            50738 -> {
                // The check runs before response is touched. If meetingReq is null, its userId is
                // null, which TextUtils.isEmpty counts as empty. A userId of the text "0" takes
                // the same path: cancelJoin(false) and a toast.
                if (TextUtils.isEmpty(owner.meetingReq?.userId) || TextUtils.equals(owner.meetingReq?.userId,
                        "0")
                ) {
                    owner.cancelJoin(false)
                    owner.showHandleToast(owner.getString(R.string.e50738))
                    return
                }
                // Past the guard, response must be a map. An empty map has nothing to parse, so
                // the join is cancelled.
                val response = t.response as Map<String, Any>
                if (response.isEmpty()) {
                    owner.cancelJoin()
                    return
                }
                // The map is written to JSON with gson and read back as Error50738. This turns its
                // loose keys into typed fields.
                val json = owner.gson.toJson(response)
                val error: Error50738? = owner.gson.fromJson(json, Error50738::class.java)
                if (error == null) {
                    return
                }
                val tempConferenceId = error.tempConferenceId
                val conferenceId = error.userId
                var requestBody: StopMeetingRequest? = null
                // The stop request is built only when both tempConferenceId and userId are
                // present; otherwise requestBody stays null. Because pcode is joined to "", a null
                // pcode becomes the text "null".
                if (null != tempConferenceId && null != conferenceId) {
                    val headOrMemberId = conferenceId
                    val cagePcode =  "" + owner.meetingReq?.pcode
                    requestBody = StopMeetingRequest(headOrMemberId, tempConferenceId, cagePcode)
                }
                // The first listener calls closeConf with requestBody, which may be null. The
                // second cancels the join.
                owner.showErrorHandleDialog(owner.getString(R.string.gnet_prompt),
                    owner.getString(R.string.gnet_enter_rejoin_50738_msg2),
                    owner.getString(R.string.gnet_enter_rejoin_negative),
                    owner.getString(R.string.gnet_enter_rejoin_positive_new),
                    { _, _ ->
                        //保持入会
                        TangSdkApp.appContext.apply {
                            // Inside apply, this is the application context, not the activity, so
                            // closeConf gets a context that does not depend on this screen.
                            owner.readyViewModel.closeConf(this, requestBody)
                        }
                    },
                    { _, _ ->
                        //取消入会
                        owner.cancelJoin()
                    }
                )
            }

            50749 -> {
                // As in the other map-based codes, an empty map cancels the join before any
                // parsing.
                val response = t.response as Map<String, Any>
                if (response.isEmpty()) {
                    owner.cancelJoin()
                    return
                }
                val json = owner.gson.toJson(response)
                val error = owner.gson.fromJson<Error50749>(json, Error50749::class.java)
                val accessNumber = error.accessNumber
                // The dialog is shown only when accessNumber is non-empty, and the number is
                // formatted into the message.
                if (!TextUtils.isEmpty(accessNumber)) {
                    owner.showErrorHandleDialog(owner.getString(R.string.gnet_prompt),
                        String.format(
                            TangSdkApp.appContext.getString(R.string.gnet_space_account_disable_join), accessNumber),
                        owner.getString(R.string.gnet_enter_got_it),
                        owner.getString(R.string.gnet_space_account_disable_join_dial),
                        { _, _ ->
                            val intent =
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$accessNumber"))

                            // ACTION_DIAL opens the dialer with the number filled in but places no
                            // call. This listener does not cancel the join, so the screen stays
                            // open underneath. The other listener cancels.
                            owner.startActivity(intent)
                        },
                        { _, _ ->
                            owner.cancelJoin()
                        })
                } else {
                    owner.cancelJoin()
                }
            }

            // The two buttons have different labels, but both listeners cancel the join.
            50753 -> {
                owner.showErrorHandleDialog("",
                    owner.getString(R.string.gnet_enter_50753),
                    owner.getString(R.string.gnet_dialog_cancel),
                    owner.getString(R.string.gnet_enter_50753_pos),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    { _, _ ->
                        owner.cancelJoin()
                    })
            }


            // This code always reports through the view model and finishes, even when response is
            // empty. Only the optional callback data depends on the payload.
            50752 -> {
                val codeMessage = owner.getString(R.string.gnet_enter_50752)
                var callBackData: MeetingCallBackData? = null
                val response = t.response as Map<String, Any>
                if (!response.isEmpty()) {
                    val json = owner.gson.toJson(response)
                    val error = owner.gson.fromJson<Error50752>(json, Error50752::class.java)
                    if (error != null) {
                        // Extra data is attached only when isMyHostPCode equals 1. It is a
                        // role-adjusted message, wrapped in MeetingCallBackData. Any other value,
                        // or an empty or unparsed map, leaves callBackData null.
                        if (error.isMyHostPCode == 1) {
                            callBackData = MeetingCallBackData(replaceHostRoleNameIfNeeded(
                                TangSdkApp.appContext.getString(R.string.gnet_enter_50752_host_pcode)))
                        }
                    }
                }
                // The status, the fixed message and the optional data go to the view model before
                // the activity closes.
                owner.readyViewModel.onJoinMeetingCallBack(t.status, codeMessage, callBackData)
                owner.finish()
            }

            50757 -> {

                val response = t.response as Map<String, Any>
                val status = t.status
                // Status and msg are taken from the event unchanged and passed straight to the
                // callback below.
                val msg = t.msg
                if (response.isEmpty()) {
                    owner.cancelJoin()
                    return
                }
                val json = owner.gson.toJson(response)
                val error: Error50757? = owner.gson.fromJson<Error50757>(json, Error50757::class.java)
                if (error == null) {
                    return
                }
                val conferenceId = error.conferenceId
                val readyViewModel = owner.readyViewModel
                // The callback data is a JSON object with two keys, confId and
                // remoteVideoConferenceRoomType. If put throws, the stack trace is printed and
                // whatever keys were already added are still sent.
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("confId", conferenceId)
                    jsonObject.put("remoteVideoConferenceRoomType", owner.meetingReq.remoteVideoConferenceRoomType)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The callback receives the object's string form, for example
                // {"confId":"123","remoteVideoConferenceRoomType":1}, and then the screen closes.
                readyViewModel.onJoinMeetingCallBack(status, msg, MeetingCallBackData(jsonObject.toString()))
                owner.finish()
            }

            50762 -> {
                // This is the same userId guard as 50738, with the same toast string, before the
                // payload is read.
                if (TextUtils.isEmpty(owner.meetingReq?.userId) || TextUtils.equals(owner.meetingReq?.userId,
                        "0")
                ) {
                    owner.cancelJoin(false)
                    owner.showHandleToast(owner.getString(R.string.e50738))
                    return
                }

                val response = t.response as Map<String, Any>
                if (response.isEmpty()) {
                    owner.cancelJoin()
                    return
                }
                val json = owner.gson.toJson(response)
                val error: Error50762? = owner.gson.fromJson<Error50762>(json, Error50762::class.java)
                if (error == null) {
                    return
                }

                val conferenceTitle = error.conferenceTitle
                val tempConferenceId = error.tempConferenceId
                val conferenceId = error.userId ?: owner.meetingReq.userId

                // The conference title fills the first string. A newline and a second line are
                // then appended to form a two-line message.
                var msg = String.format(owner.getString(R.string.gnet_enter_50762_msg), conferenceTitle)
                msg = "$msg\n${owner.getString(R.string.gnet_enter_50762_msg_1)}"
                var requestBody: StopMeetingRequest? = null
                val memberId = conferenceId
                // memberId falls back to the request userId when the server leaves out userId. If
                // tempConferenceId is missing, requestBody stays null.
                if (null != tempConferenceId && null != memberId) {
                    requestBody = StopMeetingRequest(memberId,
                        tempConferenceId,
                        "" + owner.meetingReq?.pcode
                    )
                }
                // In this vertical dialog, the first listener starts a new meeting through
                // changeNewStartMeeting. The second calls closeConf with the possibly null
                // requestBody.
                owner.showErrorVerHandleDialog(owner.getString(R.string.gnet_enter_50762_title),
                    msg,
                    owner.getString(R.string.gnet_enter_50762_confirm),
                    owner.getString(R.string.gnet_enter_50762_cancel),
                    { _, _ ->
                        owner.changeNewStartMeeting()
                    },
                    { _, _ ->
                        TangSdkApp.appContext.apply {
                            owner.readyViewModel.closeConf(this, requestBody)
                        }
                    }
                )
            }

            50763 -> {
                // The payload is parsed the same way as 50762: an empty map cancels, and a null
                // parse returns without showing anything.
                val response = t.response as Map<String, Any>
                if (response.isEmpty()) {
                    owner.cancelJoin()
                    return
                }
                val json = owner.gson.toJson(response)
                val error: Error50763? = owner.gson.fromJson<Error50763>(json, Error50763::class.java)
                if (error == null) {
                    return
                }

                val conferenceTitle = error.conferenceTitle
                // This reuses the 50762 format string, title and button labels, with its own
                // second line. Both listeners cancel the join.
                var msg = String.format(TangSdkApp.appContext.getString(R.string.gnet_enter_50762_msg), conferenceTitle)
                msg = "$msg\n${owner.getString(R.string.gnet_enter_50763_msg_1)}"

                owner.showErrorVerHandleDialog(owner.getString(R.string.gnet_enter_50762_title),
                    msg,
                    owner.getString(R.string.gnet_enter_50762_confirm),
                    owner.getString(R.string.gnet_enter_50762_cancel),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    { _, _ ->
                        owner.cancelJoin()
                    }
                )
            }

            50711 -> {
                // Like the other map-based codes, an empty map cancels the join before any
                // parsing.
                val response = t.response as Map<String, Any>
                if (response.isEmpty()) {
                    owner.cancelJoin()
                    return
                }
                val json = owner.gson.toJson(response)
                val error = owner.gson.fromJson<Error50711>(json, Error50711::class.java)
                if (error != null) {
                    val advanceHours = error.advanceHours
                    // Nothing is shown unless advanceHours is non-empty.
                    if (!TextUtils.isEmpty(advanceHours)) {
                        var content = String.format(owner.getString(R.string.gnet_join_conference_before_time), advanceHours)
                        // When advanceHours is exactly "1", a separate format string is used. For
                        // example, "2" keeps gnet_join_conference_before_time, and "1" switches to
                        // gnet_join_conference_before_time2.
                        if (TextUtils.equals("1", advanceHours)) {
                            content = String.format(owner.getString(R.string.gnet_join_conference_before_time2), advanceHours)
                        }
                        // The first button text is empty and the second listener is null, so only
                        // the first listener cancels the join. The final true lets the dialog be
                        // dismissed.
                        owner.showErrorHandleDialog(owner.getString(R.string.gnet_prompt), replaceHostRoleNameIfNeeded(content), "", owner.getString(R.string.gnet_enter_got_it), { _, _ ->
                            owner.cancelJoin()
                        }, null, true)
                    } else {
                        owner.cancelJoin()
                    }
                }
            }

            52229 -> { //升级弹窗
                // The whole response map is sent to the caller as JSON, with no empty check; an
                // empty map is sent as {}. The upgrade toast string goes with it, and then the
                // screen closes.
                val response = t.response as Map<String, Any>
                val json = owner.gson.toJson(response)
                val meetingCallBackData = MeetingCallBackData(json)
                owner.readyViewModel.onJoinMeetingCallBack(t.status, owner.getString(R.string.gnet_sdk_force_upgrade_toast), meetingCallBackData)
                owner.finish()
            }

            53040 -> {
                // Here response is shown as the message text. The only listener cancels the join,
                // and the dialog can be dismissed.
                owner.showErrorHandleDialog(
                    owner.getString(R.string.gnet_prompt),
                    t.response.toString(),
                    "",
                    owner.getString(R.string.gnet_sure),
                    { _, _ ->
                        owner.cancelJoin()
                    },
                    null,
                    setCancelable = true
                )
            }
            else -> {
                // Unlisted codes go through a different onJoinMeetingCallBack overload. It is
                // passed false and the status, with the message looked up by
                // ErrorCode.getCodeMessage, and then the activity closes.
                owner.readyViewModel.onJoinMeetingCallBack(false, t.status, ErrorCode.getCodeMessage(t.status))
                owner.finish()
            }
        }
    }
}
