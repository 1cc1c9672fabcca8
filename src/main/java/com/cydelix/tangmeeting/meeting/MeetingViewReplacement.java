/*
 * Supplies a MeetingContract.View whose methods do nothing, so presenter calls have a target when
 * no real meeting screen is attached. Every void method ignores its arguments, and the methods
 * that return a value return false or null.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.tangmeeting.bean.CallErrorBean;
import com.cydelix.tangmeeting.components.DialogConfig;
import com.cydelix.tangmeeting.meeting.menu.BottomMenuItem;

/**
 * 空实现的 view，供 presenter 调用
 */
public class MeetingViewReplacement implements MeetingContract.View {
    /**
     * The presenter is not kept, so this view never calls back into it.
     */
    @Override
    public void setPresenter(MeetingContract.Presenter presenter) {

    }

    @Override
    public void showTip(int type, String content) {

    }

    @Override
    public void showTimerAlert(String content) {

    }

    @Override
    public void showTimerAlert(String title, int closeTime) {

    }

    @Override
    public void showConfFullDialog() {

    }

    @Override
    public void showOnlineServiceTip() {

    }

    @Override
    public void hideOnlineServiceTip() {

    }

    @Override
    public void showQsAlertDialog(DialogConfig builder) {

    }

    @Override
    public void reconnect() {

    }

    /**
     * Call errors are dropped; the meeting is not left through this view.
     */
    @Override
    public void exitMeetingWithCallError(CallErrorBean bean) {

    }

    @Override
    public void onMeetingStateChanged(int state) {

    }

    @Override
    public void onMediaRestore() {

    }

    @Override
    public void onConfMuteStatusChanged(boolean open) {

    }

    @Override
    public void onDesktopShareStopped() {

    }

    /**
     * Join failures are dropped along with the error code and server domain.
     */
    @Override
    public void onJoinConfFailed(int errorCode, String serverDomain) {

    }

    @Override
    public void startShareMyVideo(boolean shareScreen) {

    }

    @Override
    public void stopShareMyVideo() {

    }

    /**
     * Preview parameters are discarded and no camera is opened here.
     */
    @Override
    public void previewVideoBeforeShare(String token, boolean isFrontCamera, boolean screenShare) {

    }

    @Override
    public void checkCountDown() {

    }

    @Override
    public void initAudioMenu() {

    }

    @Override
    public void showSelfMuteAlert() {

    }

    @Override
    public void cancelCountDown() {

    }

    /**
     * Always reports that no alert was shown.
     */
    @Override
    public boolean showAlert(String content) {
        return false;
    }

    @Override
    public void showPermissionAlert(String permission) {

    }

    @Override
    public void showUserList() {

    }

    @Override
    public void updateAudioBtnAndMenu(CbTangUser.PropertyChangeType propertyChangeType) {

    }

    /**
     * PSTN change requests are accepted and ignored, and no number is shown.
     */
    @Override
    public void showPstnChanging(String number) {

    }

    @Override
    public void hidePstnChanging() {

    }

    @Override
    public void changeToPstn() {

    }

    @Override
    public void updateLoudspeakerStatus(boolean usingHeadset) {

    }

    @Override
    public void closePage() {

    }

    /**
     * The context is ignored and nothing is minimized.
     */
    @Override
    public void minimize(Context context) {

    }

    @Override
    public void onExtendMeeting(long l) {

    }

    @Override
    public void hideSharePointer() {

    }

    @Override
    public void showVideoTip(boolean show) {

    }

    @Override
    public void hideVideoTip() {

    }

    @Override
    public void closeUserList(boolean anim) {

    }

    @Override
    public void closeAudioAnim() {

    }

    @Override
    public void showAudioChoose(boolean show, String message) {

    }

    /**
     * Returns null, so callers reading the calling number must handle a missing value.
     */
    @Override
    public String getCallingNumber() {
        return null;
    }

    @Override
    public void changeScreenOrientation(int screenOrientationType) {

    }

    @Override
    public void registerVideoSignObserver() {

    }

    @Override
    public void showNotification() {

    }

    @Override
    public void onUserRemoved(long l) {

    }

    /**
     * Returns null rather than a STATE, so callers must not assume a hand-up state exists. The
     * setter below discards its value, so a later read still gives null.
     */
    @Override
    public BottomMenuItem.STATE getHandupItemState() {
        return null;
    }

    @Override
    public void setHandupItemState(BottomMenuItem.STATE state) {

    }
}
