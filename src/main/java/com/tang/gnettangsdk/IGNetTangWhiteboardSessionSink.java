/*
 * Wraps a native whiteboard-session callback object so that Java code can receive whiteboard
 * events and pass them on. The no-argument constructor creates the native object, takes ownership
 * of it and then calls director_connect, which links the native object to this Java instance. Each
 * event method passes swigCPtr and this to the matching gnettangsdkJNI function. delete frees the
 * native object only while swigCMemOwn is true, then zeroes the pointer and hands over to the base
 * class's delete.
 */
package com.tang.gnettangsdk;

public class IGNetTangWhiteboardSessionSink extends IGNetTangBaseSessionSink {
  /**
   * Address of the native object, or 0 once delete has run.
   */
  public transient long swigCPtr;

  public IGNetTangWhiteboardSessionSink(long cPtr, boolean cMemoryOwn) {
    // The base class stores the upcast address, which can differ from cPtr, while this class keeps
    // cPtr itself.
    super(gnettangsdkJNI.IGNetTangWhiteboardSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangWhiteboardSessionSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * When the wrapper is collected, this frees an owned native object that was never deleted
   * explicitly.
   */
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the flag before the native delete, and zeroing swigCPtr after it, means a
        // second call (finalize after an explicit delete, say) frees nothing again.
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangWhiteboardSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs on every call, even when swigCPtr was already 0.
    super.delete();
  }

  public IGNetTangWhiteboardSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangWhiteboardSessionSink(), true);
    // Runs only after this() has stored the pointer, so the connect call receives the new native
    // address.
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void onWhiteboardFocusChanged(int nUserID, boolean bNoFocus) {
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_onWhiteboardFocusChanged(swigCPtr, this, nUserID, bNoFocus);
  }

  public void onWhiteboardPageAdded(int nUserID, int nPageIndex) {
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_onWhiteboardPageAdded(swigCPtr, this, nUserID, nPageIndex);
  }

  public void onWhiteboardPageDeleted(int nUserID, int nPageIndex) {
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_onWhiteboardPageDeleted(swigCPtr, this, nUserID, nPageIndex);
  }

  public void onWhiteboardPropertyChanged(int nUserID, String bsPropertyName, CGNetTangVariant oNewPropertyValue, CGNetTangVariant oOldPropertyValue) {
    // Each variant goes across as its native address (0 for a null variant from getCPtr) together
    // with the Java object.
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_onWhiteboardPropertyChanged(swigCPtr, this, nUserID, bsPropertyName, CGNetTangVariant.getCPtr(oNewPropertyValue), oNewPropertyValue, CGNetTangVariant.getCPtr(oOldPropertyValue), oOldPropertyValue);
  }

  public void onWhiteboardStarted(int nSessionIndex) {
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_onWhiteboardStarted(swigCPtr, this, nSessionIndex);
  }

  public void onWhiteboardStopped(int nSessionIndex) {
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_onWhiteboardStopped(swigCPtr, this, nSessionIndex);
  }

  public void swigDirectorDisconnect() {
    // Dropping ownership first makes the delete below zero the pointers without freeing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // From here on, delete only zeroes swigCPtr; the native side is told about the change through
    // change_ownership.
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangWhiteboardSessionSink_change_ownership(this, swigCPtr, true);
  }

}
