/*
 * Native-backed listener for audio-stream events, built on IQSStreamEvent; the constructor passes
 * an upcast native address to the base and keeps the original in its own field. Each On... method
 * forwards its arguments with swigCPtr and this to meetingsdkJNI. delete() frees this class's
 * native object, and the base then clears only its own pointer, because the shared ownership flag
 * is already false.
 */
package com.tang.meetingsdk;

public class IQSAudioStreamEvent extends IQSStreamEvent {
  /**
   * Distinct from the base class's pointer, which holds the upcast address.
   */
  private transient long swigCPtr;

  protected IQSAudioStreamEvent(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSAudioStreamEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSAudioStreamEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the inherited swigCMemOwn before super.delete() keeps the base from freeing the same
   * native object again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSAudioStreamEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IQSAudioStreamEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSAudioStreamEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnCallSuccess(String phoneId) {
    meetingsdkJNI.IQSAudioStreamEvent_OnCallSuccess(swigCPtr, this, phoneId);
  }

  public void OnCallFailed(String phoneId, long errorCode) {
    // Unlike OnCallSuccess, this also forwards the numeric errorCode with the phone id string.
    meetingsdkJNI.IQSAudioStreamEvent_OnCallFailed(swigCPtr, this, phoneId, errorCode);
  }

  public void OnEnableHearInMuteResult(long ERR, boolean enable) {
    // ERR and enable are forwarded as given, with no check on the Java side.
    meetingsdkJNI.IQSAudioStreamEvent_OnEnableHearInMuteResult(swigCPtr, this, ERR, enable);
  }

  public void OnEnableBroadcastToneResult(long ERR, boolean enable) {
    meetingsdkJNI.IQSAudioStreamEvent_OnEnableBroadcastToneResult(swigCPtr, this, ERR, enable);
  }

  public void OnSetPhoneUserHandUpStatus(long status) {
    meetingsdkJNI.IQSAudioStreamEvent_OnSetPhoneUserHandUpStatus(swigCPtr, this, status);
  }

  public void OnSpeakingStatus(long userId) {
    meetingsdkJNI.IQSAudioStreamEvent_OnSpeakingStatus(swigCPtr, this, userId);
  }

  public void OnShareSystemSound(int status) {
    // status, like allowed in OnMicrophoneAccess, is a plain int forwarded unchanged.
    meetingsdkJNI.IQSAudioStreamEvent_OnShareSystemSound(swigCPtr, this, status);
  }

  public void OnShareSystemVoiceReplaced(long oldId, long newId) {
    meetingsdkJNI.IQSAudioStreamEvent_OnShareSystemVoiceReplaced(swigCPtr, this, oldId, newId);
  }

  public void OnMicrophoneAccess(int allowed) {
    meetingsdkJNI.IQSAudioStreamEvent_OnMicrophoneAccess(swigCPtr, this, allowed);
  }

  public void OnMuteResError(int errorCode) {
    meetingsdkJNI.IQSAudioStreamEvent_OnMuteResError(swigCPtr, this, errorCode);
  }

  public IQSAudioStreamEvent() {
    // The native object must exist before director_connect, since swigCPtr is set by this(...).
    this(meetingsdkJNI.new_IQSAudioStreamEvent(), true);
    meetingsdkJNI.IQSAudioStreamEvent_director_connect(this, swigCPtr, true, true);
  }

}
