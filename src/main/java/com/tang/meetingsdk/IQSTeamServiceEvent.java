/*
 * Director for breakout-team events.
 */
package com.tang.meetingsdk;

public class IQSTeamServiceEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IQSTeamServiceEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSTeamServiceEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSTeamServiceEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IQSTeamServiceEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSTeamServiceEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnStartTeamsSucceed() {
    meetingsdkJNI.IQSTeamServiceEvent_OnStartTeamsSucceed(swigCPtr, this);
  }

  public void OnStartTeamsFailed(TeamMgrError error) {
    meetingsdkJNI.IQSTeamServiceEvent_OnStartTeamsFailed(swigCPtr, this, error.swigValue());
  }

  public void OnTeamsStatusChanged(TeamsState status) {
    meetingsdkJNI.IQSTeamServiceEvent_OnTeamsStatusChanged(swigCPtr, this, status.swigValue());
  }

  public void OnStopTeamsSucceed() {
    meetingsdkJNI.IQSTeamServiceEvent_OnStopTeamsSucceed(swigCPtr, this);
  }

  public void OnJoinTeamSucceed() {
    meetingsdkJNI.IQSTeamServiceEvent_OnJoinTeamSucceed(swigCPtr, this);
  }

  public void OnJoinTeamFailed(long errorCode) {
    meetingsdkJNI.IQSTeamServiceEvent_OnJoinTeamFailed(swigCPtr, this, errorCode);
  }

  public void OnLeaveTeamSucceed() {
    meetingsdkJNI.IQSTeamServiceEvent_OnLeaveTeamSucceed(swigCPtr, this);
  }

  public void OnLeaveTeamFailed(long errorCode) {
    meetingsdkJNI.IQSTeamServiceEvent_OnLeaveTeamFailed(swigCPtr, this, errorCode);
  }

  public void OnUserJoinedTeam(IUser user, String teamId) {
    meetingsdkJNI.IQSTeamServiceEvent_OnUserJoinedTeam(swigCPtr, this, IUser.getCPtr(user), user, teamId);
  }

  public void OnUserLeftTeam(long userId, String teamId) {
    meetingsdkJNI.IQSTeamServiceEvent_OnUserLeftTeam(swigCPtr, this, userId, teamId);
  }

  public void OnTeamChatMessageReceived(long userId, String message) {
    meetingsdkJNI.IQSTeamServiceEvent_OnTeamChatMessageReceived(swigCPtr, this, userId, message);
  }

  public void OnTeamsInfoChanged(TeamsInfo info) {
    meetingsdkJNI.IQSTeamServiceEvent_OnTeamsInfoChanged(swigCPtr, this, TeamsInfo.getCPtr(info), info);
  }

  public IQSTeamServiceEvent() {
    this(meetingsdkJNI.new_IQSTeamServiceEvent(), true);
    meetingsdkJNI.IQSTeamServiceEvent_director_connect(this, swigCPtr, true, true);
  }

}
