package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.UserCallBack;
import com.cydelix.sdk.utils.CommonUtil;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.VariantValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The meeting's users: lookups over the engine's user list and the user listeners. */
public class UserManager implements IManager {
    private static UserManager instance;
    private IMeeting meeting;
    private final List<UserCallBack> userCallBackList = new CopyOnWriteArrayList<>();

    UserManager(IMeeting meeting) {
        if (!resetMeeting(null, meeting)) throw new RuntimeException(getClass().getName());
        instance = this;
    }

    /** The manager of the meeting joined last, or null before a join. */
    public static UserManager getInstance() {
        return instance;
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup meetingGroup, IMeeting meeting) {
        this.meeting = meeting;
        return meeting != null;
    }

    @Override
    public boolean releaseOnQuit() {
        userCallBackList.clear();
        return true;
    }

    public void addUserCallBackList(UserCallBack callBack) {
        if (callBack != null && !userCallBackList.contains(callBack)) userCallBackList.add(callBack);
    }

    public void removeUserCallBackList(UserCallBack callBack) {
        userCallBackList.remove(callBack);
    }

    public List<UserCallBack> getUserCallBackList() {
        return userCallBackList;
    }

    public int count() {
        return (int) meeting.GetUserCount();
    }

    public IUser getAt(int index) {
        return meeting.GetUserAt(index);
    }

    public IUser self() {
        return meeting.GetSelf();
    }

    public long myUid() {
        IUser self = self();
        return self == null ? 0 : self.ID();
    }

    public IUser find(long userId) {
        return meeting.FindUser(userId);
    }

    public List<IUser> getOnLineUsers() {
        List<IUser> users = new ArrayList<>();
        for (int i = 0; i < count(); i++) {
            IUser user = getAt(i);
            if (user != null && getUserStatus(user) != 0) users.add(user);
        }
        return users;
    }

    public int onlineUserCount() {
        return getOnLineUsers().size();
    }

    /** The engine's "status" of a user; a user without one counts as online (1). */
    public long getUserStatus(IUser user) {
        return CommonUtil.getPropertyValue("status", user, 1L);
    }

    public long getUserAudioStatus(IUser user) {
        return CommonUtil.getPropertyValue("audioStatus", user, 0L);
    }

    public boolean getUserIsSpeaking(IUser user) {
        return CommonUtil.getPropertyValue("speaking", user, false);
    }

    public <T> T getUserProperty(IUser user, String name, T defValue) {
        return CommonUtil.getPropertyValue(name, user, defValue);
    }

    public boolean getUserProperty(IUser user, String name, VariantValue value) {
        return user != null && user.GetPropertyValue(name, value);
    }

    public long waitingRoomUserCount() {
        return CommonUtil.getPropertyValue("waitingRoomUserCount", meeting, 0L);
    }

    public long phoneUserCount() {
        long n = 0;
        for (int i = 0; i < count(); i++) {
            if (getAt(i).Type() == com.tang.meetingsdk.UserType.phone) n++;
        }
        return n;
    }
}
