/*
 * Provides a UserListContract.View that holds a user list without any visible screen. It returns
 * the stored list, a fresh UserListAdapter and the meeting presenter taken from the MainBusiness
 * singleton, and reports kickOut as false. Every other callback has an empty body, so presenter
 * calls to it update nothing.
 */
package com.cydelix.tangmeeting.meeting.list;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.meeting.MeetingContract;

import java.util.ArrayList;
import java.util.List;

public class UserListViewReplacement implements UserListContract.View {

    /**
     * Stored by reference from the constructor or setUserList, so getUserList returns the caller's
     * own list and later changes to it show through.
     */
    public List<CbTangUser> userList;

    public void setUserList(ArrayList<CbTangUser> userList) {
        this.userList = userList;
    }

    public UserListViewReplacement(List<CbTangUser> userList) {
        this.userList = userList;
    }

    @Override
    public UserListAdapter getUserListAdapter() {
        // A new adapter is created on every call, so two calls give two separate adapters.
        return new UserListAdapter();
    }

    @Override
    public List<CbTangUser> getUserList() {
        return userList;
    }

    @Override
    public void setPresenter(UserListContract.Presenter mPresenter) {

    }

    @Override
    public void setUsers(List<CbTangUser> userList) {

    }

    @Override
    public void onUserNumChanged(int userNum) {

    }

    @Override
    public void onConferMuteStatusChanged(boolean conferMuteStatus) {

    }

    @Override
    public void showCount(int userCount, int onlineCount) {

    }

    @Override
    public void showErrorTip(String errorTip) {

    }

    @Override
    public void showNormalTip(String tip, int type) {

    }

    @Override
    public void hideErrorTip() {

    }

    @Override
    public void hideNormalTip(int type) {

    }

    @Override
    public void updateMenu() {

    }

    @Override
    public void dismissUserActionMenu() {

    }

    @Override
    public void showQsDialog() {

    }

    @Override
    public void cancelQsDialog() {

    }

    @Override
    public void showQsToast(String toastTip) {

    }

    @Override
    public void updateLoudSpeakerStatus(boolean onOrOff) {

    }

    @Override
    public MeetingContract.Presenter getMeetingPresenter() {
        // Looked up on each call rather than stored, so it is whatever the singleton returns at
        // that moment.
        return MainBusiness.getInstance().getMeetingPresenter();
    }

    @Override
    public void onConfLockChanged(boolean isLock) {

    }

    @Override
    public void onSyncOrMonitorChanged(boolean isHostControl, boolean isMutePlay) {

    }

    @Override
    public void showMeetingInfoPage(MeetingInfoResp meetingIdInfo) {

    }

    @Override
    public void setKickOut(boolean isKickOut) {

    }

    @Override
    public boolean kickOut() {
        // Reports not kicked out regardless of setKickOut, which keeps no state.
        return false;
    }

    @Override
    public void onCallFailed(long id, long reason) {

    }

    @Override
    public void releaseResource() {

    }

    @Override
    public void showNoVacancyMessage() {

    }
}
