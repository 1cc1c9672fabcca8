package com.cydelix.tangmeeting.meeting.list;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.bean.ConventionBean;

import java.util.ArrayList;

/**
 * 分组成员列表界面的契约类，详见{@link IView}、{@link IPresenter}
 */
public interface UserListContractV2 {

    interface View extends IView<Presenter> {

        void showMeetingInfoPage(MeetingInfoResp resp);

        void closePage();

        void showErrorTip(String message);

        void hideErrorTip();

        void onUserNumChanged(int count);

        void showCount(int onlineNum, int allNum);

        boolean kickOut();

        void setKickOut(boolean kickOut);

        void addAllGroupList(ArrayList<ConventionBean> allList);

        void updateMenu();
    }

    interface Presenter extends IPresenter {

        void initUserList();

        CbTangUser getUserById(long userId);

        void addUser(CbTangUser user);

        void removeUser(CbTangUser user);

        void onUserPorpertyChanged(CbTangUser user);

        void updateMenu();

        void transferMasterRole();

        void meetingStatusChange(String meetingModel);

        void hasNewMessage(long userId, boolean hasNew);

        void vedioBtnClicked(int position);

        void voiceBtnClicked(int position);

        void onMeetingInfoAccessed(MeetingInfoResp resp);

        void onSessionErrorHandle(String sessionId, String internalError);
    }
}
