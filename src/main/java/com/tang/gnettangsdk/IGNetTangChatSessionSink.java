/*
 * Receives chat events from native code: a subclass overrides the callbacks, and native code
 * invokes them through the director link made in the no-argument constructor. The base callback
 * bodies forward to the native implementation, passing each wrapped argument as its native pointer
 * together with the Java object.
 */
package com.tang.gnettangsdk;

public class IGNetTangChatSessionSink extends IGNetTangBaseSessionSink {
  public transient long swigCPtr;

  public IGNetTangChatSessionSink(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangChatSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangChatSessionSink obj) {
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
        gnettangsdkJNI.delete_IGNetTangChatSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void onChatMessageReceived(IGNetTangChatMessage msg) {
    // A null message reaches native code as pointer 0, because getCPtr maps null to 0.
    gnettangsdkJNI.IGNetTangChatSessionSink_onChatMessageReceived(swigCPtr, this, IGNetTangChatMessage.getCPtr(msg), msg);
  }

  public void onChatPropertyChanged(String strProperty, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
    gnettangsdkJNI.IGNetTangChatSessionSink_onChatPropertyChanged(swigCPtr, this, strProperty, CGNetTangVariant.getCPtr(oldValue), oldValue, CGNetTangVariant.getCPtr(newValue), newValue);
  }

  public IGNetTangChatSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangChatSessionSink(), true);
    gnettangsdkJNI.IGNetTangChatSessionSink_director_connect(this, swigCPtr, true, true);
  }

  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // After release, delete and finalization no longer free the native sink, and change_ownership
    // reports the new ownership state to native code.
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangChatSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangChatSessionSink_change_ownership(this, swigCPtr, true);
  }

}
