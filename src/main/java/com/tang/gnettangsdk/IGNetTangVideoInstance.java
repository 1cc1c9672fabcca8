/*
 * Wraps one native video instance behind the raw pointer held in swigCPtr. Each query goes through
 * gnettangsdkJNI with both that pointer and this object.
 */
package com.tang.gnettangsdk;

public class IGNetTangVideoInstance {
  public transient long swigCPtr;
  /**
   * When true, delete frees the native object. The session getters build their instance wrappers
   * with false.
   */
  public transient boolean swigCMemOwn;

  public IGNetTangVideoInstance(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangVideoInstance obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Clears the flag before the native delete and always zeroes the pointer, so a second call,
   * including one from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangVideoInstance(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IGNetTangVideoInstance() {
    this(gnettangsdkJNI.new_IGNetTangVideoInstance(), true);
    gnettangsdkJNI.IGNetTangVideoInstance_director_connect(this, swigCPtr, true, true);
  }

  public long getVideoUserID() {
    return gnettangsdkJNI.IGNetTangVideoInstance_getVideoUserID(swigCPtr, this);
  }

  public long getVideoGroupID() {
    return gnettangsdkJNI.IGNetTangVideoInstance_getVideoGroupID(swigCPtr, this);
  }

  public CGNetTangVariant getProperty(String prop) {
    // The returned variant is built as owner, so deleting it frees its native value.
    return new CGNetTangVariant(gnettangsdkJNI.IGNetTangVideoInstance_getProperty(swigCPtr, this, prop), true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangVideoInstance_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangVideoInstance_change_ownership(this, swigCPtr, true);
  }

  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void finalize() {
    delete();
  }

}
