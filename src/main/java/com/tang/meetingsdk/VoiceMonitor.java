/*
 * Owns a native monitor object created by the public constructor and drives it through
 * meetingsdkJNI. Reset and ClearRef act on the monitor's state, and IsActiveVoiceOverFlow passes
 * whether the user is speaking now and returns the native result.
 */
package com.tang.meetingsdk;

public class VoiceMonitor {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VoiceMonitor(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VoiceMonitor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * After delete() the pointer is 0, so Reset, ClearRef and IsActiveVoiceOverFlow then pass 0 to
   * native.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_VoiceMonitor(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VoiceMonitor() {
    this(meetingsdkJNI.new_VoiceMonitor(), true);
  }

  public void Reset() {
    meetingsdkJNI.VoiceMonitor_Reset(swigCPtr, this);
  }

  public void ClearRef() {
    meetingsdkJNI.VoiceMonitor_ClearRef(swigCPtr, this);
  }

  public boolean IsActiveVoiceOverFlow(boolean isSpeakingNow) {
    return meetingsdkJNI.VoiceMonitor_IsActiveVoiceOverFlow(swigCPtr, this, isSpeakingNow);
  }

}
