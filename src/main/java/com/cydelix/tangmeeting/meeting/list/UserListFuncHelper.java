/*
 * Builds the function menu for the local participant from live conference state, feature switches
 * and the user's role, for UserListFunAdapter to show. Each entry is a UserListFuncBean stored in
 * a SparseArray under its own type number, so entries end up ordered by ascending type whatever
 * order they are added in. The general entries apply to anyone; invite, mute, lock and audio
 * record are added only when the local user is the master. Icons and statuses are picked from
 * state at call time, so the array must be rebuilt after that state changes.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.util.Log;
import android.util.SparseArray;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.UserListFuncBean;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.meeting.control.ControlService;

public class UserListFuncHelper {

    public static SparseArray<UserListFuncBean> getFuncList(UserListAdapter adapter) {

        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
        // Returns null rather than an empty array when the local user is not known yet, so callers
        // must handle both cases.
        if (user == null) return null;
        // Read once here and shared by the invite and lock entries below.
        boolean isConfLocked = MainBusiness.getInstance().isConfLocked();
        Log.i("TAG", "updateMenu isConfLocked:" + "-->" + isConfLocked);
        SparseArray<UserListFuncBean> beanArray = new SparseArray<>();

        // types: 0 info, 1 invite, 2 mute, 3 chat, 4 lock, 7 loudspeaker, 8 handup, 9 audio record, 10 feedback
        // status: 0 off, 1 on, 2 disabled
        if (TangInterface.config().isShowConfInfo()) {
            UserListFuncBean bean = new UserListFuncBean();
            bean.setResId(R.drawable.gnet_selector_user_conf_info);
            bean.setNameId(R.string.gnet_meeting_menu_info);
            bean.setType(0);
            beanArray.put(0, bean);
        }

        if (TangSdkApp.getQsConfig().chatEnabled() && TangSdkApp.getmCmdLine().isShowChat()) {
            UserListFuncBean bean = new UserListFuncBean();
            bean.setResId(R.drawable.gnet_selector_user_chat);
            bean.setNameId(R.string.gnet_meeting_menu_chat);
            bean.setType(3);

            // && binds tighter than ||, so the dot shows when the account is not applied and the
            // dot is not yet handled, or when there are messages for everyone and that dot is
            // enabled.
            if (!MeetingContext.context().isAccountApplied() &&
                    !MeetingContext.context().isChatDotHandled() ||
                    (MeetingContext.context().hasAllChatMessage() && MeetingContext.context().isShowAllChatDot())) {
                bean.setHasMessage(true);
            }
            beanArray.put(3, bean);
        }

        // The hands-free entry exists only for VoIP audio. Its status and icon mirror the current
        // loudspeaker state: 1 when on, 0 when off.
        if (user.isAudioVoip()) {
            UserListFuncBean bean = new UserListFuncBean();
            if (MainBusiness.getInstance().isLoudSpeakerOn()) {
                bean.setStatus(1);
                bean.setResId(R.drawable.gnet_loudspeaker_on);
            } else {
                bean.setStatus(0);
                bean.setResId(R.drawable.gnet_loudspeaker_off);
            }
            bean.setNameId(R.string.gnet_meeting_audio_hands_free);
            bean.setType(7);
            beanArray.put(7, bean);
        }

        if (TangSdkApp.getQsConfig().feedbackEnabled()) {
            UserListFuncBean bean = new UserListFuncBean();
            bean.setResId(R.drawable.gnet_ic_meeting_feedback);
            bean.setNameId(R.string.gnet_meeting_feedback);
            bean.setType(10);
            beanArray.put(10, bean);
        }

        // 主讲人不能举手
        if (!user.isRoleMainSpeaker() && user.isAudioMute() && MainBusiness.getInstance().isHandupEnabled()) {
            boolean isHandUp = user.hasHandupRole();
            boolean isSpeak = user.hasSpeakRole();
            UserListFuncBean bean = new UserListFuncBean();
            bean.setResId(R.drawable.gnet_user_handup);
            bean.setNameId(R.string.gnet_meeting_menu_handup);
            bean.setType(8);
            // Hand raised without the speak right gives on (1), and the speak right without a
            // raised hand gives disabled (2). Both or neither fall through to the audio check;
            // e.g. neither with audio closed gives 2, and with audio open gives 0.
            if (isHandUp && !isSpeak) {
                bean.setStatus(1);
                bean.setResId(R.drawable.gnet_user_handup_on);
            } else if (!isHandUp && isSpeak) {
                bean.setStatus(2);
                bean.setResId(R.drawable.gnet_user_handup_disable);
            } else {
                if (!user.isAudioOpen()) {
                    bean.setStatus(2);
                    bean.setResId(R.drawable.gnet_user_handup_disable);
                } else {
                    bean.setStatus(0);
                    bean.setResId(R.drawable.gnet_user_handup);
                }
            }
            beanArray.put(8, bean);
        }

        if (user.isRoleMaster()) {
            boolean isAllMute = MainBusiness.getInstance().isConferMute();
            Log.i("TAG", "isAllMute" + "-->" + isAllMute);
            // Invite appears if either host calling or trial apply is allowed. It is disabled with
            // the off icon while the conference is locked.
            if (TangSdkApp.getmCmdLine().isAllowHostCall() || TangSdkApp.getmCmdLine().isShowTrailApply()) {
                UserListFuncBean bean = new UserListFuncBean();
                bean.setResId(R.drawable.gnet_selector_user_invite);
                bean.setNameId(R.string.gnet_meeting_invitation);
                bean.setType(1);
                if (isConfLocked) {
                    bean.setStatus(2);
                    bean.setResId(R.drawable.gnet_user_invite_off);
                } else {
                    bean.setStatus(0);
                    bean.setResId(R.drawable.gnet_selector_user_invite);
                }
                beanArray.put(1, bean);
            }

            UserListFuncBean bean = new UserListFuncBean();
            bean.setResId(R.drawable.gnet_selector_user_mute);
            bean.setNameId(R.string.gnet_meeting_menu_mute);
            bean.setType(2);
            // Reflects the whole-conference mute: status 1 with the on icon when everyone is
            // muted, else 0.
            if (isAllMute) {
                bean.setStatus(1);
                bean.setResId(R.drawable.gnet_user_mute_on);
            } else {
                bean.setStatus(0);
                bean.setResId(R.drawable.gnet_user_mute);
            }
            beanArray.put(2, bean);

            // Lock is left out once the control service has started. Its status is 1 while the
            // conference is locked.
            if (TangSdkApp.getQsConfig().lockEnabled() && !ControlService.getService().isControlStarted()) {
                UserListFuncBean lock = new UserListFuncBean();
                lock.setResId(R.drawable.gnet_selector_user_lock);
                lock.setNameId(R.string.gnet_meeting_menu_locking);
                lock.setType(4);
                if (isConfLocked) {
                    lock.setStatus(1);
                    lock.setResId(R.drawable.gnet_user_locking_on);
                } else {
                    lock.setStatus(0);
                    lock.setResId(R.drawable.gnet_user_lock);
                }
                beanArray.put(4, lock);
            }


            if (TangSdkApp.getQsConfig().audioRecEnabled()) {
                UserListFuncBean audioRecordFuncBean = new UserListFuncBean();
                audioRecordFuncBean.setResId(R.drawable.gnet_user_audio_record_pause);
                audioRecordFuncBean.setNameId(R.string.gnet_menu_audio_record);
                audioRecordFuncBean.setType(9);
                // While recording, the entry is on with the pause label. When not recording, it is
                // disabled unless the user list adapter counts at least two PSTN users; e.g. a
                // count of 1 gives status 2 and a count of 2 gives status 0. The adapter is read
                // only in this branch.
                if (MainBusiness.getInstance().isAudioRecordOn()) {
                    audioRecordFuncBean.setStatus(1);
                    audioRecordFuncBean.setNameId(R.string.gnet_menu_audio_record_pause);
                    audioRecordFuncBean.setResId(R.drawable.gnet_user_audio_record);
                } else {
                    audioRecordFuncBean.setNameId(R.string.gnet_menu_audio_record);
                    if (adapter.getPSTNCount() < 2) {
                        audioRecordFuncBean.setStatus(2);
                        audioRecordFuncBean.setResId(R.drawable.gnet_user_audio_record_disable);
                    } else {
                        audioRecordFuncBean.setStatus(0);
                        audioRecordFuncBean.setResId(R.drawable.gnet_user_audio_record_pause);
                    }
                }
                beanArray.put(9, audioRecordFuncBean);
            }
        }
        return beanArray;
    }
}
