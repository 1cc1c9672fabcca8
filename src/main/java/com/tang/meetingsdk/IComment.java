/*
 * A comment (annotation) layer over a desktop or whiteboard stream.
 */
package com.tang.meetingsdk;

public class IComment {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IComment(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IComment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IComment(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long AssociateID() {
    return meetingsdkJNI.IComment_AssociateID(swigCPtr, this);
  }

  public long ProviderID() {
    return meetingsdkJNI.IComment_ProviderID(swigCPtr, this);
  }

  public String GroupID() {
    return meetingsdkJNI.IComment_GroupID(swigCPtr, this);
  }

  public int CurrentPage() {
    return meetingsdkJNI.IComment_CurrentPage(swigCPtr, this);
  }

  public int PageCount() {
    return meetingsdkJNI.IComment_PageCount(swigCPtr, this);
  }

  public boolean PullGraphics(int page) {
    return meetingsdkJNI.IComment_PullGraphics(swigCPtr, this, page);
  }

  public long GetNextSerial() {
    return meetingsdkJNI.IComment_GetNextSerial(swigCPtr, this);
  }

  public boolean RemoveGraphic(long graphicId) {
    return meetingsdkJNI.IComment_RemoveGraphic(swigCPtr, this, graphicId);
  }

  public boolean UpdateShapeInfo(long graphicId, String shapeInfo) {
    return meetingsdkJNI.IComment_UpdateShapeInfo(swigCPtr, this, graphicId, shapeInfo);
  }

  public boolean UpdateLaserPointer(double x, double y) {
    return meetingsdkJNI.IComment_UpdateLaserPointer(swigCPtr, this, x, y);
  }

  public boolean DeleteLaserPoint() {
    return meetingsdkJNI.IComment_DeleteLaserPoint(swigCPtr, this);
  }

}
