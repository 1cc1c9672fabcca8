/*
 * Java proxy for native callbacks on an audio session. A subclass overrides
 * onAudioSessionPropertyChanged, and the no-arg constructor connects the object as a director so
 * native property changes reach that override. Calling the method directly forwards it to native
 * code. Pointer, ownership and delete work as in the other proxies: ownership is cleared before
 * freeing, and then the base sink clears its pointer.
 */
package com.tang.gnettangsdk;

public class IGNetTangAudioSessionSink extends IGNetTangBaseSessionSink {
  public transient long swigCPtr;

  public IGNetTangAudioSessionSink(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangAudioSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangAudioSessionSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangAudioSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void onAudioSessionPropertyChanged(String propertyName, CGNetTangVariant oldVal, CGNetTangVariant newVal) {
    // Each variant is passed as both pointer and object, so the wrappers stay reachable during the
    // native call.
    gnettangsdkJNI.IGNetTangAudioSessionSink_onAudioSessionPropertyChanged(swigCPtr, this, propertyName, CGNetTangVariant.getCPtr(oldVal), oldVal, CGNetTangVariant.getCPtr(newVal), newVal);
  }

  public IGNetTangAudioSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangAudioSessionSink(), true);
    gnettangsdkJNI.IGNetTangAudioSessionSink_director_connect(this, swigCPtr, true, true);
  }

  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangAudioSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangAudioSessionSink_change_ownership(this, swigCPtr, true);
  }

}
