/*
 * Delivers document-share events to Java: share prepared, started and stopped, page data ready,
 * focus changes, per-page property changes and annotation start and stop. Each on* method forwards
 * to gnettangsdkJNI with swigCPtr and this. The no-argument constructor creates the native sink
 * and connects it to this Java object so native events reach those methods. Unlike the desktop
 * sink, the annotation methods here take the same native call whatever the runtime class.
 */
package com.tang.gnettangsdk;

public class IGNetTangDocShareSessionSink extends IGNetTangBaseSessionSink {
  public transient long swigCPtr;

  public IGNetTangDocShareSessionSink(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangDocShareSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangDocShareSessionSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The native sink is freed at most once: a zero pointer marks a deleted wrapper, and the
    // native delete runs only while this wrapper owns the sink; the base part is released
    // afterwards.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangDocShareSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void onDocPropertyChanged(int pageIndex, String propertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onDocPropertyChanged(swigCPtr, this, pageIndex, propertyName, CGNetTangVariant.getCPtr(oldValue), oldValue, CGNetTangVariant.getCPtr(newValue), newValue);
  }

  public void onFocusChanged(int userID, boolean hasFocus) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onFocusChanged(swigCPtr, this, userID, hasFocus);
  }

  public void onSharePrepared(int userID, long totalPageCount) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onSharePrepared(swigCPtr, this, userID, totalPageCount);
  }

  public void onShareStarted(int userID) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onShareStarted(swigCPtr, this, userID);
  }

  public void onShareStopped(int userID) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onShareStopped(swigCPtr, this, userID);
  }

  /**
   * hDoc and hPage are plain long values passed to native code unchanged; Java does not interpret
   * them.
   */
  public void onPageDataReady(int pageIndex, long totalPageCount, long hDoc, long hPage) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onPageDataReady(swigCPtr, this, pageIndex, totalPageCount, hDoc, hPage);
  }

  public void onAnnotationStarted(int userID, IGNetTangBaseSession annotationSession) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onAnnotationStarted(swigCPtr, this, userID, IGNetTangBaseSession.getCPtr(annotationSession), annotationSession);
  }

  public void onAnnotationStopped(int userID) {
    gnettangsdkJNI.IGNetTangDocShareSessionSink_onAnnotationStopped(swigCPtr, this, userID);
  }

  public IGNetTangDocShareSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangDocShareSessionSink(), true);
    gnettangsdkJNI.IGNetTangDocShareSessionSink_director_connect(this, swigCPtr, true, true);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangDocShareSessionSink_change_ownership(this, swigCPtr, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangDocShareSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership before delete leaves the native sink allocated while the Java side drops
    // its pointers.
    swigCMemOwn = false;
    delete();
  }

}
