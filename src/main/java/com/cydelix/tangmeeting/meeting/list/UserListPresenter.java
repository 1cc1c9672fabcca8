/*
 * Keeps the meeting's attendee list for the user-list screen in step with the conference SDK, and
 * carries out the mute, dial, bind and role actions the screen triggers. initUserList rebuilds the
 * shared userList from MainBusiness in a fixed group order and keeps this client at index 0. After
 * that, addUser, removeUser and onUserPropertyChanged patch the same list in place and send
 * matching item-level notifications to the adapter. Each user is tagged with a group number by
 * classify, and incremental inserts compare that number, so rows land where a full rebuild would
 * put them. showCount recomputes the headline counts after most changes, and some helpers send
 * requests that update names, invitation links and roles later.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.ConferenceVipsCallback;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.util.DateUtil;
import com.cydelix.db.bean.BeanContact;
import com.cydelix.db.dao.DaoContactLocal;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.req.ContactsByMobileReq;
import com.cydelix.http.biz.resp.ContactsByMoileResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.InviteeBean;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;
import com.cydelix.tangmeeting.share.ShareModel;
import com.cydelix.tangmeeting.share.ShareType;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SessionError;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the list's presenter and also receives VIP lists from MainBusiness; userList and
 * adapter belong to the view, and this class mutates them directly.
 */
public class UserListPresenter implements UserListContract.Presenter, ConferenceVipsCallback {


    public final String TAG = UserListPresenter.class.getSimpleName();
    public UserListContract.View mView;
    //与会人列表
    public List<CbTangUser> userList;
    //用来管理界面展示与会人列表
    public UserListAdapter adapter;
    //呼叫的手机号与联系人的对应关系
    public Map<String, BeanCollection> phoneNameMap;
    //邀请人列表
    public List<InviteeBean> invitees;
    //记录上一个发言人
    public long preSpeakerId = -1;
    //提示是否已经关闭
    public boolean tipHasClosed = false;

    //当前会议是否正在同步或监看桌面视频
    public boolean isSyncOrMonitorOn = false;

    /**
     * Kept in a field so the same observer instance stays registered with ControlService; it
     * refreshes every row and the menu when the sync mode changes.
     */
    public Observer syncModeObserver;


    /**
     * Holds the MCU video-room row plus its call-in MCU equipment, so the equipment count shown on
     * the room row is size minus one.
     */
    public List<CbTangUser> mcuList;

    /**
     * UMS user ids in VIP order; classify uses them to tag VIPs, and both the initUserList sort
     * and addUser's VIP tie-break use their index.
     */
    public List<Long> conferenceVips;

    /**
     * Takes the list and adapter from the fragment, so changes here show on screen only after an
     * adapter notification. Registers for VIP callbacks before any list is built.
     */
    public UserListPresenter(UserListFragment mView) {
        this.mView = mView;
        mView.setPresenter(this);
        adapter = mView.getUserListAdapter();
        userList = mView.getUserList();
        invitees = new ArrayList<>();
        phoneNameMap = new HashMap<>();
        mcuList = new ArrayList<>();
        conferenceVips = new ArrayList<>();
        MainBusiness.getInstance().addConferenceVipsCallback(this);
    }

    /**
     * Re-binds to a recreated view, whose adapter and list replace the old references; later
     * mutations go to the new list.
     */
    public void setView(UserListContract.View view) {
        this.mView = view;
        adapter = mView.getUserListAdapter();
        userList = this.mView.getUserList();
    }

    /**
     * Only non-null notifications trigger a refresh; a null arg is just logged.
     */
    public void observeSyncModeChange() {
        syncModeObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                LogUtil.i(TAG, "observe sync mode changed: " + arg);
                if (arg != null) {
                    notifyAllUserList();
                    updateMenu();
                }
            }
        };
        // Registration happens only when this method is called, not in the constructor.
        ControlService.getService().observeSyncModeChanged(syncModeObserver);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * Returns the live list, not a copy, so callers see and can change the presenter's rows.
     */
    public List<CbTangUser> getUserList() {
        return userList;
    }

    /**
     * Full rebuild: collects SDK users into per-group buckets, then appends the buckets in display
     * order. Un-joined phone rows from the previous list survive the rebuild.
     */
    @Override
    public void initUserList() {
        // Without the local user there is nothing to classify against, so the list is left as it
        // was.
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        if (myUser == null) return;
        boolean showList = myUser.hasShowUserListRole();
        LogUtil.i(TAG, "---> show list:" + showList);
        // Must run before userList.clear(), because it reads the un-joined phone placeholders from
        // the current list; they are re-appended at the end for masters.
        List<CbTangUser> phoneUsers = getAllPhoneUser();
        LogUtil.i(TAG, "phone-->" + phoneUsers.size());
        // mcuList is rebuilt from scratch together with the list, so an MCU removed since the last
        // build does not linger.
        userList.clear();
        mcuList.clear();

        // Without the show-list role, the only rows collected are those in groups 0 to 13 (self,
        // own clients, hosts, speakers, VIPs); every other group is dropped by the showList check
        // below.
        if (showList) {
            hideNormalTip(UserListTip.TYPE_HIDE_ATTENDEE);
        } else {
            showConfSetTip();
        }

        // SDK user count; it is also the starting point for the count shown in the header,
        // adjusted further below.
        int size = MainBusiness.getInstance().getConfUserSize();
        // 主讲人和主持人
        List<CbTangUser> boss = new ArrayList<>();
        // 自己账号的其他客户端，PC排在前面
        List<CbTangUser> otherClients = new ArrayList<>();
        // VIP
        List<CbTangUser> vipList = new ArrayList<>();
        // 共享视频的盒子
        List<CbTangUser> videoShareUsers = new ArrayList<>();
        // 共享视频的其他客户端
        List<CbTangUser> webShareUsers = new ArrayList<>();
        // 未共享视频的盒子
        List<CbTangUser> boxUsers = new ArrayList<>();
        // 其他与会人
        List<CbTangUser> otherAttendUsers = new ArrayList<>();

        // 用户名就是手机号的电话与会人
        List<CbTangUser> newMaster = new ArrayList<>();
        // Both counters are taken off the SDK count later: control-master users never get a row,
        // and duplicates are SDK phone users already shown by a placeholder.
        int controlMasterCount = 0;
        int duplicateCount = 0;
        for (int i = 0; i < size; i++) {
            CbTangUser user = MainBusiness.getInstance().getUserByIndex(i);
            // A user who is sharing video is switched to showing video before grouping.
            if (user.isVideoShare()) {
                user.setShowVideo(true);
            }
            // Control-master users are skipped entirely and do not count as attendees.
            if (user.isControlMaster()) {
                controlMasterCount++;
                LogUtil.i(TAG, "is control master, continue");
                continue;
            }

            // classify also stores the group on the user, which addUser relies on for later
            // inserts.
            int group = classify(user);

            // Self goes to index 0, which getMySelf relies on.
            if (group == 0) {
                userList.add(0, user);
            } else if (group == 2) {
                // Group 2 (own PC) goes to the front of otherClients and group 3 goes to the back,
                // so a PC comes before other devices of the same account.
                otherClients.add(0, user);
            } else if (group == 3) {    //自己账号的其他设备
                otherClients.add(user);
            } else if (group == 10) {
                // Speakers (group 10) go ahead of hosts (group 12) and set preSpeakerId; a host
                // sets it only if it is also the main speaker.
                boss.add(0, user);
                preSpeakerId = user.getUserId();
            } else if (group == 12) {
                boss.add(user);
                if (user.isRoleMainSpeaker()) {
                    preSpeakerId = user.getUserId();
                }
            } else if (group == 13) {
                vipList.add(user);
            } else if (showList) {
                if (group == 15) {
                    // MCU单独处理
                    mcuList.add(user);
                } else if (group == 20) {
                    videoShareUsers.add(user);
                } else if (group == 25) {
                    webShareUsers.add(user);
                } else if (group == 30) {
                    boxUsers.add(user);
                } else {
                    if (user.isPhoneUser()) {//电话用户
                        // 用户名就是手机号时，根据手机号查询联系人名称
                        if (myUser.isRoleMaster()) {
                            // For a master only, a caller whose name equals its number after
                            // country-code removal is queued for a contact-name lookup.
                            if (Util.removeCountryCode(user.getUserName()).equals(Util.removeCountryCode(user.getPhoneNumber()))) {
                                newMaster.add(user);
                            }
                        }

                        if (!user.isRoleCommon()) {
                            user.setRoles(1L);
                        }
                        boolean duplicate = false;
                        // 是否与未接入的呼出电话号码重复
                        if (phoneUsers.size() > 0 && !TextUtils.isEmpty(user.getPhoneNumber())) {
                            // An SDK phone user counts as a duplicate when its number contains a
                            // held placeholder's number without country code. For example, an SDK
                            // number +86139… contains the placeholder's 139…, so the SDK row is
                            // dropped and the placeholder stays.
                            for (CbTangUser item : phoneUsers) {
                                if (TextUtils.isEmpty(item.getPhoneNumber())) {
                                    continue;
                                }
                                if (user.getPhoneNumber().contains(Util.removeCountryCode(item.getPhoneNumber()))) {
                                    duplicate = true;
                                    duplicateCount++;
                                    break;
                                }
                            }
                        }
                        // 重复的和停靠中的电话不添加
                        if (duplicate || user.getAudioStatus() == CbTangUser.AudioStatus.pstnCalling) {
                            // Both duplicates and parked (pstnCalling) phone users skip
                            // otherAttendUsers and never get a row.
                            continue;
                        }
                    }
                    otherAttendUsers.add(user);

                    // Sends a lookup with the names collected so far; the request is asynchronous
                    // and does not change this loop.
                    if (!newMaster.isEmpty()) {
                        updateNameByMobile(newMaster);
                    }
                }
            }
        }

        // Set to 1 when a host or speaker is itself the MCU room; the room then already has a row
        // in boss and is not appended again in step 3.
        int bossHasMcuRoom = 0;

        //主讲人和主持人中的MCU会议室
        for (CbTangUser user : boss) {
            // Only the first MCU room among boss is added to mcuList.
            if (user.isMcuRoom()) {
                mcuList.add(user);
                bossHasMcuRoom = 1;
                break;
            }
        }

        //VIP按照VIP列表顺序排序
        Collections.sort(vipList, new Comparator<CbTangUser>() {
            @Override
            public int compare(CbTangUser user1, CbTangUser user2) {
                // VIPs reached group 13 only through conferenceVips.contains, so both indices are
                // non-negative. With VIP order [7, 3], UMS 7 gets index 0 and sorts ahead of UMS 3
                // at index 1.
                int first = conferenceVips.indexOf(user1.getUmsUserId());
                int second = conferenceVips.indexOf(user2.getUmsUserId());
                return first - second;
            }
        });

        //1:自己的其他客户端
        userList.addAll(otherClients);

        //2:主讲人、主持人、VIP
        userList.addAll(boss);
        // Final order: self, own clients, speakers and hosts, VIPs, MCU room, video-sharing boxes,
        // video-sharing web clients, idle boxes, other attendees, then (for masters) un-joined
        // phone placeholders.
        userList.addAll(vipList);

        //3:MCU视频会议室
        if (mcuList.size() > 0 && bossHasMcuRoom == 0) {
            // Only one MCU room row is shown; the equipment entries in mcuList are represented by
            // the count passed to setMcuSize.
            for (CbTangUser mcu : mcuList) {
                if (mcu.isMcuRoom()) {
                    LogUtil.i(TAG, "UserName --> " + mcu.getUserName());
                    userList.add(mcu);
                    break;
                }
            }
        }
        //4:共享视频的盒子和其他客户端
        userList.addAll(videoShareUsers);
        userList.addAll(webShareUsers);
        //5:未共享视频的盒子
        userList.addAll(boxUsers);
        //6:其他与会人
        userList.addAll(otherAttendUsers);

        //7:(管理员可见)呼出电话联系人
        if (getMySelf().isRoleMaster()) {
            // Un-joined phone placeholders are shown only to masters; for others they disappear
            // after this rebuild.
            userList.addAll(phoneUsers);
        }

        // The MCU room is taken off the user count, and setMcuSize gets the number of equipment
        // entries, for example 3 entries in mcuList give 2.
        if (mcuList.size() > 0) {
            size--;
            adapter.setMcuSize(mcuList.size() - 1);
        }

        LogUtil.i("tangphone", "--> user size:" + userList.size() + ", repeatPstnCount:" + duplicateCount);
        notifyAllUserList();

        // Example: 10 SDK users with a non-empty mcuList become 9, and then 2 duplicate phones and
        // 1 control master leave 6 attendees; the second showCount value adds the held phone
        // placeholders.
        int conferenceUserCount = size - duplicateCount - controlMasterCount;

        mView.onUserNumChanged(conferenceUserCount);
        mView.showCount(conferenceUserCount, conferenceUserCount + phoneUsers.size());
    }


    /**
     * Only acts when my own audio is not yet open; it merges a PSTN phone row with the given
     * number into my user.
     */
    public void bindPhoneUser(String number) {
        if (getMySelf().isAudioOpen()) {
            return;
        }
        // Numbers are compared without country code on both sides.
        for (CbTangUser user : userList) {
            if (user.isPhoneUser() && user.isAudioPstn() && TextUtils.equals(Util.removeCountryCode(user.getPhoneNumber()), Util.removeCountryCode(number))) {
                LogUtil.i(TAG, "bind phone user");
                int result = MainBusiness.getInstance().bindPhoneUser(getMySelf().getUserId(), user.getUserId());
                // Only on a 0 result is the phone row removed; the loop then stops, which keeps
                // the removal from tripping the for-each iterator.
                if (result == 0) {
                    userList.remove(user);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    // 分组值越小在列表中越靠前
    private int classify(CbTangUser user) {
        // First match wins, in this order: self 0, own PC 2 or other own device 3, non-phone host
        // 12, exact speaker role 10, VIP 13, MCU 15, sharing box 20, sharing web 25, idle box 30,
        // un-joined or parked phone 50, anything else 40. A smaller group sorts earlier, so for
        // example a VIP who is also a host gets 12.
        int group;
        long myUserId = MainBusiness.getInstance().getconfMyUserId();
        long myUmsUserId = MainBusiness.getInstance().getconfMyUser().getUmsUserId();

        // Own other clients match only when my UMS id is non-zero, so users with no UMS id are
        // never mistaken for my devices.
        if (user.getUserId() == myUserId) {// 自己
            group = 0;
        } else if (myUmsUserId != 0 && user.getUmsUserId() == myUmsUserId) {// 自己的其他客户端
            if (user.isPC()) {
                group = 2;
            } else {
                group = 3;
            }
        } else if (user.isRoleMaster() && user.getUserType() != CbTangUser.UserType.phone) {//主持人
            group = 12;
        } else if (user.getRoles() == CbTangUser.Role.ROLE_SPEAKER) {//主讲人
            group = 10;
        } else if (conferenceVips.contains(user.getUmsUserId())) {//VIP类型
            group = 13;
        } else if (user.isMcu()) {// 呼入的会控
            group = 15;
        } else if (user.isBox() && user.isVideoShare()) {// 共享视频盒子
            group = 20;
        } else if (!user.isBox() && user.isVideoShare()) {// 共享视频web
            group = 25;
        } else if (user.isBox() && !user.isVideoShare()) {// 盒子并且停止共享
            group = 30;
        } else if (user.isPhoneUser() && (!user.isAudioOpen() || user.getAudioStatus() == CbTangUser.AudioStatus.pstnCalling)) {// 未接入或停靠中的电话与会人
            group = 50;
        } else {
            group = 40;
        }
        user.setGroup(group);
        return group;
    }

    /**
     * Used when the screen is restored: rebuilds the list, refreshes the count with showCount, and
     * re-reports failed calls.
     */
    public void initUserListForRestore() {
        initUserList();

        int num = userList.size();
        LogUtil.i("tangphone", "--> user size:" + num);

        adapter.notifyDataSetChanged();
        showCount();

        mView.onUserNumChanged(MainBusiness.getInstance().getConfUserSize());

        // Walks back to index 1 and never reaches index 0, where self sits. Phone rows that are
        // not joined, not calling, and not marked with the un-joined text are reported as failed
        // calls.
        for (int i = num - 1; i > 0; i--) {
            final CbTangUser user = userList.get(i);

            if (user.isPhoneUser() && !user.isAudioOpen() && !user.isCalling() && !TextUtils.equals(user.getCallResult(), TangSdkApp.getAppContext().getString(R.string.gnet_meeting_un_join)) ) {
                    mView.onCallFailed(user.getUserId(), 10000L);
            }
        }
    }


    /**
     * Run after joining. A master with no main speaker takes the speaker role, sets customize
     * data, and may hand the host role to another master. It then records the main speaker in
     * ControlService.
     */
    public void checkUserListStatus() {
        LogUtil.i("tangphone", "--> allowpv:" + TangSdkApp.getmCmdLine().isAllowPV());
        if (getMySelf().isRoleMaster() && MainBusiness.getInstance().getConfMainSpeaker() == null) {
            // 主持人且没有主讲人时，自己成为主讲人
            MainBusiness.getInstance().addUserRole(MainBusiness.getInstance().getconfMyUserId(), CbTangUser.Role.ROLE_SPEAKER);
        }
        StatUtil.trackIsHost(getMySelf().isRoleMaster());

        // setCustomizeData(9L, "1") is sent before degradeMySelf, so it happens even if the host
        // role is then handed over.
        if (getMySelf().isRoleMaster()) {// 管理员进入
            LogUtil.i("tangphone", "--> set host joined");
            MainBusiness.getInstance().setCustomizeData(9L, "1");
            degradeMySelf();
        }

        // A main speaker who is not a master becomes preSpeakerId; a master who is main speaker
        // only updates ControlService.
        CbTangUser mainSpeaker = getMainSpeaker();
        if (mainSpeaker != null && !mainSpeaker.isRoleMaster()) {
            updatePreSpeaker(getMainSpeakerUserId());
        }
        if (mainSpeaker != null) {
            ControlService.getService().setMainSpeakerId(mainSpeaker.getUserId());
        }
        updateTip();
    }

    /**
     * The mute tip shows only when all four hold: active speaking not allowed, host not joined, my
     * audio on PSTN, and muted. Otherwise it is hidden.
     */
    private void updateTip() {
        // 不允许主动发言提示
        if (!TangSdkApp.getmCmdLine().isAllowPV() && !MainBusiness.getInstance().isHostJoined() && getMySelf().isAudioPstn() && getMySelf().isAudioMute()) {
            showNormalTip(TangSdkApp.getAppContext().getString(R.string.gnet_not_allowpv_tip_text), UserListTip.TYPE_MUTE);
        } else {
            hideNormalTip(UserListTip.TYPE_MUTE);
        }
    }

    /**
     * Hands the master role to the first other master found near the top of the list and marks the
     * meeting presenter as degraded.
     */
    private void degradeMySelf() {
        // 列表前几位中已有其他主持人时，把自己的主持人角色交给对方
        LogUtil.i("tangphone", "--> degrade myself");
        CbTangUser user;
        // size is capped at 5, and the loop exits once i passes size - 1. Indices 0 through 5 are
        // therefore checked when the list is long enough, or every index for a list of 3.
        if (userList.size() > 1) {// 列表里不止自己
            int size = userList.size() > 10 ? 10 : userList.size();
            if (size > 5) {
                size = 5;
            }
            for (int i = 0; i < userList.size(); i++) {
                user = userList.get(i);
                if (user.isRoleMaster() && getMySelf().getUserId() != user.getUserId()) {
                    LogUtil.i("tangphone", "--> degrade myself, userId=" + user.getUserId());
                    MainBusiness.getInstance().switchUserRole(getMySelf().getUserId(), user.getUserId(), CbTangUser.Role.ROLE_MASTER);

                    mView.getMeetingPresenter().setDegradedMySelf(true);
                    break;
                }
                if (i > size - 1) {
                    break;
                }
            }
        }
    }

    /**
     * Skipped once the user has closed the tip. In max mode only non-masters see it; otherwise
     * everyone does.
     */
    private void showConfSetTip() {
        // 隐藏与会人提示
        if (getMySelf() != null && !tipHasClosed) {
            if (TangSdkApp.getmCmdLine().isMax()) {
                if (!getMySelf().isRoleMaster()) {
                    showNormalTip(TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants_max_common), UserListTip.TYPE_HIDE_ATTENDEE);
                }
            } else {
                showNormalTip(TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants), UserListTip.TYPE_HIDE_ATTENDEE);
            }
        }
    }

    /**
     * Returns the first master in list order, or null when no row holds the role.
     */
    public CbTangUser getConfMaster() {
        for (CbTangUser user : userList) {
            if (user.isRoleMaster()) {
                return user;
            }
        }
        return null;
    }

    /**
     * @description 记录当前呼叫的手机号码及对应的联系人名称
     */
    public void addMultiCall(List<BeanCollection> multiCall, boolean dbContacts) {
        // Resolves each number's display name: a name already in phoneNameMap wins, and the local
        // contact database is used only when dbContacts is true.
        for (BeanCollection cbTangUser : multiCall) {
            boolean inMemory = false;
            if (phoneNameMap.containsKey(cbTangUser.getPhone())) {
                cbTangUser.setName(phoneNameMap.get(cbTangUser.getPhone()).getName());
                inMemory = true;
            }

            if (!inMemory && dbContacts) {
                BeanContact contactBean =
                        DaoContactLocal.getInstance().getContactByPhoneNumber(cbTangUser.getPhone());
                if (contactBean != null) {
                    cbTangUser.setName(contactBean.getName());
                }
            }

            //将手机号 0 开头的去掉
            String offPhone = Util.removeCountryCode(cbTangUser.getPhone()).replaceFirst("^0*", "");
            // The key is the country-code-stripped number with its leading zeros removed (for
            // example "0123" becomes "123"), which is why isMultiCallMobile also tries suffix
            // matches.
            phoneNameMap.put(offPhone, cbTangUser);
        }
    }

    /**
     * Always returns an empty list.
     */
    private List<CbTangUser> getInvitees() {
        List<CbTangUser> headList = new ArrayList<>();
        return headList;
    }

    /**
     * Replaces the invitee list. An empty list returns before the adapter refresh, so no offline
     * rows are added.
     */
    public void setInviteeList(List<InviteeBean> inviteeList) {
        invitees = inviteeList;
        if (invitees.size() == 0) {
            return;
        }

        //虚拟用户的userId
        long invitteId = 0;
        // Offline invitees get sequential ids 0, 1, 2…; spaces are removed from mobiles so match
        // compares plain digits.
        for (InviteeBean invitee : invitees) {
            invitee.setId(invitteId++);// 虚拟user_id
            invitee.setMobile(invitee.getMobile().trim().replaceAll(" ", ""));
        }

        //遍历现有用户列表将被邀请人与现有人匹配
        for (CbTangUser user : userList) {
            // Each invitee matches at most one user, because matched ones are skipped. The matched
            // invitee takes that user's real id.
            for (InviteeBean invitee : invitees) {
                if (invitee.isOnline()) {
                    continue;
                }

                // Email takes precedence: when both sides have an email, the numbers are never
                // compared.
                if (match(invitee, user)) {
                    invitee.setOnline(true);
                    invitee.setId(user.getUserId());
                }
            }
        }

        //将离线的被邀请人加入到与会人列表中
        for (InviteeBean invitee : invitees) {
            // Invitees still unmatched become offline common phone rows at the end of the list.
            if (invitee.isOnline()) {
                continue;
            }
            // The new row uses the invitee's id, which is the sequential one from the first loop.
            CbTangUser inviteeUser = new CbTangUser();
            inviteeUser.setUserId(invitee.getId());
            inviteeUser.setUserName(invitee.getName());
            inviteeUser.setMobile(invitee.getMobile());
            inviteeUser.setUserType(CbTangUser.UserType.phone);
            inviteeUser.setCalling(false);
            inviteeUser.setRoles(CbTangUser.Role.ROLE_COMMON);
            inviteeUser.setOnline(false);
            userList.add(inviteeUser);

        }

        adapter.notifyDataSetChanged();
    }

    private boolean match(InviteeBean invitee, CbTangUser user) {
        // The email branch decides alone when both emails are non-null; only then does mobile, and
        // next phoneNumber against the invitee's mobile, get checked.
        if (user.getEmail() != null && invitee.getEmail() != null) {
            return user.getEmail().equals(invitee.getEmail());
        } else if (user.getMobile() != null && invitee.getMobile() != null) {
            return user.getMobile().equals(invitee.getMobile());
        } else if (user.getPhoneNumber() != null && invitee.getMobile() != null) {
            return user.getPhoneNumber().equals(invitee.getMobile());
        } else {
            return false;
        }
    }

    //判断电话是否在已呼叫的电话列表中
    public boolean isMultiCallMobile(CbTangUser mCollectionUser) {
        LogUtil.d(TAG, "CbTangUser[phoneNumber] ====> " + mCollectionUser.getPhoneNumber());
        // Tries the raw number, then the number without country code, then whether the number ends
        // with any key. The suffix check catches keys with their leading zeros removed.
        boolean isMultiCallMobile = phoneNameMap.containsKey(mCollectionUser.getPhoneNumber()) || phoneNameMap.containsKey(Util.removeCountryCode(mCollectionUser.getPhoneNumber()));
        if (!isMultiCallMobile) {
            for (String s : phoneNameMap.keySet()) {
                LogUtil.d(TAG, "phoneNameMap[key] ====> " + s);
                if (mCollectionUser.getPhoneNumber().endsWith(s)) {
                    return true;
                }
            }
        }
        return isMultiCallMobile;
    }


    //取出所有未接入的电话与会人
    private List<CbTangUser> getAllPhoneUser() {
        // Collects the phone rows whose audio is not open (not yet joined); initUserList calls it
        // before clearing the list.
        List<CbTangUser> list = new ArrayList<>();
        for (CbTangUser cbTangUser : userList) {
            if (cbTangUser.isPhoneUser()) {
                if (!cbTangUser.isAudioOpen()) { //未接入才有效
                    list.add(cbTangUser);
                }
            }
        }
        return list;
    }

    /**
     * Handles a change from the SDK by swapping the incoming user object into the row with the
     * same id. Values the presenter keeps for itself are copied over from the old row first.
     */
    @Override
    public void onUserPropertyChanged(final CbTangUser user) {
        LogUtil.i(TAG, "onUserPropertyChanged: 【" + user.getPropertyChangeType() + "】" + "userName=" + user.getUserName());
        // Speaking-state changes are ignored here entirely.
        if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgIsSpeaking) {
            return;
        }
        // classify runs only for its side effect; the group is overwritten below with the old
        // row's group when the user is already listed.
        classify(user);
        int pos = -1;
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            CbTangUser temp = userList.get(i);
            if (user.getUserId() == temp.getUserId()) {

                user.setShowVideo(temp.isShowVideo());
                user.setCalling(temp.isCalling());
                user.setCallResult(temp.getCallResult());
                // The old display name is kept unless the change is a rename, so names filled in
                // by a contact lookup survive other updates.
                if (user.getPropertyChangeType() != CbTangUser.PropertyChangeType.chgUserName) {
                    user.setUserName(temp.getUserName());
                }
                user.setPhoneNumber(temp.getPhoneNumber());
                user.setSync(temp.isSync());
                user.setGroup(temp.getGroup());

                pos = i;
                break;
            }
        }

        // The user is not listed yet when pos is -1; that case goes to the else branch at the end
        // of this method.
        if (pos > -1) {
            // A role change can change the group, so the row is removed and re-inserted through
            // addUser, which reclassifies it and finds the new position.
            if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserRoles) {
                CbTangUser u = userList.remove(pos);
                adapter.notifyItemRemoved(pos);
                user.setShowVideo(u.isShowVideo());
                user.setCalling(u.isCalling());
                user.setCallResult(u.getCallResult());
                user.setUserName(u.getUserName());
                user.setSync(u.isSync());
                addUser(user);
                // The following role reactions run only when the change is to my own user.
                if (user.getUserId() == MainBusiness.getInstance().getconfMyUser().getUserId()) {
                    if (user.getRoles() == CbTangUser.Role.ROLE_MASTER && u.getRoles() == CbTangUser.Role.ROLE_SPEAKER) {
                        MainBusiness.getInstance().addUserRole(user.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                    }
                    if (MainBusiness.getInstance().isConferMute() && user.isRoleMaster() && user.isAudioMute()) {
                        //我成为主持人且是全体静音状态
                        LogUtil.i("tangphone", "---> become host, unmute myself");
                        MainBusiness.getInstance().unMuteUser(user.getUserId());
                    }
                    if (MainBusiness.getInstance().isConferMute() && user.isRoleMainSpeaker() && preSpeakerId != -1) {
                        if (!ControlService.getService().isControlStarted() || !ControlService.getService().isMainRoom(preSpeakerId)) {
                            LogUtil.i("tangphone", "---> become mainSpeaker, mute preSpeaker");
                            MainBusiness.getInstance().muteUser(preSpeakerId);
                        }
                    }
                    updateMenu();
                } else {
                    if (getMySelf() != null && getMySelf().isRoleMaster() && MainBusiness.getInstance().isConferMute() && preSpeakerId != -1) {
                        LogUtil.i("tangphone", "---> self is host, mute preSpeaker");
                        MainBusiness.getInstance().muteUser(preSpeakerId);
                    }
                    if (user.getRoles() == CbTangUser.Role.ROLE_SPEAKER) {
                        updatePreSpeaker(user.getUserId());
                    }
                }
                if (user.isRoleMainSpeaker()) {
                    ControlService.getService().setMainSpeakerId(user.getUserId());
                }
            } else if (user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus
                    && user.getUserId() != MainBusiness.getInstance().getconfMyUserId()) {
                // Video-share changes for common users re-insert the row, because sharing moves
                // the row between groups 20, 25 and 40. Other roles keep their position.
                if (user.isRoleCommon()) {
                    CbTangUser tempUser = userList.remove(pos);
                    adapter.notifyItemRemoved(pos);

                    user.setShowVideo(tempUser.isShowVideo());
                    user.setCalling(tempUser.isCalling());
                    user.setCallResult(tempUser.getCallResult());
                    user.setUserName(tempUser.getUserName());
                    user.setSync(tempUser.isSync());
                    user.setGroup(tempUser.getGroup());
                    if (user.isVideoShare()) {
                        user.setVideoState(tempUser.getVideoState());
                    }
                    // 重新分配位置
                    addUser(user);
                } else {
                    // An in-place update only needs an item-changed notification and a count
                    // refresh.
                    userList.set(pos, user);
                    adapter.notifyItemChanged(pos);
                    showCount();
                }
            } else {
                userList.set(pos, user);
                adapter.notifyItemChanged(pos);
                showCount();
            }

            // My own audio change also affects the menu and the mute tip.
            if (user.getUserId() == MainBusiness.getInstance().getconfMyUserId() && user.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus) {
                updateMenu();
                updateTip();
            }

            // The position is read again, because the branches above may have moved the row.
            pos = userList.indexOf(user);
            if (user.isPhoneUser() && pos > -1) {
                if (user.isAudioOpen()) {//已接入的挪到已出席的最后面
                    // Joined phone users move up to just after the nearest non-phone or
                    // joined-phone row above them.
                    int index = getPreviousPhoneUser(pos);
                    if (index != pos) {
                        userList.remove(pos);
                        adapter.notifyItemRemoved(pos);
                        userList.add(index, user);
                        adapter.notifyItemInserted(index);
                    }
                } else {//未接入的挪到下一个未接入电话与会人之前
                    // Un-joined phone users move down to just before the next un-joined phone row,
                    // or to the end.
                    int index = getNextPhoneUser(pos);
                    if (index != pos) {
                        userList.remove(pos);
                        adapter.notifyItemRemoved(pos);
                        userList.add(index, user);
                        adapter.notifyItemInserted(index);
                    }
                }
                showCount();
            }
        } else {

            if (user.isRoleMainSpeaker()) {
                CbTangUser myUser = getMySelf();
                if (myUser != null && !myUser.hasShowUserListRole()) {
                    addUser(user);
                }
            }
            else {//有条件的显示停靠电话
                if (user.isPhoneUser() && user.isAudioPstn() && getMySelf().isRoleCommon()) {
                    addUser(user);
                }
            }
        }

    }

    /**
     * My own id is never stored as preSpeakerId, but ControlService is always told about the new
     * main speaker.
     */
    public void updatePreSpeaker(long userId) {
        CbTangUser myUser = getMySelf();
        if (myUser != null) {
            if (myUser.getUserId() != userId) {
                LogUtil.i("tangphone", "---> update preSpeaker : " + userId);
                preSpeakerId = userId;
            }
        }
        ControlService.getService().setMainSpeakerId(userId);
    }

    /**
     * Returns the insert index to use after the row at index has been removed.
     */
    private int getNextPhoneUser(int index) {
        int size = userList.size();
        int begin = index + 1;

        for (int i = begin; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (user.isPhoneUser() && !user.isAudioOpen()) {//到达下一个未接入电话与会人的索引值
                // Returns i - 1 because removing the row shifts later rows up one. With pos 2 and
                // the next un-joined phone at 5, that phone moves to 4, and inserting at 4 places
                // the user just before it.
                return i - 1;
            }
        }
        // After removal the list has size - 1 rows, so inserting at size - 1 appends.
        return size - 1; //移到列表末尾
    }

    /**
     * Every candidate is above index, so removing the row first does not shift the returned
     * position.
     */
    private int getPreviousPhoneUser(int index) {
        int begin = index - 1;
        // Skips upward over un-joined phone rows. With pos 6, rows 3 to 5 un-joined phones and row
        // 2 a web user, it returns 3.
        for (int i = begin; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (user.isPhoneUser()) {
                if (user.isAudioOpen()) {//到达已出席电话与会人列表首端的索引值
                    return i + 1;
                }
            } else {
                return i + 1;
            }
        }
        // Reached only when every row above is an un-joined phone, so the user goes to the top.
        return 0; //移到列表首位
    }


    /**
     * @description 添加一个用户的事件处理
     */
    @Override
    public void addUser(CbTangUser user) {
        // Inserts one user at the position its group would have in a full rebuild; MCU equipment,
        // parked and duplicate phone users are handled without adding a row.
        LogUtil.i(TAG, "Name:" + user.getUserName());
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        if (myUser == null) return;


        // Control-master users never get a row, which matches initUserList.
        if (user.isControlMaster()) {
            LogUtil.i(TAG, "is control master, return");
            return;
        }

        boolean showList = myUser.hasShowUserListRole();
        // Without the show-list role, only masters, the main speaker, my own account's clients and
        // myself get rows; everyone else only updates the counts.
        if (!showList && !user.isRoleMaster() && !user.isRoleMainSpeaker() && !(user.getUmsUserId() > 0 && user.getUmsUserId() == myUser.getUmsUserId()) && user.getUserId() != myUser.getUserId()) {
            showCount();
            return;
        }

        int size = userList.size();
        int group = classify(user);

        // Each MCU id is registered once in mcuList, and the room's equipment count is refreshed.
        if (user.isMcu()) {
            boolean isExist = false;
            for (CbTangUser mcuUser : mcuList) {
                if (mcuUser.getUserId() == user.getUserId()) {
                    isExist = true;
                }
            }
            if (!isExist) {
                LogUtil.i(TAG, "isMcu:" + user.getUserName());
                mcuList.add(user);
            }
            adapter.setMcuSize(getMcuEquipmentCount());
        }

        boolean isHasMcuRoom = false;
        // A second MCU room is never added while one is already listed.
        if (user.isMcuRoom()) {
            int len = userList.size();
            LogUtil.i(TAG, "isMcuRoom");
            for (int i = 0; i < len; i++) {
                CbTangUser tmp = userList.get(i);
                if (tmp.isMcuRoom()) {
                    LogUtil.i(TAG, "has McuRoom");
                    isHasMcuRoom = true;
                    break;
                }
            }
        }

        if (isHasMcuRoom) {
            LogUtil.i(TAG, "noadded isMcuRoom:" + user.isMcuRoom());
            return;
        }

        // Equipment has no row of its own; only the room row is redrawn to show the new count.
        if (user.isMcuEquipment()) {
            LogUtil.i(TAG, "isMcu: isMcuEquipment");
            int len = userList.size();
            for (int i = 0; i < len; i++) {
                CbTangUser tmp = userList.get(i);
                if (tmp.isMcuRoom()) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }

            showCount();
            return;
        }

        // pos starts past the end, so a phone user or an empty list appends.
        int pos = size;
        int END_POS = 0;
        if (user.getUserType() != CbTangUser.UserType.phone) {
            if (userList.size() != END_POS) {
                // Scans from the end for the last row whose group is not larger. With groups [0,
                // 12, 13, 40, 40] and a new group 20, the scan stops at index 2, so pos is 3.
                for (int i = size - 1; i >= END_POS; i--) {
                    CbTangUser tmp = userList.get(i);
                    // 群组分类相等时，VIP 按照VIP列表排序
                    if (group >= tmp.getGroup()) {
                        // When both rows are VIPs and the new one ranks no later in
                        // conferenceVips, the scan keeps moving up; if it reaches index 0 that
                        // way, the user goes first.
                        if (group == 13 && group == tmp.getGroup() && conferenceVips.indexOf(user.getUmsUserId())
                                <= conferenceVips.indexOf(tmp.getUmsUserId())) { //两者都是vip 当前的user vip排序不在tmp之后
                            if (i == END_POS) {
                                pos = END_POS;
                            }
                        } else {
                            pos = i + 1;
                            break;
                        }
                    } else if (i == END_POS) {
                        // A group smaller than every listed row puts the user at the top.
                        pos = END_POS;
                    }
                }
            }
        } else {
            // Common attendees never see parked phone users, which matches the skip in
            // initUserList.
            if (getMySelf().isRoleCommon() && user.getAudioStatus() == CbTangUser.AudioStatus.pstnCalling) { //普通与会人不添加停靠中的电话
                return;
            }

            // A number already listed is not added again. An un-joined placeholder takes over the
            // new id and call state, so later SDK events find it by id.
            CbTangUser phoneUser = getUserByPhoneNumber(user.getPhoneNumber());
            if (phoneUser != null) {
                LogUtil.i("tangphone", "duplicate number, give up adding, " + user.getPhoneNumber());
                if (phoneUser.isPhoneUser() && !phoneUser.isAudioOpen()) {
                    phoneUser.setUserId(user.getUserId());
                    phoneUser.setCalling(user.isCalling());
                    phoneUser.setCallResult(user.getCallResult());
                    phoneUser.setAudioStatus(user.getAudioStatus());
                }
                return; // 重复呼出
            } else {
                // 用户名就是手机号时，根据手机号查询联系人名称
                if (myUser.isRoleMaster()) {
                    // For masters, callers whose name is just their number get a contact-name
                    // lookup.
                    if (Util.removeCountryCode(user.getUserName()).equals(Util.removeCountryCode(user.getPhoneNumber()))) {
                        List<CbTangUser> list = new ArrayList<>();
                        list.add(user);
                        updateNameByMobile(list);
                    }
                }
            }
        }


        // Append when pos is beyond the end; otherwise insert at pos. The adapter is then told
        // about the same pos.
        if (pos > userList.size()) {
            userList.add(user);
        } else {
            userList.add(pos, user);
        }
        adapter.notifyItemInserted(pos);
        if (user.isRoleMaster()) {
            mView.hideErrorTip();
        }
        mView.onUserNumChanged(userList.size());
        showCount();
    }


    /**
     * @description 根据手机号码更新用户名称
     */
    private void updateNameByMobile(List<CbTangUser> users) {
        // Keys are numbers without country code; if two users share a number, the last one's id
        // wins.
        List<String> list = new ArrayList<>();
        final Map<String, Long> idsMap = new HashMap<>();
        for (CbTangUser user : users) {
            list.add(Util.removeCountryCode(user.getPhoneNumber()));
            idsMap.put(Util.removeCountryCode(user.getPhoneNumber()), user.getUserId());
        }

        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        ContactsByMobileReq req = new ContactsByMobileReq();
        req.setUserId(myUser.getUserId());
        req.setCustomerCode(LoginContext.getInstance().getCustomerCode());
        req.setMobileList(list);

        // The result comes back asynchronously. Names are written back through MainBusiness, and
        // the rows refresh when the SDK reports the property change.
        HttpMethods.getInstance().getContactsByMobile(req, new BaseSubscriber<ContactsByMoileResp>() {
            @Override
            public void onSuccess(ContactsByMoileResp contactsByMoileResp) {
                Long userId;
                String mobile;
                List<ContactsByMoileResp.ContactBean> contactsList = contactsByMoileResp.getContactsList();
                // 更新平台通讯录姓名
                for (ContactsByMoileResp.ContactBean contactBean : contactsList) {
                    // Platform directory names take priority; each number renamed here is removed
                    // from idsMap, so it is not looked up again locally.
                    userId = idsMap.get(contactBean.getMobile());
                    mobile = contactBean.getContactName();
                    LogUtil.i(TAG, "updatePhoneUserName : userId=" + userId + ", userName=" + mobile);
                    // Entries with no matching user or an empty name stay in idsMap for the local
                    // lookup below.
                    if (userId != null && !TextUtils.isEmpty(mobile)) {
                        int result = MainBusiness.getInstance().updatePhoneUserName(userId, mobile);
                        LogUtil.i(TAG, "updatePhoneUserName : userId=" + userId + ", userName=" + mobile + ", result: " + (result == 0));
                        idsMap.remove(contactBean.getMobile());
                    }
                }

                // 更新本地联系人姓名
                String phone;
                BeanContact contactBean;
                // Remaining numbers fall back to the device's local contact table.
                for (Map.Entry<String, Long> longEntry : idsMap.entrySet()) {
                    phone = longEntry.getKey();
                    userId = longEntry.getValue();
                    contactBean = DaoContactLocal.getInstance().getContactByPhoneNumber(phone);
                    if (userId != null && contactBean != null) {
                        mobile = contactBean.getName();
                        int result = MainBusiness.getInstance().updatePhoneUserName(userId,
                                mobile);
                        LogUtil.i(TAG, "updatePhoneUserName(contact) : userId=" + userId + ", "
                                + "userName=" + mobile + ", result: " + (result == 0));
                    }
                }
            }

            // On failure the error is only logged, and names stay as they were.
            @Override
            public void onFailed(int code, String message, Object obj) {
                LogUtil.e(TAG, message);
            }
        });

    }

    private int getLastMyOtherClient() {
        int size = 0;
        CbTangUser myUser = getMySelf();
        if (myUser == null || userList.size() <= 0) {
            return size;
        }

        for (CbTangUser user : userList) {
            if (user.getUmsUserId() == myUser.getUmsUserId()) {
                size++;
            } else {
                break;
            }
        }
        return size;
    }

    /**
     * @description 移除用户
     */
    @Override
    public void removeUser(CbTangUser user) {

        // Removes a departed user's row, hands over the host or speaker role when the leaver held
        // it, and refreshes the counts.
        LogUtil.i(TAG, "removeUser ==>" + user.getUserName());
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        int size = userList.size();
        // When equipment leaves, the room row shows the lower count. When none is left, the room
        // row itself is removed and mcuList is cleared.
        if (user.isMcuEquipment()) {
            for (CbTangUser mcuUser : mcuList) {
                if (mcuUser.getUserId() == user.getUserId()) {
                    LogUtil.i(TAG, "user-->" + mcuUser.getUserName());
                    mcuList.remove(mcuUser);
                    break;
                }
            }
            // Computed after removing the entry; the break above keeps the removal from disturbing
            // the for-each loop.
            int mcuSize = getMcuEquipmentCount();
            for (int i = 0; i < size; i++) {
                CbTangUser tmp = userList.get(i);
                if (tmp.isMcuRoom()) {
                    if (mcuSize > 0) {
                        adapter.setMcuSize(mcuSize);
                        adapter.notifyItemChanged(i);
                    } else {
                        LogUtil.i(TAG, "remove mcuList.size()-->" + mcuList.size());
                        userList.remove(i);
                        adapter.notifyItemRemoved(i);
                        mcuList.clear();
                    }
                    break;
                }
            }
            showCount();
            return;
        }
        // Removing the room clears all equipment too; the room's own role handling below is
        // skipped by the return.
        if (user.isMcuRoom()) {
            LogUtil.i(TAG, "remove isMcuRoom");
            for (int i = 0; i < size; i++) {
                CbTangUser tmp = userList.get(i);
                if (tmp.isMcuRoom()) {
                    userList.remove(i);
                    adapter.notifyItemRemoved(i);
                    mcuList.clear();
                    break;
                }
            }
            showCount();
            return;
        } else {
            for (int i = 0; i < size; i++) {
                CbTangUser temp = userList.get(i);
                if (user.getUserId() == temp.getUserId()) {
                    // A phone user kicked out from this screen is also forgotten from the
                    // multi-call map, and the kick flag is reset.
                    if (user.isPhoneUser() && mView.kickOut()) {// 踢掉
                        // 从列表删除
                        userList.remove(i);

                        adapter.notifyItemRemoved(i);
                        mView.setKickOut(false);
                        // 从呼叫记录删除
                        removePhoneUser(user);
                        // 从被邀请人列表删除
                        updateInviteeList(user, false);// 清理掉
                    } else {
                        // 管理员呼叫中的电话与会人保留在列表中
                        if (myUser == null || !myUser.isRoleMaster() || !user.isPhoneUser() || !isMultiCallMobile(user)) {
                            userList.remove(i);
                            adapter.notifyItemRemoved(i);
                            updateInviteeList(user, false);// 清理掉
                        }
                    }
                    break;
                }

            }
        }


        // 自己账号的另一端主持人离开，且没有其他端时，自己获取主持人角色
        if (user.isRoleMaster()) {
            // The host handover below needs my own user; without it the method returns before
            // refreshing counts.
            CbTangUser mySelf = getMySelf();
            if (mySelf == null) {
                return;
            }
            boolean isMyConf = TangSdkApp.getmCmdLine().isMyConf();

            boolean isMyUms = (user.getUmsUserId() == mySelf.getUmsUserId());

            // In my own conference, the master role passes to me when the departing master is my
            // account's PC and no box of mine remains, or my box and no PC remains. && binds
            // tighter than ||.
            if (isMyConf && isMyUms && (user.isPC() && getBoxUserByUmsId(mySelf.getUmsUserId()) == null
                    || user.isBox() && getPCUserByUmsId(mySelf.getUmsUserId()) == null)) {
                LogUtil.i("tangphone", "--> acquire host role");
                MainBusiness.getInstance().addUserRole(getMySelf().getUserId(), CbTangUser.Role.ROLE_MASTER);

                adapter.setHost(true);
                // A full rebuild is needed, because gaining the host role changes which rows are
                // visible.
                initUserList();

                hideNormalTip(UserListTip.TYPE_HIDE_ATTENDEE);

                // 离开的主持人也是主讲人时，同时获取主讲人角色
                if (user.isRoleMainSpeaker()) {
                    LogUtil.i("tangphone", "--> acquire speaker role");
                    MainBusiness.getInstance().addUserRole(getMySelf().getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                }
            }
        }

        if (user.isRoleMainSpeaker()) {
            if (myUser != null && myUser.isRoleMaster()) {
                MainBusiness.getInstance().switchUserRole(user.getUserId(), myUser.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                MainBusiness.getInstance().addUserRole(myUser.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
            }
        }

        // Any open action menu may refer to the removed row, so it is closed.
        mView.dismissUserActionMenu();
        mView.onUserNumChanged(userList.size());
        showCount();
    }

    //从呼叫记录中移除手机用户
    private void removePhoneUser(CbTangUser user) {
        // iterator.remove() lets entries be dropped while the map's values are being walked. Both
        // phone and email must match the leaving user.
        Iterator<BeanCollection> iterator = phoneNameMap.values().iterator();
        while (iterator.hasNext()) {
            BeanCollection phoneUser = iterator.next();
            if (TextUtils.equals(phoneUser.getPhone(), user.getMobile()) && TextUtils.equals(phoneUser.getEmail(), user.getEmail())) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the index just after the last row that is not an un-joined phone user. With [self,
     * web, phone-unjoined, phone-unjoined] it returns 2; with an empty list it returns 0.
     */
    public int findLastIndexOfAttendee() {
        int size = userList.size();
        int END_POS = 0;
        if (END_POS == size) {
            return END_POS;
        }
        for (int i = size - 1; i >= END_POS; i--) {
            CbTangUser user = userList.get(i);
            if (user.isPhoneUser()) {// 电话用户
                if (!user.isAudioOpen()) { // 未出席的电话与会人
                    continue;
                }
            }
            return i + 1;
        }
        return size;
    }

    /**
     * Anchors on the main speaker, or on the first master if the main speaker is at 0 or missing.
     * A video-sharing box found anywhere overrides the anchor. Returns the index after the anchor.
     */
    private int findLastIndexOfBoxVideoOn() {
        int position = 0;
        int size = userList.size();
        //找到第一个主讲人
        for (int i = 0; i < size; i++) {
            CbTangUser temp = userList.get(i);
            if (temp.isRoleMainSpeaker()) {
                position = i;
                break;
            }
        }


        // A main speaker at index 0 also triggers the master search, because 0 means both "at the
        // top" and "not found".
        if (position == 0) {
            for (int i = 0; i < size; i++) {
                CbTangUser temp = userList.get(i);
                if (temp.isRoleMaster()) {
                    position = i;
                    break;
                }
            }
        }
        //找到共享的盒子
        for (int i = userList.size() - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (user.isBox() && user.isVideoShare()) {
                position = i;
                break;
            }
        }

        return position + 1;
    }

    /**
     * Returns the index after the last sharing web client, or else after the last sharing box, or
     * else after the speaker or master anchor.
     */
    private int findLastIndexOfOtherVideoOn() {
        int position = 0;
        int size = userList.size();
        //找到第一个主讲人
        for (int i = 0; i < size; i++) {
            CbTangUser temp = userList.get(i);
            if (temp.isRoleMainSpeaker()) {
                position = i;
                break;
            }
        }


        if (position == 0) {
            for (int i = 0; i < size; i++) {
                CbTangUser temp = userList.get(i);
                if (temp.isRoleMaster()) {
                    position = i;
                    break;
                }
            }
        }
        //找到共享的网页
        for (int i = userList.size() - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (!user.isBox() && user.isVideoShare()) {
                return i + 1;
            }
        }

        //找到共享的盒子
        for (int i = userList.size() - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (user.isBox() && user.isVideoShare()) {
                return i + 1;
            }
        }

        //否则排在主讲人或主持人之后
        return position + 1;
    }

    /**
     * Returns the index after the last idle box, or else after the last sharing web client, or
     * else after the last sharing box, or else after the anchor.
     */
    private int findLastIndexOfLastBoxVideoOff() {
        int position = 0;
        int size = userList.size();
        //找到第一个主讲人
        for (int i = 0; i < size; i++) {
            CbTangUser temp = userList.get(i);
            if (temp.isRoleMainSpeaker()) {
                position = i;
                break;
            }
        }


        if (position == 0) {
            for (int i = 0; i < size; i++) {
                CbTangUser temp = userList.get(i);
                if (temp.isRoleMaster()) {
                    position = i;
                    break;
                }
            }
        }
        //找到未共享的盒子
        for (int i = userList.size() - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (user.isBox() && !user.isVideoShare()) {
                return i + 1;
            }
        }

        //找到最后一个共享视频的web
        for (int i = userList.size() - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (!user.isBox() && user.isVideoShare()) {
                return i + 1;
            }
        }

        //找到最后一个共享视频的盒子
        for (int i = userList.size() - 1; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            if (user.isBox() && user.isVideoShare()) {
                return i + 1;
            }
        }

        //否则排在主讲人或主持人之后
        return position + 1;
    }

    /**
     * Walks back from the given index to the first box, main speaker, video sharer or index 0, and
     * returns the index just after it.
     */
    public int findLastIndexOfSharedAttendee(int videoShareAttendeeCount) {
        int size = userList.size();
        int index = size;
        // A count equal to the list size is clamped to the last valid index, so get() stays in
        // range. For 5 rows and a count of 5, the walk starts at 4.
        if (videoShareAttendeeCount == index) {
            videoShareAttendeeCount = size - 1;
        }

        findIndex:
        for (int i = videoShareAttendeeCount; i >= 0; i--) {
            CbTangUser user = userList.get(i);
            // Index 0 always stops the walk, so the result is at least 1 when the loop runs.
            if (user.isBox() || user.isRoleMainSpeaker() || i == 0) {
                index = i + 1;
                break findIndex;
            } else if (user.isVideoShare()) {
                index = i + 1;
                break findIndex;
            }
        }
        return index;
    }

    /**
     * Finds the end of the run of boxes that follows the speaker or master anchor.
     */
    public int findLastIndexOfBox() {
        boolean hasVideo = false;
        int position = 0;
        int size = userList.size();
        //找到第一个主讲人
        for (int i = 0; i < size; i++) {
            CbTangUser temp = userList.get(i);
            if (temp.isRoleMainSpeaker()) {
                position = i;
                break;
            }
        }
        if (position == 0) {
            for (int i = 0; i < size; i++) {
                CbTangUser tempUser = userList.get(i);
                if (tempUser.isRoleMaster()) {
                    position = i;
                    break;
                }
            }
        }

        //从主讲人开始寻找box的边界,判断逻辑—是否从box变成了other,或者是否走到全部列表的末尾
        for (int i = position + 1; i < size; i++) {
            // hasVideo becomes true at the first box after the anchor; the run ends at the next
            // non-box, and position becomes the last box.
            CbTangUser temp = userList.get(i);
            if (!hasVideo) {
                if (temp.isBox()) {
                    hasVideo = true;
                }
            } else if (hasVideo) {
                if (!temp.isBox()) {
                    position = i - 1;
                    break;
                }

                // The scan also stops once i passes 3 inside a run, so only the top of the list is
                // examined.
                if (i > 3) {
                    break;
                }
            }
        }

        return position + 1; // 返回最后一个元素的位置
    }


    /**
     * Handles a tap on a row's microphone: it toggles my own mute, dials an un-joined phone user,
     * or has a master mute or unmute a joined attendee.
     */
    @Override
    public void voiceBtnClicked(int position) {

        if (position < 0) {
            return;
        }

        CbTangUser user = userList.get(position);
        final CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        if (user == null || myUser == null) {
            LogUtil.i(TAG, "user is null or myself is null");
            return;
        }
        LogUtil.i(TAG, "position:" + position + ", voiceBtnClicked: " + user.getPhoneNumber());
        // For my own row, muting is always allowed; unmuting is checked against the
        // active-speaking and host-mute rules below.
        if (user.getUserId() == myUser.getUserId()) {
            if (user.isAudioMute()) {
                if (!TangSdkApp.getmCmdLine().isAllowPV() && !MainBusiness.getInstance().isHostJoined() && user.isAudioPstn()) {
                    //不允许主动发言提示
                    mView.showQsToast(TangSdkApp.getAppContext().getString(R.string.gnet_not_allowpv_unmute_tip));
                } else if (ControlService.getService().isMasterControl()) {
                    LogUtil.i(TAG, "control service, is controlling");
                    if (myUser.isAudioMuteByHost() && !ControlService.getService().unMuteEnabled()
                            && !myUser.hasSpeakRole() && !ControlService.getService().isMainRoom() && !user.isRoleMainSpeaker()) {

                        LogUtil.i(TAG, "control service, unmute not allowed");
                        //用户被静音状态的提示
                        mView.showQsToast(TangSdkApp.getAppContext().getString(R.string.gnet_not_allowpv_unmute_tip));
                    } else {
                        LogUtil.i(TAG, "control service, unmute allowed");
                        MainBusiness.getInstance().unMuteUser(getMySelf().getUserId());
                    }
                } else {
                    if (!TangSdkApp.getmCmdLine().isMyConf() && !user.isRoleMainSpeaker() && user.isAudioMuteByHost() && !user.hasUnmuteRole()) {
                        //用户被静音状态的提示
                        mView.showQsToast(TangSdkApp.getAppContext().getString(R.string.gnet_not_allowpv_unmute_tip));
                        return;
                    }
                    LogUtil.i("tangphone", "---> unmute myself");
                    MainBusiness.getInstance().unMuteUser(myUser.getUserId());
                }
            } else {
                MainBusiness.getInstance().muteUser(myUser.getUserId());
            }
        } else {
            //主持人操作其他人的点击
            if (!user.isAudioOpen()) {// 未接入的与会人
                if (user.getUserType() == CbTangUser.UserType.phone && myUser.isRoleMaster()) {//是电话用户需要拨号
                    if (!user.isCalling()) {
                        // Dialing is refused once the adapter's PSTN count reaches the login's
                        // PSTN limit; otherwise the row is marked calling and redrawn.
                        if (adapter.getPSTNCount() >= LoginContext.getInstance().getConfscalePSTN()) {
                            mView.showNoVacancyMessage();
                        } else {
                            MainBusiness.getInstance().pstnCall(0, user.getPhoneNumber());
                            user.setCalling(true);
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
            } else {// 说明已经在会议中
                if (myUser.isRoleMaster()) {// 管理员操作其他与会人
                    // While a control master is in the meeting, masters cannot mute or unmute
                    // others from here.
                    if (ControlService.getService().isMasterIn()) {
                        LogUtil.i(TAG, "controlling, can't mute user");
                        return;
                    } else {
                        if (user.isAudioMute()) {
                            MainBusiness.getInstance().unMuteUser(user.getUserId());
                            // 解除静音给其他人发消息
                            sendMuteChangeEvent(user.getUserId(), false);
                        } else {
                            MainBusiness.getInstance().muteUser(user.getUserId());
                            // 添加静音给其他人发消息
                            sendMuteChangeEvent(user.getUserId(), true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells the target user about the mute change through a custom message carrying the event's
     * string form; an empty string is not sent.
     */
    private void sendMuteChangeEvent(long target, boolean mute) {
        String json = new UserMuteEvent(mute).toString();
        if (!TextUtils.isEmpty(json)) {
            MainBusiness.getInstance().sendCustomerMessage(target, json);
        }
    }

    @Override
    public void onMeetingInfoAccessed(MeetingInfoResp data) {
        mView.showMeetingInfoPage(data);
    }

    @Override
    public void onSessionErrorHandle(String errorCode, String phoneNumber) {
        // Only phone rows are matched, and a network user found this way is ignored.
        CbTangUser currentUser = getUserByPhoneNumber(phoneNumber);
        if (currentUser != null) {
            if (currentUser.isNetUser()) { // 网络用户出错无需处理
                return;
            }

            // Codes "1" and "2" mark the user as un-joined. The change then goes through
            // onUserPropertyChanged, so the row is repositioned like an SDK update.
            if (TextUtils.equals(errorCode, String.valueOf(1)) || TextUtils.equals(errorCode, String.valueOf(2))) {//无法接入
                currentUser.setCalling(false);
                currentUser.setCallResult(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_un_join));
                currentUser.setAudioStatus(CbTangUser.AudioStatus.none);
                onUserPropertyChanged(currentUser);
            } else {
                // Other codes take their text from SessionError, or a generic failed-call text
                // when none is mapped. Only that row is redrawn.
                String errorMsg = SessionError.PHONE_CALL_FAIL_MSG.get(errorCode);
                currentUser.setCalling(false);
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_call_failed_short);
                }
                currentUser.setCallResult(errorMsg);
                mView.onCallFailed(currentUser.getUserId(), 30000L);
                notifyDataChanged(currentUser.getUserId());
                showCount();
            }
        }
    }

    /**
     * Compares against both the user name and the stored phone number, each without country code.
     * Only PSTN or phone users are considered, and the first match is returned.
     */
    public CbTangUser getUserByPhoneNumber(String phoneNumber) {
        phoneNumber = Util.removeCountryCode(phoneNumber);

        CbTangUser user;
        int length = userList.size();
        for (int i = 0; i < length; i++) {
            user = userList.get(i);
            // A null stored number is replaced before the comparison, so removeCountryCode is
            // never called with null here.
            if (user.isAudioPstn() || user.isPhoneUser()) {
                String s = user.getPhoneNumber();
                if (s == null) {
                    s = "";
                }

                if (phoneNumber.equals(user.getUserName()) || phoneNumber.equals(Util.removeCountryCode(s))) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan by id; returns null for users without a row, such as hidden attendees.
     */
    @Override
    public CbTangUser getUserById(long userId) {
        int length = userList.size();
        for (int i = 0; i < length; i++) {
            CbTangUser user = userList.get(i);
            if (userId == user.getUserId()) {
                return user;
            }
        }
        return null;
    }

    /**
     * Each lookup returns the first row of the given client type under that UMS id, or null.
     */
    public CbTangUser getPCUserByUmsId(long umsId) {
        for (CbTangUser user : userList) {
            if (user.isPC() && user.getUmsUserId() == umsId) {
                return user;
            }
        }
        return null;
    }

    public CbTangUser getBoxUserByUmsId(long umsId) {
        for (CbTangUser user : userList) {
            if (user.isBox() && user.getUmsUserId() == umsId) {
                return user;
            }
        }
        return null;
    }

    /**
     * Slot 0 holds a box, slot 1 a PC, slot 2 a phone client of the same account, excluding the
     * user me. Slots not found stay null.
     */
    public CbTangUser[] getOtherClient(long me, long umsUserId) {
        CbTangUser[] otherClient = new CbTangUser[3];

        // A UMS id of 0 means no account, so all three slots are null.
        if (umsUserId == 0) {
            return otherClient;
        }

        int count = 0;
        for (CbTangUser user : userList) {
            if (user.getUmsUserId() == umsUserId && me != user.getUserId()) {
                if (user.isBox()) {
                    otherClient[0] = user;
                    count++;
                } else if (user.isPC()) {
                    otherClient[1] = user;
                    count++;
                } else if (user.isPhone()) {
                    otherClient[2] = user;
                    count++;
                }
            }
            // The scan stops after two clients are found, so at most two slots are filled even
            // when all three kinds exist.
            if (count == 2) {
                break;
            }
        }
        return otherClient;
    }

    /**
     * Relies on the rule that self sits at index 0 after initUserList. It falls back to the SDK
     * before the list is built.
     */
    @Override
    public CbTangUser getMySelf() {
        if (userList.size() > 0) {
            return userList.get(0);
        }

        return MainBusiness.getInstance().getconfMyUser();
    }

    public boolean isMySelf(CbTangUser user) {
        CbTangUser cbTangUser = getUserById(user.getUserId());
        return cbTangUser != null && cbTangUser.getUserId() != getMySelf().getUserId();
    }

    /**
     * @description 找到主讲人的信息
     */
    public CbTangUser getMainSpeaker() {
        for (CbTangUser user : userList) {
            if (user.isRoleMainSpeaker()) {
                return user;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no row holds the main-speaker role, the same "none" value that
     * notifyDataChanged ignores.
     */
    @Override
    public long getMainSpeakerUserId() {
        CbTangUser mainSpeaker = getMainSpeaker();
        if (mainSpeaker != null) {
            return mainSpeaker.getUserId();
        }
        return -1;
    }

    /**
     * Returns the box row with the main speaker's UMS id, or -1 when there is no main speaker or
     * no such box.
     */
    @Override
    public long getMainSpeakerBoxUserId() {
        CbTangUser mainSpeaker = getMainSpeaker();
        if (mainSpeaker != null) {
            CbTangUser boxUser = getBoxUserByUmsId(mainSpeaker.getUmsUserId());
            if (boxUser != null) {
                return boxUser.getUserId();
            }
        }
        return -1;
    }

    @Override
    public void updateMenu() {
        mView.updateMenu();
    }

    public void updateLoudspeakerStatus(boolean value) {
        mView.updateLoudSpeakerStatus(value);
    }

    /**
     * Marks only the given user when value is true and clears the flag on every other row. Only
     * that user's row is redrawn.
     */
    @Override
    public void hasNewMessage(long userId, boolean value) {
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (userId == user.getUserId() && value) {
                user.setIsNewMessage(true);
            } else {
                user.setIsNewMessage(false);
            }
        }
        notifyDataChanged(userId);
    }


    public void onConfLockChanged(final boolean value) {
        mView.onConfLockChanged(value);
    }

    public void onGetConfMuteStatus(final boolean isConfMuted) {
        mView.onConferMuteStatusChanged(isConfMuted);
    }

    /**
     * True as soon as any row's client type is box or pc.
     */
    @Override
    public boolean hasBoxOrPC() {
        for (CbTangUser user : userList) {
            if (user.getClientType() == CbTangUser.ClientType.box
                    || user.getClientType() == CbTangUser.ClientType.pc) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyDataChanged(long userId) {
        // Ids at or below -1 are ignored, so a "no speaker" result can be passed in without a
        // lookup.
        if (userId <= -1) {
            return;
        }

        int size = userList.size();
        for (int i = 0; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (user.getUserId() == userId) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Updates the show-video flag and redraws the first row with this id; unknown ids and -1 or
     * below do nothing.
     */
    @Override
    public void notifyVideoStatusChanged(long userId, boolean value) {
        if (userId <= -1) {
            return;
        }

        int size = userList.size();
        for (int i = 0; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (user.getUserId() == userId) {
                user.setShowVideo(value);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void transferMasterRole() {
        long umsUserId = getMySelf().getUmsUserId();
        CbTangUser hasOtherClient = null;
        LogUtil.i("tangphone", "--> start transferMasterRole, umsUserId=" + umsUserId);
        if (umsUserId > 0) {
            CbTangUser box = null;
            // The loop stops at the first PC; a box seen earlier is remembered only as a fallback.
            for (CbTangUser user : userList) {
                if (user.getUmsUserId() == umsUserId) {
                    if (user.isBox()) {
                        box = user;
                    } else if (user.isPC()) {
                        hasOtherClient = user;
                        break;
                    }
                }
            }
            // With a UMS id of 0 or no other client, nothing is transferred.
            if (hasOtherClient == null && box != null) {
                hasOtherClient = box;
            }

            if (hasOtherClient != null) {
                LogUtil.i("tangphone", "--> do transfer master, changedUserId=" + hasOtherClient.getUserId());
                MainBusiness.getInstance().switchUserRole(getMySelf().getUserId(), hasOtherClient.getUserId(), CbTangUser.Role.ROLE_MASTER);
                if (getMySelf().isRoleMainSpeaker()) {
                    MainBusiness.getInstance().switchUserRole(getMySelf().getUserId(), hasOtherClient.getUserId(), CbTangUser.Role.ROLE_SPEAKER);
                }
            }
        }

    }


    @Override
    public void sendQQMeetingInvite(Context context) {
        share(context, ShareType.QQ);
    }

    @Override
    public void sendWechatMeetingInvite(Context context) {
        share(context, ShareType.WX);
    }

    /**
     * Returns 0 when the list reference is null.
     */
    public int getUserSize() {
        if (userList != null) {
            return userList.size();
        }
        return 0;
    }

    /**
     * Derives the two header counts from the SDK user count and the current rows, then notifies
     * invitation listeners.
     */
    private void showCount() {
        int size = MainBusiness.getInstance().getConfUserSize();

        int temSize = userList.size();
        boolean hasMcu = false;
        int hadAttendeesCount = 0;
        int pstnAttendeesCount = 0;
        int notConnectedCount = 0;

        int count = userList.size();
        for (int i = 0; i < count; i++) {
            CbTangUser temUser = userList.get(i);

            // Counts as present any user whose audio status lies in the inclusive range phoneOpen
            // to phoneMasterMute.
            if (temUser.getAudioStatus() >= CbTangUser.AudioStatus.phoneOpen
                    && temUser.getAudioStatus() <= CbTangUser.AudioStatus.phoneMasterMute) { // 出席与会人
                hadAttendeesCount++;
            }
            // Counts un-joined phone rows, and separately those of them currently being called.
            if (temUser.isPhoneUser() && !temUser.isAudioOpen()) { // 未接入的电话与会人
                pstnAttendeesCount++;
                if (temUser.isCalling()) { // 呼叫中的电话与会人
                    notConnectedCount++;
                }
            }

            if (temUser.isMcuRoom()) {
                hasMcu = true;
            }
        }

        // The MCU room row and a known control master are each taken off the SDK count.
        if (hasMcu) {
            size--;
        }

        if (ControlService.getService().getMasterUserId() > 0) {
            if (MainBusiness.getInstance().getUserByID(ControlService.getService().getMasterUserId()) != null) {
                size--;
            }
        }


        LogUtil.i(TAG, "userSize->" + size + ", tempSize:" + temSize + ", callingCount:" + notConnectedCount);
        // Example: 8 SDK users with an MCU room give 7. With 3 un-joined phone rows, 1 of them
        // calling, the shown counts are 6 and 9.
        mView.showCount(size - notConnectedCount, size + pstnAttendeesCount - notConnectedCount);
        // Posted on every count refresh, so invitation screens can re-read their numbers.
        EventBus.getDefault().post(new InvitationCountEvent());
        if (TangInterface.mInvitationCall != null) {
            TangInterface.mInvitationCall.onHadAttendCountChanged(hadAttendeesCount);
        }
    }

    /**
     * Builds an invitation from the cached meeting info and a server-made meeting link, then hands
     * it to the chosen sharing service.
     */
    private void share(final Context context, final ShareType shareType) {
        mView.showQsDialog();
        // Without cached meeting info no request is made; the dialog closes and an error toast
        // shows.
        final MeetingInfoResp data = SpfUtil.getInstance(context).getMeetingInfoData();
        if (data == null) {
            mView.cancelQsDialog();
            mView.showQsToast(context.getString(R.string.gnet_meeting_invitation_obtain_failed));
            return;
        }
        String userId = LoginContext.getInstance().getMeetingUserId();
        String conferenceIdNumber = data.getConferenceId();
        ConfLinkToUCReq linkToUCReq = new ConfLinkToUCReq(
                LoginContext.getInstance().getUsername(),
                data.getPcode2(),
                conferenceIdNumber,
                userId
        );
        // Both outcomes close the progress dialog; a failure shows a network-error toast instead
        // of sharing.
        HttpMethods.getInstance().getConfLinkToUC(linkToUCReq, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String url) {
                mView.cancelQsDialog();
                String title = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_invitation_share_title), data.getConfHostName());
                String inviteTitle = String.format(TangSdkApp.getAppContext().getString(R.string.conf_share_start_invite_title),
                        data.getConferenceTitle());
                // Start and end times are parsed with the same "yyyy-MM-dd HH:mm:ss" pattern; the
                // content line reads as date, start, then end.
                String startTimeStr = DateUtil.getTimeString(DateUtil.getTime(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"), true);
                String endTimeStr = DateUtil.getTimeString(DateUtil.getTime(data.getEndTime(), "yyyy-MM-dd HH:mm:ss"), true);
                String time = String.format(TangSdkApp.getAppContext().getString(R.string.conf_share_start_time),
                        DateUtil.formatDate2(DateUtil.getTime(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"),
                                3) + " " + startTimeStr + "-" + endTimeStr);
                String content = inviteTitle + "\n" + time;
                // Only QQ and WX are handled; any other share type does nothing after the link
                // arrives.
                switch (shareType) {
                    case QQ:
                        TangSdkApp.getShareManger().qqShare(context, new ShareModel(title,
                                content, url));
                        break;
                    case WX:
                        mView.cancelQsDialog();
                        TangSdkApp.getShareManger().wechatShare(context, new ShareModel(title
                                , content, url));
                        break;
                }
            }

            @Override
            public void onFailed(int code, String message, Object bean) {
                mView.cancelQsDialog();
                mView.showQsToast(context.getString(R.string.gnet_meeting_invitation_network_error));
            }
        });
    }

    /**
     * The view switches style only on the transition into sync or monitor and on the transition
     * out of both. Repeated reports in the same state only refresh the rows.
     */
    public void onSyncChanged(boolean sync, boolean monitor) {
        synchronized (this) {
            if (!isSyncOrMonitorOn && (sync || monitor)) {//只有第一次进入监看状态才显示切屏界面
                mView.onSyncOrMonitorChanged(sync, monitor);
                // The adapter is fetched again after each style switch, because the view swaps it
                // and later notifications must reach the new one.
                isSyncOrMonitorOn = true;
                //切换样式了，adapter得重置
                adapter = mView.getUserListAdapter();
            } else if (isSyncOrMonitorOn && !sync && !monitor) {
                mView.onSyncOrMonitorChanged(sync, monitor);
                isSyncOrMonitorOn = false;
                //切换样式了，adapter得重置
                adapter = mView.getUserListAdapter();
            }

            notifyAllUserList();
        }
    }

    public void onSyncEnd() {
        clearSyncStatus();
    }

    /**
     * Clears the sync flag on every row but does not notify the adapter, so rows redraw on the
     * next refresh.
     */
    public void clearSyncStatus() {
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            CbTangUser user = userList.get(i);
            if (user.isSync()) {
                user.setSync(false);
            }
        }
    }

    /**
     * Only users who are listed and sharing video are marked as synced; all rows are then redrawn.
     */
    public void updateSyncStatus(List<Long> userIdList) {
        for (int i = 0; i < userIdList.size(); i++) {
            CbTangUser user = getUserById(userIdList.get(i));
            if (user != null && user.isVideoShare()) {
                user.setSync(true);
            }
        }
        notifyAllUserList();
    }

    public long getPreSpeakerId() {
        return preSpeakerId;
    }

    /**
     * The action menu is closed first, because a full refresh can move the row it refers to.
     */
    private void notifyAllUserList() {
        LogUtil.i(TAG, "notifyAllUserList");
        mView.dismissUserActionMenu();
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when both ids have rows and share the same positive UMS id.
     */
    @Override
    public boolean isSameAccountUser(long userId, long accountUserId) {
        CbTangUser user = getUserById(userId);
        CbTangUser accountUser = getUserById(accountUserId);
        if (user != null && accountUser != null && user.getUmsUserId() > 0 && user.getUmsUserId() == accountUser.getUmsUserId()) {
            return true;
        }
        return false;
    }

    /**
     * mcuList holds the room plus its equipment, so 3 entries mean 2 devices; 0 or 1 entries give
     * 0.
     */
    private int getMcuEquipmentCount() {
        if (mcuList.size() > 1) {
            return mcuList.size() - 1;
        }
        return 0;
    }

    @Override
    public void showErrorTip(String msg) {
        mView.showErrorTip(msg);
    }

    @Override
    public void hideErrorTip() {
        mView.hideErrorTip();
    }

    public void showNormalTip(String text, int tipType) {
        mView.showNormalTip(text, tipType);
    }

    public void hideNormalTip(int tipType) {
        mView.hideNormalTip(tipType);
    }

    /**
     * Once set, showConfSetTip stops showing the hidden-attendee tip.
     */
    @Override
    public void setTipHasClosed(boolean isChecked) {
        this.tipHasClosed = isChecked;
    }

    /**
     * Replaces the VIP order used by classify, the initUserList sort and addUser; rows already
     * listed are not re-sorted.
     */
    @Override
    public void onReceiveVips(List<Long> vips) {
        conferenceVips.clear();
        conferenceVips.addAll(vips);
    }

    private void updateInviteeList(CbTangUser user, boolean online) {
    }

    @Override
    public void videoBtnClicked(int position) {
    }
}
