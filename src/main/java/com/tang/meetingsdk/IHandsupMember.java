/*
 * Wraps a native record of one hand-raise entry. Each getter asks the native object through
 * meetingsdkJNI on every call instead of caching. Type, OperType and Status map native numbers to
 * enum constants with swigToEnum, while the identity getters return a user ID, phone number or
 * live ID. Instances from IHandsupMgr.GetAt and IHandsupMemberVector.Get carry no ownership, while
 * the public constructor creates an owned object linked back to this instance.
 */
package com.tang.meetingsdk;

import java.math.BigInteger;

public class IHandsupMember {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IHandsupMember(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IHandsupMember obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the address is zeroed afterwards, so the
   * method can safely be called more than once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IHandsupMember(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * This updates both the Java flag and the native side, so after a release delete only zeroes
   * swigCPtr and leaves the native record alive.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IHandsupMember_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IHandsupMember_change_ownership(this, swigCPtr, true);
  }

  public HandsupUserType Type() {
    return HandsupUserType.swigToEnum(meetingsdkJNI.IHandsupMember_Type(swigCPtr, this));
  }

  public HandupOperateType OperType() {
    return HandupOperateType.swigToEnum(meetingsdkJNI.IHandsupMember_OperType(swigCPtr, this));
  }

  public long UserID() {
    return meetingsdkJNI.IHandsupMember_UserID(swigCPtr, this);
  }

  public HandsupStatus Status() {
    return HandsupStatus.swigToEnum(meetingsdkJNI.IHandsupMember_Status(swigCPtr, this));
  }

  public String PhoneNum() {
    return meetingsdkJNI.IHandsupMember_PhoneNum(swigCPtr, this);
  }

  public String Name() {
    return meetingsdkJNI.IHandsupMember_Name(swigCPtr, this);
  }

  public String LiveID() {
    return meetingsdkJNI.IHandsupMember_LiveID(swigCPtr, this);
  }

  public String FaceURL() {
    return meetingsdkJNI.IHandsupMember_FaceURL(swigCPtr, this);
  }

  public String Email() {
    return meetingsdkJNI.IHandsupMember_Email(swigCPtr, this);
  }

  public String Extend() {
    return meetingsdkJNI.IHandsupMember_Extend(swigCPtr, this);
  }

  /**
   * HandsupStamp and AllowSpeakStamp come back as BigInteger, so a value above Long.MAX_VALUE
   * keeps its magnitude instead of turning negative.
   */
  public BigInteger HandsupStamp() {
    return meetingsdkJNI.IHandsupMember_HandsupStamp(swigCPtr, this);
  }

  public BigInteger AllowSpeakStamp() {
    return meetingsdkJNI.IHandsupMember_AllowSpeakStamp(swigCPtr, this);
  }

  public String Content() {
    return meetingsdkJNI.IHandsupMember_Content(swigCPtr, this);
  }

  public IHandsupMember() {
    this(meetingsdkJNI.new_IHandsupMember(), true);
    meetingsdkJNI.IHandsupMember_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
