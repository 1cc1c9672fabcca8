package com.cydelix.sdk.callback;

import com.tang.meetingsdk.IUserPropertiesEvent;

import java.util.List;

/** User list events that UserManager fans out. */
public class UserCallBack {
    public void onUsersAdded(List<Long> idList) {}
    public void onUsersRemoved(List<Long> idList) {}
    public void onWaitingRoomUsersAdded(List<Long> idList) {}
    public void onWaitingRoomUsersRemoved(List<Long> idList) {}
    public void onUserPropertiesChanged(long userId, IUserPropertiesEvent event) {}
    public void onRoleLost(List<Long> userIds) {}
    public void onSwitchRoleFailed(long requesterId, long sharerId, long role, List<Long> userIds) {}
    public void onRecoverRoleFailed(long requesterId, long sharerId, List<Long> userIds) {}
}
