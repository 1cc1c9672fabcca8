package com.leo.zoomhelper;

import android.content.Context;

import com.leo.commontools.ToastUtils;
import com.leo.zoomhelper.callback.CommonMeetingStatusListener;
import com.leo.zoomhelper.enums.CommonMeetingStatusEnum;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingError;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.StartMeetingParams;
import us.zoom.sdk.ZoomSDK;

/**
 * The Zoom engine's side of the app: the account signed in to it, the meeting it was handed, and
 * the start or join of that meeting in the Zoom SDK, whose states it reports as
 * CommonMeetingStatusEnum.
 */
public class ZoomHelper implements MeetingServiceListener {

    private static ZoomHelper zoomHelper;

    private String meetingNo;
    private CommonMeetingStatusListener meetingStatusListener;
    private boolean inMeeting;

    public static synchronized ZoomHelper instance() {
        if (zoomHelper == null) {
            zoomHelper = new ZoomHelper();
        }
        return zoomHelper;
    }

    /**
     * Signs in with the app's login token; an empty token can't sign in.
     */
    public boolean login(String token) {
        return ZoomSDK.getInstance().login(token);
    }

    public boolean isLoggedIn() {
        return ZoomSDK.getInstance().isLoggedIn();
    }

    /**
     * Signs out, leaving the meeting the account is in.
     */
    public boolean logout() {
        leaveMeeting(false);
        ZoomSDK.getInstance().logout();
        meetingNo = null;
        return true;
    }

    public String getMeetingNo() {
        return meetingNo;
    }

    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    /**
     * Starts (a StartMeetingParam, as host) or joins the meeting in the Zoom SDK; the states that
     * follow go to the listener. False when the SDK refuses it at once.
     */
    public boolean joinMeeting(MeetingParam param, CommonMeetingStatusListener listener) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        Context context = param.getActivity() != null ? param.getActivity() : zoomSDK.getContext();
        if (context == null) {
            showError(MeetingError.MEETING_ERROR_INVALID_ARGUMENTS);
            return false;
        }
        if (!zoomSDK.isInitialized()) {
            zoomSDK.initialize(context, null);
        }
        MeetingService meetingService = zoomSDK.getMeetingService();
        meetingService.removeListener(this);
        meetingService.addListener(this);
        meetingStatusListener = listener;
        meetingNo = param.getMeetingNumber();
        int result;
        if (param instanceof StartMeetingParam) {
            StartMeetingParams params = new StartMeetingParams();
            params.meetingNo = param.getMeetingNumber();
            params.password = param.getPassword();
            params.displayName = param.getNickName();
            params.topic = param.getTopic();
            params.noAudio = param.isNoAudio();
            params.noVideo = param.isNoVideo();
            result = meetingService.startMeetingWithParams(context, params);
        } else {
            JoinMeetingParams params = new JoinMeetingParams();
            params.meetingNo = param.getMeetingNumber();
            params.password = param.getPassword();
            params.displayName = param.getNickName();
            params.noAudio = param.isNoAudio();
            params.noVideo = param.isNoVideo();
            result = meetingService.joinMeetingWithParams(context, params);
        }
        if (result != MeetingError.MEETING_ERROR_SUCCESS) {
            showError(result);
            return false;
        }
        return true;
    }

    /**
     * Leaves the meeting, or ends it for everyone when the host asks to.
     */
    public void leaveMeeting(boolean end) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        if (meetingService != null) {
            meetingService.leaveCurrentMeeting(end);
        }
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        CommonMeetingStatusEnum status;
        switch (meetingStatus) {
            case MEETING_STATUS_CONNECTING:
                status = CommonMeetingStatusEnum.COMMON_MEETING_STATUS_CONNECTING;
                break;
            case MEETING_STATUS_INMEETING:
                inMeeting = true;
                status = CommonMeetingStatusEnum.COMMON_MEETING_STATUS_INMEETING;
                break;
            case MEETING_STATUS_FAILED:
                showError(errorCode);
                return;
            case MEETING_STATUS_IDLE:
                if (!inMeeting) {
                    status = CommonMeetingStatusEnum.COMMON_MEETING_STATUS_IDLE;
                    break;
                }
                status = CommonMeetingStatusEnum.COMMON_MEETING_STATUS_LEAVE;
                inMeeting = false;
                meetingNo = null;
                break;
            default:
                return;
        }
        if (meetingStatusListener != null) {
            meetingStatusListener.meetingStatusCallback(status);
        }
    }

    private void showError(int error) {
        switch (error) {
            case MeetingError.MEETING_ERROR_MEETING_NOT_EXIST:
            case MeetingError.MEETING_ERROR_INCORRECT_MEETING_NUMBER:
                ToastUtils.showToast(R.string.zm_meeting_not_exist);
                break;
            case MeetingError.MEETING_ERROR_PASSWORD_WRONG:
                ToastUtils.showToast(R.string.zm_meeting_password_wrong);
                break;
            case MeetingError.MEETING_ERROR_ALREADY_IN_MEETING:
                ToastUtils.showToast(R.string.can_not_join);
                break;
            default:
                ToastUtils.showToast(R.string.zm_meeting_join_failed);
        }
    }
}
