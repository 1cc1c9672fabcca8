/*
 * Receives video session events from native code. The constructor connects the new native sink
 * back to this Java object, so a subclass that overrides the callbacks gets instance additions,
 * removals and property changes. The Java bodies here only forward to the native methods of the
 * same names. Pointers and ownership follow the same two-level pattern as the session wrappers,
 * and delete releases this level before the base sink.
 */
package com.tang.gnettangsdk;

public class IGNetTangVideoSessionSink extends IGNetTangBaseSessionSink {
  public transient long swigCPtr;

  public IGNetTangVideoSessionSink(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangVideoSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangVideoSessionSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangVideoSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IGNetTangVideoSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangVideoSessionSink(), true);
    gnettangsdkJNI.IGNetTangVideoSessionSink_director_connect(this, swigCPtr, true, true);
  }

  public void onVideoInstanceAdded(IGNetTangVideoInstance instance) {
    gnettangsdkJNI.IGNetTangVideoSessionSink_onVideoInstanceAdded(swigCPtr, this, IGNetTangVideoInstance.getCPtr(instance), instance);
  }

  public void onVideoInstanceRemoved(IGNetTangVideoInstance instance) {
    gnettangsdkJNI.IGNetTangVideoSessionSink_onVideoInstanceRemoved(swigCPtr, this, IGNetTangVideoInstance.getCPtr(instance), instance);
  }

  /**
   * Passes each variant and the instance as a native pointer plus the object. Null arguments
   * become zero pointers.
   */
  public void onVideoInstancePropertyChanged(String key, CGNetTangVariant oldVal, CGNetTangVariant newVal, IGNetTangVideoInstance instance) {
    gnettangsdkJNI.IGNetTangVideoSessionSink_onVideoInstancePropertyChanged(swigCPtr, this, key, CGNetTangVariant.getCPtr(oldVal), oldVal, CGNetTangVariant.getCPtr(newVal), newVal, IGNetTangVideoInstance.getCPtr(instance), instance);
  }

  public void onVideoPropertyChanged(String key, CGNetTangVariant oldVal, CGNetTangVariant newVal) {
    gnettangsdkJNI.IGNetTangVideoSessionSink_onVideoPropertyChanged(swigCPtr, this, key, CGNetTangVariant.getCPtr(oldVal), oldVal, CGNetTangVariant.getCPtr(newVal), newVal);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangVideoSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangVideoSessionSink_change_ownership(this, swigCPtr, true);
  }

  /**
   * Clears ownership before delete, so the native sink is detached but not freed.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void finalize() {
    delete();
  }

}
