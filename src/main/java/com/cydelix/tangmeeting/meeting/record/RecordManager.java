/*
 * Sends recording layout messages as customer messages, gated by isRecordStart. That gate requires
 * the arcEnabled config flag, an active conference, and customized data entry 45 reading
 * "started". Each event handler first checks the gate, then checks that the event concerns the
 * local user; the speaker, video and max-video events also require the main speaker role. Only
 * then does the handler pass a message bean to sendLayout.
 */
package com.cydelix.tangmeeting.meeting.record;

import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;

public class RecordManager {

    public static final String TAG = "RecordManager";


    public boolean isRecordStart() {
        if (!TangSdkApp.getQsConfig().arcEnabled()) {
            return false;
        }
        if (!MainBusiness.getInstance().isInConf()) {
            return false;
        }
        // TextUtils.equals accepts null, so missing data simply counts as not started.
        if (TextUtils.equals("started", MainBusiness.getInstance().getCustomizedData(45L))) {
            return true;
        }
        return false;
    }

    /**
     *  发送录制MPS消息
     * @param bean
     */
    public void sendLayout(IRecordMessageBean bean) {
        // The gate is repeated here, so callers that invoke sendLayout directly are also blocked
        // while recording is not started.
        if (!isRecordStart()) {
            return;
        }
        String data = bean.toMesssage();
        LogUtil.i(TAG, "sendLayout:" + data);
        // The serialized bean is sent as customer message 800.
        MainBusiness.getInstance().sendCustomerMessage(800L, data);
    }

    /**
     * 主讲者改变
     */
    public void onSpeakerChanged(Long userId) {
        if (!isRecordStart()) {
            return;
        }
        CbTangUser option = MainBusiness.getInstance().getconfMyUser();
        if (option != null) {
            // A message is sent only when the new speaker is the local user and that user holds
            // the main speaker role.
            if (userId == option.getUserId() && option.isRoleMainSpeaker()) {
                SpeakerChangedRecordMessageBean bean = new SpeakerChangedRecordMessageBean();
                bean.setUserId(userId);
                sendLayout(bean);
            }
        }
    }

    /**
     * 共享屏幕
     * @param insId
     */
    public void onShareDesktop(Long masterId,Long insId) {
        if (!isRecordStart()) {
            return;
        }
        CbTangUser option = MainBusiness.getInstance().getconfMyUser();
        // Desktop sharing requires only that the local user is the sharing master; no role check
        // applies.
        if (option != null && masterId == option.getUserId()) {
            DesktopRecordMessageBean bean = new DesktopRecordMessageBean();
            bean.setInstanceId(insId);
            sendLayout(bean);
        }
    }

    /**
     * 共享视频
     * @param user
     */
    public void onShareVideo(CbTangUser user) {
        if (!isRecordStart()) {
            return;
        }
        CbTangUser option = MainBusiness.getInstance().getconfMyUser();
        if (option != null) {
            // Requires the local user, the main speaker role and an active video share. The bean
            // carries the local user's video instance id.
            if (user.getUserId() == option.getUserId() && option.isRoleMainSpeaker() && user.isVideoShare()) {
                ShareVideoMessageBean bean = new ShareVideoMessageBean();
                bean.setId(MainBusiness.getInstance().getVideoInstanceId(option.getUserId()));
                sendLayout(bean);
            }
        }
    }

    /**
     * 显示某个人的视频画面
     * @param userId
     */
    public void onShowMaxVideo(long userId) {
        if (!isRecordStart()) {
            return;
        }
        CbTangUser option = MainBusiness.getInstance().getconfMyUser();
        if (option != null) {
            if (userId == option.getUserId()
                    && option.isRoleMainSpeaker()) {
                // The bean is sent without taking any value from userId.
                ShowVideoMessageBean bean = new ShowVideoMessageBean();
                sendLayout(bean);
            }
        }
    }
}
