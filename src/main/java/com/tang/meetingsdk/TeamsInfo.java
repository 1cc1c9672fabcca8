/*
 * One breakout team: its id and name.
 */
package com.tang.meetingsdk;

public class TeamsInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TeamsInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TeamsInfo obj) {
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
        meetingsdkJNI.delete_TeamsInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_strTeamID(String value) {
    meetingsdkJNI.TeamsInfo_m_strTeamID_set(swigCPtr, this, value);
  }

  public String getM_strTeamID() {
    return meetingsdkJNI.TeamsInfo_m_strTeamID_get(swigCPtr, this);
  }

  public void setM_strTeamName(String value) {
    meetingsdkJNI.TeamsInfo_m_strTeamName_set(swigCPtr, this, value);
  }

  public String getM_strTeamName() {
    return meetingsdkJNI.TeamsInfo_m_strTeamName_get(swigCPtr, this);
  }

  public TeamsInfo() {
    this(meetingsdkJNI.new_TeamsInfo(), true);
  }

}
