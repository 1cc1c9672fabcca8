/*
 * Sends a chosen entry of the user operation menu for one target user to the matching view-model
 * call, fragment action or confirmation popup. Entries are identified by comparing their title
 * with localized strings, so the menu text and these resource strings must stay in sync. Actions
 * that touch a running live stream first show a confirm popup. That popup's listener receives this
 * callback and reads the fragment and user from it once the user confirms. A disabled entry never
 * acts and only shows its hint.
 */
package com.cydelix.user.ui

import com.sellelor.common.popup.GNetPopup
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.user.view.UserInfoDialog
import com.cydelix.user.view.UserMenu
import com.cydelix.user.view.UserMenuDialog

/**
 * Both properties are public because the confirm listeners reach back through them after the popup
 * closes.
 */
class UserOperationMenuCallback(val fragment: UserListFragment, val user: GNetUser) : UserMenuDialog.MenuChoseCallback {
    override fun onMenuChose(menu: UserMenu, parentPosition: Int, childPosition: Int) {
        if (menu.enabled) {
            // Branches are tried top to bottom and the first title equal to menu.title wins; a
            // title that matches none does nothing.
            when (menu.title) {
                fragment.getString(R.string.gnet_meeting_switch_host) -> {
                    // This checks whether the self user, not the target, started a live stream;
                    // with no self user the id falls back to 0.
                    if (fragment.isUserStartLive(ConfigService.getSelf()?.userId
                                    ?: 0)) {
                        // Confirming goes through SwitchHostConfirmListener, which also pauses the
                        // live stream when the switch succeeds.
                        GNetPopup.Builder(fragment.requireContext())
                                .asConfirm("", fragment.getString(R.string.gnet_live_switch_host_tip).replaceHostRoleNameIfNeeded(), SwitchHostConfirmListener(this))
                                .show()
                    } else {
                        // The Boolean result of switchHost is ignored here, since there is no live
                        // stream to pause.
                        fragment.userViewModel.switchHost(user)
                    }
                }
                fragment.getString(R.string.gnet_meeting_switch_speaker) -> {
                    // Presenter changes are refused while inside a parent live channel, and the
                    // same check guards cancelling a speaker below.
                    if (fragment.liveChannelViewModel.hasParentLive() && fragment.liveChannelViewModel.isInChannelParent()) {
                        fragment.showToast(fragment.getString(R.string.gnet_live_channle_switch_presenter_disable))
                    } else {
                        fragment.userViewModel.switchSpeaker(user)
                    }
                }
                fragment.getString(R.string.gnet_meeting_cancel_speaker) -> {
                    if (fragment.liveChannelViewModel.hasParentLive() && fragment.liveChannelViewModel.isInChannelParent()) {
                        fragment.showToast(fragment.getString(R.string.gnet_live_channle_switch_presenter_disable))
                    } else {
                        fragment.userViewModel.cancelSpeaker(user)
                    }
                }
                fragment.getString(R.string.gnet_meeting_change_user_name) -> fragment.doRenameUser(user)
                fragment.getString(R.string.gnet_meeting_bring_front) -> fragment.userViewModel.bringUserToFront(user)
                fragment.getString(R.string.gnet_meeting_cancel_front) -> fragment.userViewModel.cancelFrontUser(user)
                fragment.getString(R.string.gnet_meeting_require_video) -> fragment.userViewModel.requireOpenVideo(user)
                fragment.getString(R.string.gnet_meeting_close_user_video) -> fragment.userViewModel.requireCloseVideo(user)
                fragment.getString(R.string.gnet_meeting_private_chat) -> fragment.goConfChat(user)
                // Moving a user back to the waiting room always asks first; the message embeds the
                // user's name and WaitingRoomConfirmListener performs the move.
                fragment.getString(R.string.gnet_meeting_put_back_waiting_room) -> {
                    GNetPopup.Builder(fragment.requireContext())
                            .asConfirm(fragment.getString(R.string.gnet_prompt), fragment.getString(R.string.gnet_dialog_confirm_join, user.userName), WaitingRoomConfirmListener(this))
                            .show()
                }
                fragment.getString(R.string.gnet_meeting_kick_out) -> fragment.doKickUserOut(user)
                // The expected title is formatted with RoleHelper.getJointHostTitle(), so it
                // matches only when the menu was labelled with that same role title.
                fragment.getString(R.string.gnet_meeting_add_joint_host, RoleHelper.getJointHostTitle()) -> fragment.userViewModel.addJointHost(user)
                fragment.getString(R.string.gnet_meeting_cancel_joint_host, RoleHelper.getJointHostTitle()) -> {
                    // Unlike the host switch, this checks the target user; the confirm listener
                    // pauses the live stream after cancelling.
                    if (fragment.isUserStartLive(user.userId)) {
                        GNetPopup.Builder(fragment.requireContext())
                                .asConfirm("", fragment.getString(R.string.gnet_live_joint_tip), CancelJointHostConfirmListener(this))
                                .show()
                    } else {
                        fragment.userViewModel.cancelJointHost(user)
                    }
                }
                fragment.getString(R.string.gnet_meeting_invite_speaking) -> fragment.userViewModel.inviteSpeaking(user)
                fragment.getString(R.string.gnet_meeting_stop_speaking) -> fragment.userViewModel.stopSpeaking(user)
                fragment.getString(R.string.gnet_take_back_host) -> {
                    // This uses the same check on the target user; TakeBackHostConfirmListener
                    // reclaims the host role by id and then pauses the live stream.
                    if (fragment.isUserStartLive(user.userId)) {
                        GNetPopup.Builder(fragment.requireContext())
                                .asConfirm("", fragment.getString(R.string.gnet_live_recycle_host_tip).replaceHostRoleNameIfNeeded(), TakeBackHostConfirmListener(this))
                                .show()
                    } else {
                        fragment.userViewModel.tackBackHost(user.userId)
                    }
                }
                // Shows the user's details in a dialog attached to the fragment's child fragment
                // manager.
                fragment.getString(R.string.gnet_meeting_info) -> UserInfoDialog().setUser(user)
                        .show(fragment.childFragmentManager)
            }
        } else {
            // A null hint still shows a toast, with an empty message.
            fragment.showToast(menu.disableHint ?: "")
        }
    }
}
