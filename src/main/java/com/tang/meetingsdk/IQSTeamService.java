/*
 * Breakout teams of the group's main meeting: the host starts and stops them, members join and leave a team, and team members chat inside it.
 */
package com.tang.meetingsdk;

public class IQSTeamService {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IQSTeamService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSTeamService obj) {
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
        meetingsdkJNI.delete_IQSTeamService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void SetEvent(IQSTeamServiceEvent event) {
    meetingsdkJNI.IQSTeamService_SetEvent(swigCPtr, this, IQSTeamServiceEvent.getCPtr(event), event);
  }

  public boolean StartTeams(TeamsType type, long count) {
    return meetingsdkJNI.IQSTeamService_StartTeams(swigCPtr, this, type.swigValue(), count);
  }

  public boolean StopTeams() {
    return meetingsdkJNI.IQSTeamService_StopTeams(swigCPtr, this);
  }

  public TeamsState GetTeamsState() {
    return TeamsState.swigToEnum(meetingsdkJNI.IQSTeamService_GetTeamsState(swigCPtr, this));
  }

  public long GetTeamsCount() {
    return meetingsdkJNI.IQSTeamService_GetTeamsCount(swigCPtr, this);
  }

  public TeamsInfo GetTeamsInfo(long index) {
    long cPtr = meetingsdkJNI.IQSTeamService_GetTeamsInfo(swigCPtr, this, index);
    return (cPtr == 0) ? null : new TeamsInfo(cPtr, false);
  }

  public boolean JoinTeam(String teamId) {
    return meetingsdkJNI.IQSTeamService_JoinTeam(swigCPtr, this, teamId);
  }

  public boolean LeaveTeam() {
    return meetingsdkJNI.IQSTeamService_LeaveTeam(swigCPtr, this);
  }

  public String GetCurrentTeamId() {
    return meetingsdkJNI.IQSTeamService_GetCurrentTeamId(swigCPtr, this);
  }

  public boolean SendTeamChatMessage(String message) {
    return meetingsdkJNI.IQSTeamService_SendTeamChatMessage(swigCPtr, this, message);
  }

}
