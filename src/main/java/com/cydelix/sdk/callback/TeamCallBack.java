package com.cydelix.sdk.callback;

import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.IUserPropertiesEvent;
import com.tang.meetingsdk.TeamMgrError;
import com.tang.meetingsdk.TeamsInfo;
import com.tang.meetingsdk.TeamsState;

/** Breakout team events that TeamManager fans out. */
public class TeamCallBack {
    public void onTeamsStatusChanged(TeamsState status) {}
    public void onTeamsInfoChanged(TeamsInfo teamInfo) {}
    public void onStartTeamsSucceed() {}
    public void onStartTeamsFailed(TeamMgrError error) {}
    public void onStopTeamsSucceed() {}
    public void onStopTeamsFailed() {}
    public void onJoinTeamSucceed() {}
    public void onJoinTeamFailed(long errorCode) {}
    public void onLeaveTeamSucceed() {}
    public void onLeaveTeamFailed(long errorCode) {}
    public void onUserJoinedTeam(IUser user, String teamId) {}
    public void onUserLeftTeam(long userId, String teamId) {}
    public void onUserLeaveMeeting(long userId) {}
    public void onInviteUserToTeamReceived(long userId, String teamId) {}
    public void onAssignUserToTeamReceived(long userId, String teamId) {}
    public void onSwitchAssignedUserToTeamReceived(long userId, String srcTeamId, String dstTeamId) {}
    public void onRemoveUserFromTeamReceived(long userId, String teamId) {}
    public void onAcceptUserInviteReceived(long userId) {}
    public void onIgnoreUserInviteReceived(long userId) {}
    public void onTeamChatMessageReceived(long userId, String message) {}
    public void onMainUserPropertiesChanged(long userId, IUserPropertiesEvent event) {}
}
