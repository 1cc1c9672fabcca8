/*
 * Decides whether to mute the local user after they join a meeting over VoIP, and turns changes in
 * the local user's audio state into local broadcasts. enterMeetingWithVoip starts VoIP and, for a
 * user with a positive UMS id, sets muteByVoipSqueak to 1 and runs dealVOIPSqueak. dealVOIPSqueak
 * mutes the user when another of their own box or PC endpoints already has audio. The
 * muteByVoipSqueak field gates dealVOIPSqueak, so that method does nothing until
 * enterMeetingWithVoip has set it.
 */
package com.cydelix.tangmeeting.meeting.audio;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;

public class AudioService {

    public static final String TAG = "tangphone";

    /**
     * Within this class only enterMeetingWithVoip sets this, and only to 1. Any other value makes
     * dealVOIPSqueak return at once.
     */
    public int muteByVoipSqueak = 0;//1,mute

    public void enterMeetingWithVoip() {
        //电话呼入时，话筒静音
        MainBusiness.getInstance().getMeetingPresenter().startVoip();
        CbTangUser cbTangUser = MainBusiness.getInstance().getconfMyUser();
        // With no local user, or a UMS id of 0 or less, the flag stays unset and no mute check
        // runs.
        if (cbTangUser != null && cbTangUser.getUmsUserId() > 0) {
            muteByVoipSqueak = 1;
            LogUtil.i(TAG, "enterMeetingWithVoip muteByVoipSqueak:" + muteByVoipSqueak);
            dealVOIPSqueak();
        }
    }

    /**
     * 处理VOIP状态下静音
     */
    public void dealVOIPSqueak() {
        LogUtil.i(TAG, "dealVOIPSqueak muteByVoipSqueak:" + muteByVoipSqueak);
        if (muteByVoipSqueak != 1) {
            return;
        }

        /**
         * 禁言者
         */
        if (MainBusiness.getInstance().isConferMute()) {
            LogUtil.i(TAG, "dealVOIPSqueak isConfernceMute");
            return;
        }

        CbTangUser mySelf = MainBusiness.getInstance().getconfMyUser();
        if (mySelf == null) {
            LogUtil.i(TAG, "dealVOIPSqueak mySelf is null");
            return;
        }

        UserListPresenter userListPresenter = MainBusiness.getInstance().getUserListPresenter();
        if (userListPresenter == null) {
            LogUtil.i(TAG, "dealVOIPSqueak userListPresenter is null");
            return;
        }

        // Other endpoints found by the user's two ids. Only box and PC entries affect the result,
        // and phone entries are passed over.
        CbTangUser[] clients = userListPresenter.getOtherClient(mySelf.getUserId(), mySelf.getUmsUserId());
        // Both flags start true, so with no box or PC endpoint listed the user stays unmuted. For
        // each kind any endpoint with a nonzero audio status clears its flag.
        boolean pc = true, box = true;
        for (CbTangUser c : clients) {
            if (c == null) {
                continue;
            }

            if (c.isBox()) {
                if (c.getAudioStatus() != CbTangUser.AudioStatus.none) {
                    box = false;
                }
            } else if (c.isPC()) {
                if (c.getAudioStatus() != CbTangUser.AudioStatus.none) {
                    pc = false;
                }
            } else if (c.isPhone()) {

            }
        }

        // Example: one PC endpoint whose audio status is not none sets pc to false, so the user is
        // muted. When no endpoints are listed, the code only logs and mutes nobody.
        if (box && pc) {//不考虑电话的状态
            LogUtil.i(TAG, "dealVOIPSqueak unMuteUser");
        } else {
            LogUtil.i(TAG, "dealVOIPSqueak muteUser");
            MainBusiness.getInstance().muteUser(mySelf.getUserId());
        }
    }

    /**
     * Acts only for the local user, and treats an oldStatus of 0 as meaning no audio before. It
     * sends "audio_my_opened" when audio opens from 0 and "audio_my_none" when it closes from a
     * nonzero status. A change from one open status to another sends nothing.
     */
    public void onUserAudioStatusChanged(CbTangUser user, long oldStatus) {
        if (user != null && user.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
            if (user.isAudioOpen() && oldStatus == 0L) {
                Intent intent = new Intent();
                intent.setAction("audio_my_opened");
                LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).sendBroadcast(intent);
            } else if (!user.isAudioOpen() && oldStatus != 0L) {
                Intent intent = new Intent();
                intent.setAction("audio_my_none");
                LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).sendBroadcast(intent);
            }
        }
    }
}
