/*
 * Wraps a native graphic-data object whose single query, Type, maps the native result to a
 * GraphicType constant. The converters in IGraphicDataHelper take this wrapper's address to view
 * it as a more specific type.
 */
package com.tang.meetingsdk;

public class IGraphicData {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGraphicData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGraphicData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete, and swigCPtr is zeroed even when the object is
   * not owned, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IGraphicData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IGraphicData_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IGraphicData_change_ownership(this, swigCPtr, true);
  }

  public GraphicType Type() {
    return GraphicType.swigToEnum(meetingsdkJNI.IGraphicData_Type(swigCPtr, this));
  }

  /**
   * After allocating the owned native object, director_connect links it to this Java instance so
   * that native calls can reach subclass overrides.
   */
  public IGraphicData() {
    this(meetingsdkJNI.new_IGraphicData(), true);
    meetingsdkJNI.IGraphicData_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
