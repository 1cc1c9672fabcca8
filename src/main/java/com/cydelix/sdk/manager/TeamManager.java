package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.TeamCallBack;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.IQSTeamService;
import com.tang.meetingsdk.IQSTeamServiceEvent;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.TeamMgrError;
import com.tang.meetingsdk.TeamsInfo;
import com.tang.meetingsdk.TeamsState;
import com.tang.meetingsdk.TeamsType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Breakout teams of the group's main meeting, over the engine's team service: start, join and
 * leave teams, their list and state, and the team events fanned out to the TeamCallBack listeners.
 * Team "0" is the main meeting.
 */
public class TeamManager extends IQSTeamServiceEvent implements IManager {

    /** The teams' state with the server times it changed at. */
    public static class TeamsStatus {
        public TeamsState m_status;
        public String m_strTimeStamp = "";
        public String m_strTimeStampWs = "";
    }

    /** The host's team settings; the *Open flags are 1 when the value beside them applies. */
    public static class TeamsSetting {
        public long allowNotJoinGroupMeeting, allowReturnToMainMeeting = 1;
        public long custdownOfEndOpen, custdownOfEnd, groupMeetingdurationOpen, groupMeetingduration;
        public long notifyTimeOfEndOpen, notifyTimeOfEnd;
    }

    public static class TeamsProperty {
        public TeamsType m_teamsType = TeamsType.none;
        public TeamsSetting m_teamsSetting = new TeamsSetting();
    }

    private IMeetingGroup group;
    private IQSTeamService teamService;
    private final List<TeamCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final TeamsStatus teamsStatus = new TeamsStatus();
    private final TeamsProperty teamsProperty = new TeamsProperty();
    private final List<TeamsInfo> presetTeams = new ArrayList<>();
    private String serverUrl, conferenceId, hostId;

    TeamManager(IMeetingGroup group) {
        if (!resetMeeting(group, null)) throw new RuntimeException(getClass().getName());
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return true;
    }

    @Override
    public boolean isMeetingRelated() {
        return false;
    }

    @Override
    public boolean resetMeeting(IMeetingGroup group, IMeeting meeting) {
        if (group == null || (teamService = group.GetTeamService()) == null) return false;
        this.group = group;
        teamService.SetEvent(this);
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        callBacks.clear();
        return true;
    }

    public void addUserCallBackList(TeamCallBack callBack) {
        if (callBack != null && !callBacks.contains(callBack)) callBacks.add(callBack);
    }

    public void removeUserCallBackList(TeamCallBack callBack) {
        callBacks.remove(callBack);
    }

    /** Where the team server is and which conference and host the teams belong to. */
    public void setServerInfo(String url, String cid, String huid) {
        serverUrl = url;
        conferenceId = cid;
        hostId = huid;
    }

    public boolean isTeamsStart() {
        TeamsState s = teamService.GetTeamsState();
        return s != null && s != TeamsState.close;
    }

    public TeamsStatus getTeamsStatus() {
        teamsStatus.m_status = teamService.GetTeamsState();
        return teamsStatus;
    }

    public TeamsProperty getTeamsProperty() {
        return teamsProperty;
    }

    public boolean startTeams(TeamsType type, long count) {
        teamsProperty.m_teamsType = type;
        return teamService.StartTeams(type, count);
    }

    public boolean stopTeams() {
        return teamService.StopTeams();
    }

    public List<TeamsInfo> getTeamsInfo() {
        List<TeamsInfo> list = new ArrayList<>();
        for (long i = 0; i < teamService.GetTeamsCount(); i++) list.add(teamService.GetTeamsInfo(i));
        return list;
    }

    public String getTeamName(String teamId) {
        for (TeamsInfo info : getTeamsInfo()) {
            if (info.getM_strTeamID().equals(teamId)) return info.getM_strTeamName();
        }
        for (TeamsInfo info : presetTeams) {
            if (info.getM_strTeamID().equals(teamId)) return info.getM_strTeamName();
        }
        return "";
    }

    /** A team the host prepares before the teams start. */
    public boolean addTeam(String teamId, String teamName) {
        TeamsInfo info = new TeamsInfo();
        info.setM_strTeamID(teamId);
        info.setM_strTeamName(teamName);
        return presetTeams.add(info);
    }

    public TeamsInfo getCurrentTeamInfo() {
        String id = teamService.GetCurrentTeamId();
        for (TeamsInfo info : getTeamsInfo()) {
            if (info.getM_strTeamID().equals(id)) return info;
        }
        return null;
    }

    public boolean joinTeam(String teamId) {
        return teamService.JoinTeam(teamId);
    }

    public boolean leaveTeam() {
        return teamService.LeaveTeam();
    }

    private IMeeting mainMeeting() {
        return group.GetMainMeeting();
    }

    public IUser getMainMeetingHost() {
        IMeeting main = mainMeeting();
        for (long i = 0; main != null && i < main.GetUserCount(); i++) {
            IUser u = main.GetUserAt(i);
            if ((u.Roles() & 4) != 0) return u;
        }
        return null;
    }

    public long getHostUserID() {
        IUser host = getMainMeetingHost();
        return host == null ? 0 : host.ID();
    }

    /** The host's team: the main meeting ("0") unless the host is in one of the teams. */
    public String getHostCurrentTeamId() {
        IUser host = getMainMeetingHost();
        return host != null && group.GetMainMeeting() != null && host.ID() == group.GetMainMeeting().GetSelf().ID()
                ? teamService.GetCurrentTeamId() : "0";
    }

    public String getSelfPresetTeamId() {
        return "0";
    }

    /** The users of the meeting the client is in now. */
    public List<IUser> getTeamMembers() {
        List<IUser> list = new ArrayList<>();
        IMeeting main = mainMeeting();
        for (long i = 0; main != null && i < main.GetUserCount(); i++) list.add(main.GetUserAt(i));
        return list;
    }

    public boolean inviteUserToTeam(long userId, String teamId) {
        return teamSendCustomMessage(java.util.Collections.singletonList(userId), "inviteUserToTeam," + teamId);
    }

    public boolean assignUserToTeam(long userId, String teamId) {
        return teamSendCustomMessage(java.util.Collections.singletonList(userId), "assignUserToTeam," + teamId);
    }

    public boolean acceptUserInvite(long userId) {
        return teamSendCustomMessage(java.util.Collections.singletonList(userId), "acceptUserInvite");
    }

    public boolean ignoreUserInvite(long userId) {
        return teamSendCustomMessage(java.util.Collections.singletonList(userId), "ignoreUserInvite");
    }

    public boolean teamSendCustomMessage(List<Long> userIds, String message) {
        MeetingManager m = TangService.getInstance().getMeetingManager();
        return m != null && m.sendCustomMessage(userIds, message);
    }

    public boolean updateUserRawData(long userId, String name) {
        return false;
    }

    public String getMainMeetingSetting() {
        IMeeting main = mainMeeting();
        return main == null ? "" : main.GetSetting();
    }

    public boolean updateMainMeetingSetting(String settingId, String setting) {
        IMeeting main = mainMeeting();
        return main != null && main.UpdateSetting(settingId, setting);
    }

    public boolean setMainMeetingConfigDataItem(long key, String value) {
        IMeeting main = mainMeeting();
        return main != null && main.SetConfigDataItem(key, value);
    }

    public boolean sendTeamChatMessage(String message) {
        return teamService.SendTeamChatMessage(message);
    }

    @Override
    public void OnStartTeamsSucceed() {
        for (TeamCallBack c : callBacks) c.onStartTeamsSucceed();
    }

    @Override
    public void OnStartTeamsFailed(TeamMgrError error) {
        for (TeamCallBack c : callBacks) c.onStartTeamsFailed(error);
    }

    @Override
    public void OnTeamsStatusChanged(TeamsState status) {
        teamsStatus.m_status = status;
        teamsStatus.m_strTimeStamp = String.valueOf(System.currentTimeMillis());
        for (TeamCallBack c : callBacks) c.onTeamsStatusChanged(status);
    }

    @Override
    public void OnStopTeamsSucceed() {
        for (TeamCallBack c : callBacks) c.onStopTeamsSucceed();
    }

    @Override
    public void OnJoinTeamSucceed() {
        for (TeamCallBack c : callBacks) c.onJoinTeamSucceed();
    }

    @Override
    public void OnJoinTeamFailed(long errorCode) {
        for (TeamCallBack c : callBacks) c.onJoinTeamFailed(errorCode);
    }

    @Override
    public void OnLeaveTeamSucceed() {
        for (TeamCallBack c : callBacks) c.onLeaveTeamSucceed();
    }

    @Override
    public void OnLeaveTeamFailed(long errorCode) {
        for (TeamCallBack c : callBacks) c.onLeaveTeamFailed(errorCode);
    }

    @Override
    public void OnUserJoinedTeam(IUser user, String teamId) {
        for (TeamCallBack c : callBacks) c.onUserJoinedTeam(user, teamId);
    }

    @Override
    public void OnUserLeftTeam(long userId, String teamId) {
        for (TeamCallBack c : callBacks) c.onUserLeftTeam(userId, teamId);
    }

    @Override
    public void OnTeamChatMessageReceived(long userId, String message) {
        for (TeamCallBack c : callBacks) c.onTeamChatMessageReceived(userId, message);
    }

    @Override
    public void OnTeamsInfoChanged(TeamsInfo info) {
        for (TeamCallBack c : callBacks) c.onTeamsInfoChanged(info);
    }
}
