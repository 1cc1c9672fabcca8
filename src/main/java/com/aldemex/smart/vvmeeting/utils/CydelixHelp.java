/*
 * Joins a conference through the TangInterface SDK and lets the user share its details.
 * joinMeeting stores the MeetingParam on the shared singleton. It builds a ConferenceReq and a
 * list of ExtraInfo entries, then maps the SDK result onto the caller's status listener. When the
 * SDK asks to invite people, onMeetingInvitation opens a bottom dialog that copies or texts a
 * share message built from that same stored param, so joinMeeting must run first. The getters also
 * read the stored param and return "" while none has been set.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.hss01248.dialog.DialogAssigner;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.leo.commontools.SmsUtil;
import com.leo.commontools.ToastUtils;
import com.leo.utils.SrcDesUtil;
import com.leo.utils.StringUtils;
import com.leo.zoomhelper.MeetingParam;
import com.leo.zoomhelper.StartMeetingParam;
import com.leo.zoomhelper.callback.CommonMeetingStatusListener;
import com.leo.zoomhelper.enums.CommonMeetingStatusEnum;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.sdk.ExtraInfo;
import com.cydelix.sdk.HadInviteListBean;
import com.cydelix.sdk.IInvitationCall;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.PreferredVoiceType;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.aldemex.smart.vvmeeting.R;

import java.util.ArrayList;
import java.util.List;

public class CydelixHelp {


    /**
     * Looked up again each time the invitation dialog opens, and used only inside its item click.
     */
    public ClipboardManager clipboardManager;
    /**
     * Created lazily by instance(); the synchronized method makes concurrent first calls share one
     * object.
     */
    public static CydelixHelp cydelixHelp;
    /**
     * Stays null until the first joinMeeting call; the invitation dialog and every getter read it
     * afterwards.
     */
    public MeetingParam meetingParam;

    public static synchronized CydelixHelp instance() {
        if (cydelixHelp == null) {
            cydelixHelp = new CydelixHelp();
        }
        return cydelixHelp;
    }


    /**
     * The dialog offers copy at position 0 and send message at position 1. The share text is built
     * at click time from meetingParam, so it reflects the most recently joined meeting.
     */
    private void onMeetingInvitation(final Context activity) {
        clipboardManager = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        List<String> names = new ArrayList<>();
        names.add(activity.getString(R.string.copy));
        names.add(activity.getString(R.string.send_message));

        DialogAssigner.getInstance().assignBottomItemDialog(activity, names,
                activity.getString(R.string.cancel), new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // The link carries only the room code when the password is null or empty;
                // otherwise it also carries the password after it passes through
                // SrcDesUtil.encryptData.
                String content = activity.getString(R.string.share_content,
                        meetingParam.getNickName(),
                        meetingParam.getSsRoomCode(),
                        meetingParam.getTopic(),
                        meetingParam.getPassword() == null || "".equals(meetingParam.getPassword()) ?
                                String.format("https://conference.example/join.html?num=%1s",
                                        meetingParam.getSsRoomCode())
                                :
                                String.format("https://conference.example/join.html?num=%1s&password=%2s",
                                        meetingParam.getSsRoomCode(),
                                        SrcDesUtil.encryptData(meetingParam.getPassword()))
                );
                // Position 1 opens the SMS composer with no recipient and the text prefilled; any
                // other position copies the text to the clipboard and shows a confirmation toast.
                if (position == 1)
                    SmsUtil.startSms(activity, null, content);
                else {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, content));
                    ToastUtils.showToast(R.string.copy_success, false);
                }
            }

        }).setCancelable(true, true).show();
    }


    /**
     * 加入会议
     *
     * @param listener 会议状态回调（进入会议/结束）
     */
    public void joinMeeting(MeetingParam meetingParam, final CommonMeetingStatusListener listener) {

        this.meetingParam = meetingParam;
        // Start-type params join by meeting number; every other param joins by the share room
        // code.
        boolean isStartMeeting = meetingParam instanceof StartMeetingParam;

        //拼装需要的会议加入参数
        ConferenceReq req = new ConferenceReq(meetingParam.getQsId(),
                meetingParam.getNickName(),
                isStartMeeting ? meetingParam.getMeetingNumber() : meetingParam.getSsRoomCode());
        req.setPreferredVoiceType(PreferredVoiceType.VOIP);
        //调用邀请成员处理回调
        req.setmInvitationCall(new IInvitationCall() {
            @Override
            public void inviteWithAttendList(Context context, HadInviteListBean bean,
                                             TangCallback<List<InvitePhoneBean>> tangCallback) {
                // The bean and callback from the SDK are not used; only the SDK-supplied context
                // is passed on to open the share dialog.
                onMeetingInvitation(context);

            }

            @Override
            public void onHadAttendCountChanged(int hadAttendCount) {

            }
        });


        // The room code entry is always visible; a password entry is added only when the password
        // is non-empty.
        List<ExtraInfo> infos = new ArrayList<>();
        ExtraInfo info = new ExtraInfo();
        info.setPropertyName(meetingParam.getActivity().getString(R.string.share_id));
        info.setPropertyValue(meetingParam.getSsRoomCode());
        info.setVisible(true);
        infos.add(info);

        if (!StringUtils.isEmpty(meetingParam.getPassword())) {
            ExtraInfo info1 = new ExtraInfo();
            info1.setPropertyName(meetingParam.getActivity().getString(R.string.share_password));
            info1.setPropertyValue(meetingParam.getPassword());
            info1.setVisible(true);
            infos.add(info1);
        }

        // Uses the same rule as the dialog: with a null or empty password the link omits the
        // password parameter.
        String shareUrl = meetingParam.getPassword() == null || "".equals(meetingParam.getPassword()) ?
                String.format("https://conference.example/join.html?num=%1s",
                        meetingParam.getSsRoomCode())
                :
                String.format("https://conference.example/join.html?num=%1s&password=%2s",
                        meetingParam.getSsRoomCode(),
                        SrcDesUtil.encryptData(meetingParam.getPassword()));

        ExtraInfo info1 = new ExtraInfo();
        info1.setPropertyName(meetingParam.getActivity().getString(R.string.share_link));
        info1.setPropertyValue(shareUrl);
        // The link entry is added last and kept hidden, typed as LINK rather than shown as a plain
        // property.
        info1.setVisible(false);
        info1.setType(ExtraInfo.TYPE.LINK);
        infos.add(info1);

        TangInterface.joinConference(meetingParam.getActivity(), req, infos, new TangCallback<String>() {
            @Override
            public void onCompleted(BaseResp baseResp) {
                // A true result reports in-meeting; any other result reports the meeting as ended.
                // The listener is called without a null check.
                if (baseResp.getResult())
                    listener.meetingStatusCallback(CommonMeetingStatusEnum.COMMON_MEETING_STATUS_INMEETING);
                else
                    listener.meetingStatusCallback(CommonMeetingStatusEnum.COMMON_MEETING_STATUS_END);

            }
        });

    }



    /**
     * 获取用户昵称
     */
    public String getName() {
        return getMeetingParam() == null ? "" : getMeetingParam().getNickName();
    }

    /**
     * 获取会议uid
     */
    public String getMeetingUid() {
        return getMeetingParam() == null ? "" : getMeetingParam().getSsMeetingId();
    }

    public MeetingParam getMeetingParam() {
        return meetingParam;
    }

    public String getMeetingNo() {
        return getMeetingParam() == null ? "" : getMeetingParam().getSsRoomCode();
    }

    public String getMeetingPassword() {
        // A null password is reported as "", the same as when no meeting param is set.
        return getMeetingParam() == null || getMeetingParam().getPassword() == null ? "" : getMeetingParam().getPassword();
    }
}
