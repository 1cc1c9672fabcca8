/*
 * Carries audio statistics for a native record: microphone and speaker values, send and receive
 * rates, samples, jitter and packet loss. The object stores only the native address and an
 * ownership flag. Each get and set pair reads or writes one native field through meetingsdkJNI, so
 * no value is cached on the Java side.
 */
package com.tang.meetingsdk;

public class AudioStatisticInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected AudioStatisticInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so callers can pass an absent object as a zero address.
   */
  protected static long getCPtr(AudioStatisticInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent delete and finalize calls cannot both see a nonzero pointer.
   * The address is zeroed even when the wrapper does not own it, so later accessors pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_AudioStatisticInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_nMicrophone(int value) {
    // Passing this alongside the address keeps the wrapper reachable during the native call, so
    // finalize cannot delete the record in the middle of that call.
    meetingsdkJNI.AudioStatisticInfo__nMicrophone_set(swigCPtr, this, value);
  }

  public int get_nMicrophone() {
    return meetingsdkJNI.AudioStatisticInfo__nMicrophone_get(swigCPtr, this);
  }

  public void set_nSpeaker(int value) {
    meetingsdkJNI.AudioStatisticInfo__nSpeaker_set(swigCPtr, this, value);
  }

  public int get_nSpeaker() {
    return meetingsdkJNI.AudioStatisticInfo__nSpeaker_get(swigCPtr, this);
  }

  public void set_nKbpsSend(int value) {
    meetingsdkJNI.AudioStatisticInfo__nKbpsSend_set(swigCPtr, this, value);
  }

  public int get_nKbpsSend() {
    return meetingsdkJNI.AudioStatisticInfo__nKbpsSend_get(swigCPtr, this);
  }

  public void set_nKbpsRecv(int value) {
    meetingsdkJNI.AudioStatisticInfo__nKbpsRecv_set(swigCPtr, this, value);
  }

  public int get_nKbpsRecv() {
    return meetingsdkJNI.AudioStatisticInfo__nKbpsRecv_get(swigCPtr, this);
  }

  public void set_nSampleSend(int value) {
    meetingsdkJNI.AudioStatisticInfo__nSampleSend_set(swigCPtr, this, value);
  }

  public int get_nSampleSend() {
    return meetingsdkJNI.AudioStatisticInfo__nSampleSend_get(swigCPtr, this);
  }

  public void set_nSampleRecv(int value) {
    meetingsdkJNI.AudioStatisticInfo__nSampleRecv_set(swigCPtr, this, value);
  }

  public int get_nSampleRecv() {
    return meetingsdkJNI.AudioStatisticInfo__nSampleRecv_get(swigCPtr, this);
  }

  public void set_nJitterSend(int value) {
    meetingsdkJNI.AudioStatisticInfo__nJitterSend_set(swigCPtr, this, value);
  }

  public int get_nJitterSend() {
    return meetingsdkJNI.AudioStatisticInfo__nJitterSend_get(swigCPtr, this);
  }

  public void set_nJitterRecv(int value) {
    meetingsdkJNI.AudioStatisticInfo__nJitterRecv_set(swigCPtr, this, value);
  }

  public int get_nJitterRecv() {
    return meetingsdkJNI.AudioStatisticInfo__nJitterRecv_get(swigCPtr, this);
  }

  /**
   * Packet loss values are floats, unlike the int counters above.
   */
  public void set_fPacketlossSend(float value) {
    meetingsdkJNI.AudioStatisticInfo__fPacketlossSend_set(swigCPtr, this, value);
  }

  public float get_fPacketlossSend() {
    return meetingsdkJNI.AudioStatisticInfo__fPacketlossSend_get(swigCPtr, this);
  }

  public void set_fPacketlossRecv(float value) {
    meetingsdkJNI.AudioStatisticInfo__fPacketlossRecv_set(swigCPtr, this, value);
  }

  public float get_fPacketlossRecv() {
    return meetingsdkJNI.AudioStatisticInfo__fPacketlossRecv_get(swigCPtr, this);
  }

  public AudioStatisticInfo() {
    // The new native record is owned here and is deleted by delete or finalize.
    this(meetingsdkJNI.new_AudioStatisticInfo(), true);
  }

}
