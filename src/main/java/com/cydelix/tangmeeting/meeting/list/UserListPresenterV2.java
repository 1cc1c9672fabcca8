/*
 * Keeps a meeting's participant list and feeds it to UserListFragmentV2 as ConventionBean groups,
 * each holding users. In small-meeting mode (model empty or "0"), all users go into one group with
 * an empty group type, ordered self, then roles, then by device and video share. In grouped mode,
 * each ordinary user goes under the first uppercase pinyin letter of their name, or '#'; self and
 * non-common roles go into the empty-type top group. initUserList fills confUserList and the first
 * groups. addUser and removeUser then edit users and groups in place and push them back through
 * addAllGroupList.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.text.TextUtils;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.bean.ConventionBean;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.tang.addressbook.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class UserListPresenterV2 implements UserListContractV2.Presenter{

    public UserListFragmentV2 mView;
    /**
     * Passed to the view cast to ArrayList, so it must stay an ArrayList; removeDuplicate edits in
     * place and keeps the type.
     */
    public List<ConventionBean> groupUserList;

    /**
     * Cleared by showBigMeetingDialog(15). addUser offers that dialog only while this is true.
     */
    public boolean firstBigMeeting = true;
    /**
     * Cleared by showBigMeetingDialog(50).
     */
    public boolean sencodBigMeeting = true;
    /**
     * Cleared by showBigMeetingDialog(200).
     */
    public boolean autoBigMeeting = true;

    /**
     * Raw participant list from MainBusiness, set by initUserList. The small-mode path of addUser
     * appends to it, and removeUser trims it.
     */
    public List<CbTangUser> confUserList;

    public UserListPresenterV2(UserListFragmentV2 fragment){
        this.mView = fragment;
        fragment.setPresenter(this);

        groupUserList = new ArrayList<>();
    }

    /**
     *
     * 通过会场类型初始化列表
     */
    @Override
    public void initUserList(){
        String meetingModel = MainBusiness.getInstance().getMeetingModel();
        CbTangUser user = getMyTangUser();
        confUserList = MainBusiness.getInstance().getConfUserList();
        // A non-empty model other than "0" means grouped mode. There, a group state of "1" leaves
        // the list untouched, and any other state rebuilds the letter groups.
        if(!TextUtils.isEmpty(meetingModel) && !TextUtils.equals("0",meetingModel)){
            String groupState = MainBusiness.getInstance().getMeetingGroup();
            if(!TextUtils.equals(groupState,"1"))
                notifyBigMeetingChanged(confUserList,user);

        }else{
            // In small mode a master is first offered the type-50 dialog; then every user goes
            // into the single group.
            if(user.isRoleMaster()){
                showBigMeetingDialog(50);
            }
            notifySmallMeeting(confUserList);
        }
    }

    @Override
    public CbTangUser getUserById(long userId) {

        CbTangUser result = null;
        // The break leaves only the inner loop, so every group is still scanned. A user id found
        // in several groups returns the last match, and an unknown id returns null.
        for(ConventionBean bean:groupUserList){
            List<CbTangUser> userList = bean.getUserList();
            for(CbTangUser user:userList){
                if(userId == user.getUserId()){
                    result = user;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void addUser(CbTangUser user) {

        String meetingModel = MainBusiness.getInstance().getMeetingModel();
        if(!TextUtils.isEmpty(meetingModel) && !TextUtils.equals("0",meetingModel)){
            CbTangUser mySelf =  getMyTangUser();


            // Gives the new user a group with the same rules as notifyBigMeetingChanged: the first
            // uppercase pinyin letter, '#' when it is not A-Z, and empty for self or non-common
            // roles.
            user.setLetters(PinyinUtil.hanziToPinyin(user.getUserName().trim()).toUpperCase());
            if (user.getUmsUserId() != mySelf.getUmsUserId() && user.isRoleCommon()) {
                String letter = !TextUtils.isEmpty(user.getLetters()) ? user.getLetters().substring(0, 1) : "";
                user.setSortType(Pattern.matches("[a-zA-Z]", letter) ? letter : "#");
            } else {
                user.setSortType("");
            }
            // A placeholder group is appended and then deduplicated. removeDuplicate keeps the
            // first bean of each type, so if the group already exists the placeholder is dropped
            // and the loop finds the existing group; otherwise the placeholder survives and
            // receives the user.
            ConventionBean bean = new ConventionBean();
            bean.setGroupType(user.getSortType());
            groupUserList.add(bean);
            List<ConventionBean> beanList = removeDuplicate(groupUserList);
            for(ConventionBean conventionBean:beanList){
                if(TextUtils.equals(user.getSortType(),conventionBean.getGroupType())){
                    conventionBean.getUserList().add(user);
                    bean = conventionBean;
                    break;
                }
            }


            // Only the group that changed is reordered: the top group by self then roles, and a
            // letter group by device and video share. The groups themselves are then reordered by
            // PinyinGroupComparator.
            List<CbTangUser> newList = TextUtils.isEmpty(bean.getGroupType()) ? sortTopUser(bean.getUserList()) : sortUserList(bean.getUserList());
            bean.getUserList().clear();
            bean.getUserList().addAll(newList);
            Collections.sort(beanList,new PinyinGroupComparator());
            mView.addAllGroupList((ArrayList<ConventionBean>) beanList);

        }else{
            // Small mode appends to confUserList and rebuilds the single group from all of it.
            List<ConventionBean> groupList = mView.getmAdapter().getDatas();
            confUserList.add(user);
            notifySmallMeeting(confUserList);

            if(groupList != null && groupList.size() == 1 && getMyTangUser().isRoleMaster() && firstBigMeeting){
                showBigMeetingDialog(15);
            }
        }

    }

    @Override
    public void removeUser(CbTangUser user) {
        // Works on the adapter's data list. Removing inside the for-each is followed at once by
        // break, so that loop does not go on over the changed list. A group left empty is removed
        // through its iterator.
        List<ConventionBean> groupList = mView.getmAdapter().getDatas();
        Iterator<ConventionBean> groupIterator = groupList.iterator();
        while(groupIterator.hasNext()){
            ConventionBean bean = groupIterator.next();
            List<CbTangUser> userList = bean.getUserList();
            for(CbTangUser tangUser:userList){
                if(tangUser.getUserId() == user.getUserId()){
                    userList.remove(tangUser);
                    if(userList.size() == 0){
                        groupIterator.remove();
                    }
                    break;
                }
            }
        }

        // Also drops the user from confUserList, so a later small-mode rebuild leaves them out.
        // Only the first match by user id is removed.
        for(CbTangUser tangUser:confUserList){
            if(tangUser.getUserId() == user.getUserId()){
                confUserList.remove(tangUser);
                break;
            }
        }

        mView.addAllGroupList((ArrayList<ConventionBean>) groupList);
    }

    @Override
    public void onUserPorpertyChanged(CbTangUser user) {

    }

    public CbTangUser getMySelf(){
        return MainBusiness.getInstance().getconfMyUser();
    }

    @Override
    public void updateMenu() {

    }

    /**
     * Yields -1 when getMainSpeaker returns null.
     */
    public long getMainSpeakerUserId() {
        long speakerUserId = -1;
        CbTangUser user = getMainSpeaker();
        if (user != null) {
            speakerUserId = user.getUserId();
        }
        return speakerUserId;
    }

    /**
     * Maps the main speaker to the box terminal with the same UMS id. The result is -1 when either
     * lookup returns null.
     */
    public long getMainSpeakerBoxUserId() {

        long speakerUserId = -1;
        CbTangUser user = getMainSpeaker();
        if (user != null) {

            CbTangUser boxUser = getBoxUserByUmsId(user.getUmsUserId());
            if (boxUser != null) {
                speakerUserId = boxUser.getUserId();
            }
        }
        return speakerUserId;
    }

    @Override
    public void transferMasterRole() {

    }

    @Override
    public void meetingStatusChange(String meetingModel) {

        // For models "1" and "2", a single group in the adapter is taken as the small-mode list
        // and regrouped from its users. A common user also gets a toast saying the host has turned
        // on venue mode and they cannot switch video themselves.
        if(TextUtils.equals("1",meetingModel) || TextUtils.equals("2",meetingModel)){
            CbTangUser user = getMyTangUser();
            List<ConventionBean> list = mView.getmAdapter().getDatas();
            if(list != null && list.size() == 1){
                notifyBigMeetingChanged(list.get(0).getUserList(),user);
            }

            if(user.isRoleCommon()){
                QsToast.show(mView.getActivity(),"主持人已开启会场模式，你不能主动开关视频");
            }
        }

    }


    public void onConfLockChanged(boolean lock) {
        mView.onConfLockChanged(lock);
    }

    @Override
    public void hasNewMessage(long userId, boolean hasNew) {

    }

    public void onGetConfMuteStatus(boolean isConfMute) {
        mView.onConferMuteStatusChanged(isConfMute);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void vedioBtnClicked(int position) {

    }

    @Override
    public void voiceBtnClicked(int position) {

    }

    public void addShowingVideoUserId(long userId) {

    }

    public void addMultiCall(List<BeanCollection> beanCollectionList) {

    }

    public int getUserSize() {
        return 0;
    }

    public CbTangUser getBoxUserByUmsId(final long umsUserId) {
        return null;
    }

    public CbTangUser getPCUserByUmsId(long umsUserId) {
        return null;
    }

    public boolean hasBoxOrPC() {
        return false;
    }

    public CbTangUser getMainSpeaker() {
        return null;
    }

    public void notifyDataChanged(long userId) {

    }

    @Override
    public void onMeetingInfoAccessed(MeetingInfoResp resp) {
        mView.showMeetingInfoPage(resp);
    }

    @Override
    public void onSessionErrorHandle(String sessionId, String internalError) {

    }

    /**
     * 通知列表刷新
     */
    private void notifySmallMeeting(List<CbTangUser> user) {
        // Rebuilds from scratch: one group with an empty type holding every user in
        // sortSmallUserList order.
        groupUserList.clear();
        ConventionBean bean = new ConventionBean();
        bean.setGroupType("");
        bean.getUserList().addAll(sortSmallUserList(user));
        groupUserList.add(bean);

        mView.addAllGroupList((ArrayList<ConventionBean>) groupUserList);
    }

    /**
     * Types 15 and 50 clear their flags before the dialog shows. Type 200 also writes customize
     * data 70 with the group state and 66 with "2" first. Confirming a group change in the dialog
     * dismisses it and writes 70 with the group state and 66 with "1".
     */
    private void showBigMeetingDialog(int type){
        switch (type){
            case 15:
                firstBigMeeting = false;
                break;
            case 50:
                sencodBigMeeting = false;
                break;
            case 200:
                MainBusiness.getInstance().setCustomizeData(70L, ConferenceContext.getInstance().getGroupState());
                MainBusiness.getInstance().setCustomizeData(66L, "2");
                autoBigMeeting = false;
                break;
        }

        final ConventionDialog dialog = new ConventionDialog(mView.getActivity(), type);
        dialog.setOnGroupChangeListener(new ConventionDialog.GroupChangeListener() {
            @Override
            public void onGroupChange() {
                dialog.dismiss();

                MainBusiness.getInstance().setCustomizeData(70L, ConferenceContext.getInstance().getGroupState());
                MainBusiness.getInstance().setCustomizeData(66L, "1");
            }
        });

        dialog.show();
    }

    /**
     * 会场状态改变调用此方法
     */

    private void notifyBigMeetingChanged(List<CbTangUser> user,CbTangUser myUser) {
        LogUtil.i("initGroupUserList", "start-->" + System.currentTimeMillis());
        groupUserList.clear();
        // Compiled once for the loop. A sort type matches only when it is exactly one ASCII
        // letter.
        Pattern p = Pattern.compile("[a-zA-Z]");
        List<ConventionBean> list = new ArrayList<>();
        // The first pass sets each user's sort type and makes one bean per user. E.g. users sorted
        // Z, Z, #, "" give four beans, which removeDuplicate shrinks to Z, #, "".
        for (CbTangUser tangUser : user) {
            ConventionBean bean = new ConventionBean();

            tangUser.setLetters(PinyinUtil.hanziToPinyin(tangUser.getUserName().trim()).toUpperCase());
            tangUser.setSortType(TextUtils.isEmpty(tangUser.getLetters()) ? "" : tangUser.getLetters().substring(0, 1));
            if (!p.matcher(tangUser.getSortType()).matches()) {
                tangUser.setSortType("#");
            }
            // Self or any non-common role overrides the letter and lands in the top group.
            if (tangUser.getUmsUserId() == myUser.getUmsUserId() || !tangUser.isRoleCommon()) {
                tangUser.setSortType("");
            }

            bean.setGroupType(tangUser.getSortType());
            list.add(bean);
        }
        // Replaces groupUserList with the deduplicated list built in this method, not the list
        // made in the constructor.
        groupUserList = removeDuplicate(list);
        for (ConventionBean bean : groupUserList) {

            // The second pass fills each group by matching sort type, in input order; the group is
            // then reordered.
            for (CbTangUser tangUser : user) {
                if (TextUtils.equals(tangUser.getSortType(), bean.getGroupType())) {
                    bean.getUserList().add(tangUser);
                }
            }
            List<CbTangUser> newList = TextUtils.isEmpty(bean.getGroupType()) ? sortTopUser(bean.getUserList()) :
                    sortUserList(bean.getUserList());

            bean.getUserList().clear();
            bean.getUserList().addAll(newList);
        }
        Collections.sort(groupUserList, new PinyinGroupComparator());
        mView.addAllGroupList((ArrayList<ConventionBean>) groupUserList);
        LogUtil.i("initGroupUserList", "end-->" + System.currentTimeMillis());
    }


    /**
     * 列表去重
     */
    private List<ConventionBean> removeDuplicate(List<ConventionBean> data) {
        // Keeps the first bean of each group type and removes later ones in place. k walks
        // downward so removals do not shift indexes still to be visited; e.g. [A, B, A, C, B]
        // becomes [A, B, C]. The input list itself is changed and returned.
        for (int i = 0; i < data.size() - 1; i++) {
            for (int k = data.size() - 1; k > i; k--) {
                if (TextUtils.equals(data.get(k).getGroupType(), data.get(i).getGroupType())) {
                    data.remove(k);
                }
            }
        }
        return data;
    }


    /**
     * Puts each user into exactly one bucket, in the order of the if chain, then joins the
     * buckets. The order is: self; roles, for a common local user only; boxes sharing video; other
     * devices sharing video; boxes not sharing; and the rest. Input order is kept within each
     * bucket.
     */
    private List<CbTangUser> sortSmallUserList(List<CbTangUser> oldList) {
        LogUtil.i("UserListTime", System.currentTimeMillis()+"");
        List<CbTangUser> resultList = new ArrayList<>();
        List<CbTangUser> mySelfList = new ArrayList<>();
        List<CbTangUser> guestList = new ArrayList<>();
        List<CbTangUser> boxHasShareList = new ArrayList<>();
        List<CbTangUser> ptHasShareList = new ArrayList<>();
        List<CbTangUser> boxNoShareList = new ArrayList<>();
        List<CbTangUser> otherList = new ArrayList<>();

        CbTangUser tangUser = getMyTangUser();
        for (CbTangUser user : oldList) {

            // This test comes before the self test, so for a common local user a non-common
            // terminal of their own counts as a guest. For a non-common local user guestList stays
            // empty, and roles fall into the later buckets.
            if (tangUser.isRoleCommon() && !user.isRoleCommon()) {
                //主讲人、会控、主持人、陪同人
                guestList.add(user);
            } else if (tangUser.getUmsUserId() == user.getUmsUserId()) {
                //myself
                mySelfList.add(user);
            } else if (user.isBox() && user.isVideoShare()) {
                boxHasShareList.add(user);

            } else if (!user.isBox() && user.isVideoShare()) {
                ptHasShareList.add(user);
            } else if (user.isBox() && !user.isVideoShare()) {
                boxNoShareList.add(user);
            } else {
                otherList.add(user);

            }
        }

        //按照终端类型(Type)降序排，type越大排序越靠前。
        Collections.sort(mySelfList, new Comparator<CbTangUser>() {
            @Override
            public int compare(CbTangUser tangUser, CbTangUser tangUser2) {
                // Nonzero only for a box followed by a PC: the difference of their client types.
                // E.g. box 3 and PC 5 give 2, so the PC moves ahead. Every other pair compares
                // equal, and the stable sort keeps it in place.
                if (tangUser.isBox() && tangUser2.isPC()) {
                    return (int) (tangUser2.getClientType() - tangUser.getClientType());
                }

                return 0;
            }
        });

        //1.最上面的是自己
        resultList.addAll(mySelfList);
        //2.普通用户:主讲人、会控、主持人、陪同人
        if (tangUser.isRoleCommon()) {
            //主讲人、会控、主持人、陪同人
            resultList.addAll(guestList);
        }
        //3.有视频流的会议盒
        resultList.addAll(boxHasShareList);
        //4.有视频流的PC 和 Phone
        resultList.addAll(ptHasShareList);
        //5.没有视频流的会议盒
        resultList.addAll(boxNoShareList);
        //6.其他没人员终端
        resultList.addAll(otherList);

        LogUtil.i("UserListTime", System.currentTimeMillis()+"");
        return resultList;
    }


    /**
     * The same device and video buckets as sortSmallUserList, without the self and role buckets;
     * used for the letter groups.
     */
    private List<CbTangUser> sortUserList(List<CbTangUser> oldList) {
        List<CbTangUser> resultList = new ArrayList<>();
        List<CbTangUser> boxHasShareList = new ArrayList<>();
        List<CbTangUser> ptHasShareList = new ArrayList<>();
        List<CbTangUser> boxNoShareList = new ArrayList<>();
        List<CbTangUser> otherList = new ArrayList<>();

        for (CbTangUser user : oldList) {
            if (user.isBox() && user.isVideoShare()) {
                boxHasShareList.add(user);

            } else if (!user.isBox() && user.isVideoShare()) {
                ptHasShareList.add(user);
            } else if (user.isBox() && !user.isVideoShare()) {
                boxNoShareList.add(user);
            } else {
                otherList.add(user);

            }
        }

        //1.有视频流的会议盒
        resultList.addAll(boxHasShareList);
        //2.有视频流的PC 和 Phone
        resultList.addAll(ptHasShareList);
        //3.没有视频流的会议盒
        resultList.addAll(boxNoShareList);
        //4.其他没人员终端
        resultList.addAll(otherList);

        return resultList;
    }

    /**
     * Orders the empty-type group, ordering self entries with the same box-before-PC comparator as
     * sortSmallUserList.
     */
    private List<CbTangUser> sortTopUser(List<CbTangUser> oldList){
        List<CbTangUser> resultList = new ArrayList<>();
        List<CbTangUser> mySelfList = new ArrayList<>();
        List<CbTangUser> guestList = new ArrayList<>();

        CbTangUser tangUser = getMyTangUser();
        for (CbTangUser user : oldList) {

            // Self and the other non-common users are returned (for a common local user a
            // non-common terminal of self counts as a guest). Any other user is not included.
            if ((tangUser.isRoleCommon() || tangUser.getUmsUserId() != user.getUmsUserId()) && !user.isRoleCommon()) {
                //主讲人、会控、主持人、陪同人
                guestList.add(user);
            } else if (tangUser.getUmsUserId() == user.getUmsUserId()) {
                //myself
                mySelfList.add(user);
            }
        }

        //按照终端类型(Type)降序排，type越大排序越靠前。
        Collections.sort(mySelfList, new Comparator<CbTangUser>() {
            @Override
            public int compare(CbTangUser tangUser, CbTangUser tangUser2) {
                if (tangUser.isBox() && tangUser2.isPC()) {
                    return (int) (tangUser2.getClientType() - tangUser.getClientType());
                }

                return 0;
            }
        });

        //1.最上面的是自己
        resultList.addAll(mySelfList);
        //2.主讲人、会控、主持人、陪同人
        resultList.addAll(guestList);
        return resultList;
    }


    /**
     * Reads the local user from MainBusiness on every call rather than caching it.
     */
    private CbTangUser getMyTangUser() {
        return MainBusiness.getInstance().getconfMyUser();
    }
}
