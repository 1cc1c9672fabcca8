/*
 * Wraps a native chat session and lets Java send a message to a list of users. The no-argument
 * constructor creates an owned native session and connects this object as its director, so native
 * virtual calls reach Java overrides.
 */
package com.tang.gnettangsdk;

public class IGNetTangChatSession extends IGNetTangBaseSession {
  public transient long swigCPtr;

  public IGNetTangChatSession(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangChatSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangChatSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangChatSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int SendMessage(String strMessage, String strDstUserList) {
    return gnettangsdkJNI.IGNetTangChatSession_SendMessage(swigCPtr, this, strMessage, strDstUserList);
  }

  public IGNetTangChatSession() {
    this(gnettangsdkJNI.new_IGNetTangChatSession(), true);
    // The connect call has to follow this(...), because it passes the swigCPtr that this(...) has
    // just stored.
    gnettangsdkJNI.IGNetTangChatSession_director_connect(this, swigCPtr, true, true);
  }

  public void swigDirectorDisconnect() {
    // Ownership is cleared first, so the delete that follows only zeroes the pointers and leaves
    // the native session alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangChatSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangChatSession_change_ownership(this, swigCPtr, true);
  }

}
