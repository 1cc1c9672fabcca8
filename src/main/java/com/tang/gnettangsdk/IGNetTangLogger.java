/*
 * Sends log text to a native logger via gnettangsdkJNI at four levels (debug, info, warning,
 * error), each also with an _e variant. Unlike the session classes, it has no base class and keeps
 * its own swigCMemOwn flag. Wrappers returned by IGNetTangService.getGNetTangLogger do not own the
 * native logger, so deleting them only clears swigCPtr.
 */
package com.tang.gnettangsdk;

public class IGNetTangLogger {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IGNetTangLogger(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangLogger obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Once swigCPtr is zero the wrapper is spent, and any later logging call passes a zero pointer
    // to native code.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangLogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void debug(String text) {
    gnettangsdkJNI.IGNetTangLogger_debug(swigCPtr, this, text);
  }

  public void debug_e(String text) {
    gnettangsdkJNI.IGNetTangLogger_debug_e(swigCPtr, this, text);
  }

  public void info(String text) {
    gnettangsdkJNI.IGNetTangLogger_info(swigCPtr, this, text);
  }

  public void info_e(String text) {
    gnettangsdkJNI.IGNetTangLogger_info_e(swigCPtr, this, text);
  }

  public void warning(String text) {
    gnettangsdkJNI.IGNetTangLogger_warning(swigCPtr, this, text);
  }

  public void warning_e(String text) {
    gnettangsdkJNI.IGNetTangLogger_warning_e(swigCPtr, this, text);
  }

  public void error(String text) {
    gnettangsdkJNI.IGNetTangLogger_error(swigCPtr, this, text);
  }

  public void error_e(String text) {
    gnettangsdkJNI.IGNetTangLogger_error_e(swigCPtr, this, text);
  }

  public IGNetTangLogger() {
    this(gnettangsdkJNI.new_IGNetTangLogger(), true);
    gnettangsdkJNI.IGNetTangLogger_director_connect(this, swigCPtr, true, true);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangLogger_change_ownership(this, swigCPtr, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangLogger_change_ownership(this, swigCPtr, false);
  }

  public void swigDirectorDisconnect() {
    // Dropping ownership first makes delete release only the Java-side pointer.
    swigCMemOwn = false;
    delete();
  }

}
