/*
 * Controls a shared document through native calls: sharing a file path, viewing it in a native
 * window, paging, scrolling, zooming, focus, synchronization and annotation. Each method passes
 * swigCPtr to gnettangsdkJNI and returns the native result unchanged, mostly as an int status
 * code. The same pointer, upcast, backs the IGNetTangBaseSession part, and delete releases this
 * level before the base. The annotation session returned here does not own its native memory.
 */
package com.tang.gnettangsdk;

public class IGNetTangDocShareSession extends IGNetTangBaseSession {
  public transient long swigCPtr;

  public IGNetTangDocShareSession(long cPtr, boolean cMemoryOwn) {
    // The upcast gives the base class the pointer in its own native type, while swigCPtr keeps the
    // original for document-share calls; both refer to one native object.
    super(gnettangsdkJNI.IGNetTangDocShareSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangDocShareSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangDocShareSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean pageAvailable(long pageID) {
    return gnettangsdkJNI.IGNetTangDocShareSession_pageAvailable(swigCPtr, this, pageID);
  }

  public int setSynchronization(boolean sync) {
    return gnettangsdkJNI.IGNetTangDocShareSession_setSynchronization(swigCPtr, this, sync);
  }

  public int scroll(long offsetX, long offsetY) {
    return gnettangsdkJNI.IGNetTangDocShareSession_scroll(swigCPtr, this, offsetX, offsetY);
  }

  public int zoom(int horizonID, int offsetX, int offsetY) {
    return gnettangsdkJNI.IGNetTangDocShareSession_zoom(swigCPtr, this, horizonID, offsetX, offsetY);
  }

  public int turnToPage(int iPageIndex) {
    return gnettangsdkJNI.IGNetTangDocShareSession_turnToPage(swigCPtr, this, iPageIndex);
  }

  public int getFocusPageIndex() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getFocusPageIndex(swigCPtr, this);
  }

  public int getTotalPageCount() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getTotalPageCount(swigCPtr, this);
  }

  public int getRecivedPageCount() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getRecivedPageCount(swigCPtr, this);
  }

  public String getDocName() {
    return gnettangsdkJNI.IGNetTangDocShareSession_getDocName(swigCPtr, this);
  }

  /**
   * The window argument is passed as a plain Object straight to native code, so its expected type
   * is decided there and is not checked in Java.
   */
  public int startView(Object nativeViewWnd) {
    return gnettangsdkJNI.IGNetTangDocShareSession_startView(swigCPtr, this, nativeViewWnd);
  }

  public int stopView() {
    return gnettangsdkJNI.IGNetTangDocShareSession_stopView(swigCPtr, this);
  }

  public boolean hasFocus() {
    return gnettangsdkJNI.IGNetTangDocShareSession_hasFocus(swigCPtr, this);
  }

  public int setFocus() {
    return gnettangsdkJNI.IGNetTangDocShareSession_setFocus(swigCPtr, this);
  }

  public int startShare(String strDocPath) {
    return gnettangsdkJNI.IGNetTangDocShareSession_startShare(swigCPtr, this, strDocPath);
  }

  public int stopShare() {
    return gnettangsdkJNI.IGNetTangDocShareSession_stopShare(swigCPtr, this);
  }

  public int startAnnotation() {
    return gnettangsdkJNI.IGNetTangDocShareSession_startAnnotation(swigCPtr, this);
  }

  public int stopAnnotation() {
    return gnettangsdkJNI.IGNetTangDocShareSession_stopAnnotation(swigCPtr, this);
  }

  public IGNetTangBaseSession getAnnotationSession() {
    long cPtr = gnettangsdkJNI.IGNetTangDocShareSession_getAnnotationSession(swigCPtr, this);
    // The annotation session is wrapped as an IGNetTangWhiteboardSession without ownership, so
    // deleting or collecting the wrapper leaves the native session in place; a zero pointer
    // becomes null.
    return (cPtr == 0) ? null : new IGNetTangWhiteboardSession(cPtr, false);
  }

  public IGNetTangDocShareSession() {
    this(gnettangsdkJNI.new_IGNetTangDocShareSession(), true);
    gnettangsdkJNI.IGNetTangDocShareSession_director_connect(this, swigCPtr, true, true);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangDocShareSession_change_ownership(this, swigCPtr, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangDocShareSession_change_ownership(this, swigCPtr, false);
  }

  public void swigDirectorDisconnect() {
    // Ownership is cleared first so delete only zeroes the pointers and leaves the native session
    // alive.
    swigCMemOwn = false;
    delete();
  }

}
