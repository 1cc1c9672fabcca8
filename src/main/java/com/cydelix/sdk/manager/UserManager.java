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

    public long count() {
        return meeting.GetUserCount();
    }

    public IUser getAt(long index) {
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

    /** The host removes a user from the meeting. */
    public boolean kickout(long userId) {
        return meeting.KickOut(userId);
    }

    /** Sets a user's customized roles (its "power", ';'-separated role ids): the user's own, or anyone's for a host. */
    public boolean setPowers(long userId, List<Long> roles) {
        StringBuilder power = new StringBuilder();
        if (roles != null) {
            for (Long role : roles) {
                if (role == null) continue;
                if (power.length() > 0) power.append(';');
                power.append(role);
            }
        }
        return meeting.SetUserProperty(userId, "power", power.toString());
    }

    public boolean addPowers(List<Long> userIds, List<Long> roles) {
        return changePowers(userIds, roles, true);
    }

    public boolean removePowers(List<Long> userIds, List<Long> roles) {
        return changePowers(userIds, roles, false);
    }

    private boolean changePowers(List<Long> userIds, List<Long> roles, boolean add) {
        if (userIds == null || roles == null) return false;
        boolean done = true;
        for (Long id : userIds) {
            List<Long> now = new ArrayList<>();
            for (String r : getUserProperty(find(id), "power", "").split(";")) {
                if (!r.isEmpty()) now.add(Long.parseLong(r));
            }
            for (Long role : roles) {
                if (add && !now.contains(role)) now.add(role);
                if (!add) now.remove(role);
            }
            done &= setPowers(id, now);
        }
        return done;
    }

    /** Hands the role bits [role] from one user to another (the host's role, the main speaker's). */
    public boolean switchUserPower(long fromUserId, long toUserId, long role) {
        IUser from = find(fromUserId);
        IUser to = find(toUserId);
        if (from == null || to == null || (from.Roles() & role) == 0) return false;
        return meeting.SetUserProperty(toUserId, "roles", String.valueOf(to.Roles() | role))
                && meeting.SetUserProperty(fromUserId, "roles", String.valueOf(from.Roles() & ~role));
    }

    /** Takes the role bits [role] back from [fromUserId] to this user. */
    public boolean recoverUserPower(long fromUserId, long role) {
        return switchUserPower(fromUserId, myUid(), role);
    }

    /** Renames a user (its "userName"). */
    public boolean updateUserRawData(long userId, String name) {
        return meeting.SetUserProperty(userId, "userName", name);
    }

    public boolean updateUserCustomStr(String customStr, long userId) {
        return meeting.SetUserProperty(userId, "customStr", customStr);
    }

    /** A user waiting in the waiting room (flagged "inWaitingRoom" by the engine), null otherwise. */
    public IUser findWaitingRoomUser(long userId) {
        IUser user = find(userId);
        return user != null && getUserProperty(user, "inWaitingRoom", false) ? user : null;
    }

    /**
     * A user's stored attribute (e.g. the join tag): this engine build has no user-store call, so
     * the update is refused.
     */
    public boolean updateUserStoreAttribute(long userId, String key, String value) {
        return false;
    }

    public long waitingRoomUserCount() {
        return CommonUtil.getPropertyValue("waitingRoomUserCount", meeting, 0L);
    }

    public long phoneUserCount() {
        long phoneUsers = 0;
        for (int i = 0; i < count(); i++) {
            if (getAt(i).Type() == com.tang.meetingsdk.UserType.phone) phoneUsers++;
        }
        return phoneUsers;
    }
}
