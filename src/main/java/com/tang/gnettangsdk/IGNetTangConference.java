/*
 * Wraps a native conference that extends the user list with joining, leaving, ending, locking,
 * roles, per-user custom data and session management. Each call forwards to native code through
 * the stored pointer and returns the native int result unchanged. The exceptions are getSession
 * and getDocSessionByGroupID, which turn a returned pointer into a non-owning Java wrapper or
 * null. delete frees native memory only while swigCMemOwn is set; it then clears this level's
 * pointer and lets the superclass clear its own.
 */
package com.tang.gnettangsdk;

public class IGNetTangConference extends IGNetTangUserList {
  /**
   * This is the pointer to the native conference as its own type, and it is zero after delete, so
   * later calls pass a null pointer to native code.
   */
  public transient long swigCPtr;

  public IGNetTangConference(long cPtr, boolean cMemoryOwn) {
    // The pointer is upcast before it reaches the superclass, because the base part of a native
    // object need not share the derived object's address.
    super(gnettangsdkJNI.IGNetTangConference_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangConference obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the pointer means a second delete, such as finalize after an explicit delete, does
    // nothing at this level.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangConference(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int joinConf() {
    return gnettangsdkJNI.IGNetTangConference_joinConf(swigCPtr, this);
  }

  public int leaveConf() {
    return gnettangsdkJNI.IGNetTangConference_leaveConf(swigCPtr, this);
  }

  public int endConf() {
    return gnettangsdkJNI.IGNetTangConference_endConf(swigCPtr, this);
  }

  public int closeSession(int nSessionId) {
    return gnettangsdkJNI.IGNetTangConference_closeSession(swigCPtr, this, nSessionId);
  }

  public int setCustomizedData(long userID, String strData) {
    return gnettangsdkJNI.IGNetTangConference_setCustomizedData(swigCPtr, this, userID, strData);
  }

  public int setConfConfig(GNetTangSessionType sessionType, String bstrPropertyName, CGNetTangVariant varPropertyValue) {
    // A null sessionType throws NullPointerException here, before any native call, while a null
    // variant is sent as pointer 0.
    return gnettangsdkJNI.IGNetTangConference_setConfConfig(swigCPtr, this, sessionType.swigValue(), bstrPropertyName, CGNetTangVariant.getCPtr(varPropertyValue), varPropertyValue);
  }

  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Releasing ownership stops delete and finalization from freeing the native conference.
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangConference_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangConference_change_ownership(this, swigCPtr, true);
  }

  public int reconnectConf() {
    return gnettangsdkJNI.IGNetTangConference_reconnectConf(swigCPtr, this);
  }

  public int updateScrRecordStatus(long status) {
    return gnettangsdkJNI.IGNetTangConference_updateScrRecordStatus(swigCPtr, this, status);
  }

  public int getRecordTime() {
    return gnettangsdkJNI.IGNetTangConference_getRecordTime(swigCPtr, this);
  }

  public int sendCustomizedBroadcastMessage(long senderID, String strData) {
    return gnettangsdkJNI.IGNetTangConference_sendCustomizedBroadcastMessage(swigCPtr, this, senderID, strData);
  }

  public IGNetTangBaseSession getSession(int nSessionID) {
    long cPtr = gnettangsdkJNI.IGNetTangConference_getSession(swigCPtr, this, nSessionID);
    IGNetTangBaseSession session = null;
    // When there is no session for this ID, the method returns null before any wrapper is built.
    if (cPtr == 0) {
      return null;
    }
    // Wrap the native session in the subclass matching its session type
    GNetTangSessionType sessionType = new IGNetTangBaseSession(cPtr, false).getSessionType();
    // The temporary base wrapper does not own the pointer, so collecting it never frees the
    // session. For example, a pointer whose type is TMC_SESSIONTYPE_VIDEO becomes an
    // IGNetTangVideoSession. A type matching none of these six branches returns null even though
    // the native session exists.
    if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) {
      session = new IGNetTangAudioSession(cPtr, false);
    } else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_VIDEO) {
      session = new IGNetTangVideoSession(cPtr, false);
    } else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP) {
      session = new IGNetTangDesktopSession(cPtr, false);
    } else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_DOCUMENT) {
      session = new IGNetTangDocShareSession(cPtr, false);
    } else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_WHITEBOARD) {
      session = new IGNetTangWhiteboardSession(cPtr, false);
    } else if (sessionType == GNetTangSessionType.TMC_SESSIONTYPE_CHAT) {
      session = new IGNetTangChatSession(cPtr, false);
    }
    // Every wrapper here is created with ownership false, so Java never frees the returned native
    // session.
    return session;
  }

  public IGNetTangConference() {
    this(gnettangsdkJNI.new_IGNetTangConference(), true);
    // This connects the object as a director so that native virtual calls on the new conference
    // reach Java overrides; it needs the swigCPtr already set by this(...).
    gnettangsdkJNI.IGNetTangConference_director_connect(this, swigCPtr, true, true);
  }

  public int addRole(long dwID, long dwRoleID) {
    return gnettangsdkJNI.IGNetTangConference_addRole(swigCPtr, this, dwID, dwRoleID);
  }

  public int switchUserRole(long dwID, long dwOldRoleID, long dwNewRoleID) {
    return gnettangsdkJNI.IGNetTangConference_switchUserRole(swigCPtr, this, dwID, dwOldRoleID, dwNewRoleID);
  }

  public String getCustomizedData(long userID) {
    return gnettangsdkJNI.IGNetTangConference_getCustomizedData(swigCPtr, this, userID);
  }

  public int getPropertyValue(String bstrPropertyName, CGNetTangVariant varPropertyValue) {
    return gnettangsdkJNI.IGNetTangConference_getPropertyValue(swigCPtr, this, bstrPropertyName, CGNetTangVariant.getCPtr(varPropertyValue), varPropertyValue);
  }

  public long getConfID() {
    return gnettangsdkJNI.IGNetTangConference_getConfID(swigCPtr, this);
  }

  public IGNetTangDocShareSession getDocSessionByGroupID(long GroupID) {
    // The method returns null when native code finds no document session for the group, and
    // otherwise a non-owning wrapper.
    long cPtr = gnettangsdkJNI.IGNetTangConference_getDocSessionByGroupID(swigCPtr, this, GroupID); return (cPtr == 0) ? null : new IGNetTangDocShareSession(cPtr, false);
  }

  public int addUserCustomizedRoles(long dwUserId, String role) {
    // The overloads differ in how the user is named, by numeric ID or by user name, and they map
    // to separate native entry points with _SWIG_0 and _SWIG_1 suffixes.
    return gnettangsdkJNI.IGNetTangConference_addUserCustomizedRoles__SWIG_0(swigCPtr, this, dwUserId, role);
  }

  public int addUserCustomizedRoles(String strUserName, String role) {
    return gnettangsdkJNI.IGNetTangConference_addUserCustomizedRoles__SWIG_1(swigCPtr, this, strUserName, role);
  }

  public int changeUserCustomizedRoles(long dwUserId, String role) {
    return gnettangsdkJNI.IGNetTangConference_changeUserCustomizedRoles__SWIG_0(swigCPtr, this, dwUserId, role);
  }

  public int changeUserCustomizedRoles(String strUserName, String role) {
    return gnettangsdkJNI.IGNetTangConference_changeUserCustomizedRoles__SWIG_1(swigCPtr, this, strUserName, role);
  }

  public int removeUserCustomizedRoles(long dwUserId, String role) {
    return gnettangsdkJNI.IGNetTangConference_removeUserCustomizedRoles__SWIG_0(swigCPtr, this, dwUserId, role);
  }

  public int removeUserCustomizedRoles(String strUserName, String role) {
    return gnettangsdkJNI.IGNetTangConference_removeUserCustomizedRoles__SWIG_1(swigCPtr, this, strUserName, role);
  }

  public int updateUserCustomData(long dwUserId, String customData) {
    return gnettangsdkJNI.IGNetTangConference_updateUserCustomData(swigCPtr, this, dwUserId, customData);
  }

  public int updateUserName(long dwUserId, String strName) {
    return gnettangsdkJNI.IGNetTangConference_updateUserName(swigCPtr, this, dwUserId, strName);
  }

  public int unlock() {
    return gnettangsdkJNI.IGNetTangConference_unlock(swigCPtr, this);
  }

  public int lock() {
    return gnettangsdkJNI.IGNetTangConference_lock(swigCPtr, this);
  }

  public int kickOutUserByID(long dwID) {
    return gnettangsdkJNI.IGNetTangConference_kickOutUserByID(swigCPtr, this, dwID);
  }

  public int setConferenceContinued(boolean bContinued) {
    return gnettangsdkJNI.IGNetTangConference_setConferenceContinued(swigCPtr, this, bContinued);
  }

  public int createSession(GNetTangSessionType sessionType) {
    // Only the native int result comes back and no session wrapper is returned, so a wrapper has
    // to be fetched separately, for example through getSession.
    return gnettangsdkJNI.IGNetTangConference_createSession(swigCPtr, this, sessionType.swigValue());
  }

}
