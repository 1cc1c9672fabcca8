/*
 * Wraps a native desktop-sharing session that views or shares into window objects passed as plain
 * Object, including a box preview mode. It reads the shared desktop size, the sharer, the scroll
 * position and the zoom, drives scrolling and zooming, and controls annotation and watermarks.
 * Every method forwards straight to native code with the stored pointer and returns its result
 * untouched. The no-argument constructor builds an owned native session and connects it as a
 * director, while instances from getSession wrap an existing session without ownership.
 */
package com.tang.gnettangsdk;

public class IGNetTangDesktopSession extends IGNetTangBaseSession {
  public transient long swigCPtr;

  public IGNetTangDesktopSession(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangDesktopSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangDesktopSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The pointer check means repeated delete calls, such as finalize after an explicit delete, do
    // nothing more at this level.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangDesktopSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int startView(Object pWnd) {
    // Window arguments are typed Object and passed to native code as they are, so no Java type
    // check happens before the native call.
    return gnettangsdkJNI.IGNetTangDesktopSession_startView(swigCPtr, this, pWnd);
  }

  public int stopView() {
    return gnettangsdkJNI.IGNetTangDesktopSession_stopView(swigCPtr, this);
  }

  public int startShare(Object hwndSharedWnd, Object leftTopWnd, Object rightBottomWnd) {
    return gnettangsdkJNI.IGNetTangDesktopSession_startShare(swigCPtr, this, hwndSharedWnd, leftTopWnd, rightBottomWnd);
  }

  public int startShareOnBox(Object pMainWnd, String bstrDeviceID, int nLeftTopX, int nLeftTopY) {
    return gnettangsdkJNI.IGNetTangDesktopSession_startShareOnBox(swigCPtr, this, pMainWnd, bstrDeviceID, nLeftTopX, nLeftTopY);
  }

  public int startPreviewOnBox(Object pMainWnd) {
    return gnettangsdkJNI.IGNetTangDesktopSession_startPreviewOnBox(swigCPtr, this, pMainWnd);
  }

  public int setCustomizedAnnotationView(Object pAnnotationWnd) {
    return gnettangsdkJNI.IGNetTangDesktopSession_setCustomizedAnnotationView(swigCPtr, this, pAnnotationWnd);
  }

  public int showAnnotation(Object pView) {
    return gnettangsdkJNI.IGNetTangDesktopSession_showAnnotation(swigCPtr, this, pView);
  }

  public int stopPreviewOnBox() {
    return gnettangsdkJNI.IGNetTangDesktopSession_stopPreviewOnBox(swigCPtr, this);
  }

  public int stopShare() {
    return gnettangsdkJNI.IGNetTangDesktopSession_stopShare(swigCPtr, this);
  }

  public long getShareDesktopHeight() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getShareDesktopHeight(swigCPtr, this);
  }

  public long getShareDesktopWidth() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getShareDesktopWidth(swigCPtr, this);
  }

  public long getSharerUserID() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getSharerUserID(swigCPtr, this);
  }

  public int getScrollPosX() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getScrollPosX(swigCPtr, this);
  }

  public int getScrollPosY() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getScrollPosY(swigCPtr, this);
  }

  public double getZoom() {
    return gnettangsdkJNI.IGNetTangDesktopSession_getZoom(swigCPtr, this);
  }

  public void scroll(int nPosX, int nPosY) {
    // scroll and zoomView return nothing, so any native failure is not reported through a return
    // value.
    gnettangsdkJNI.IGNetTangDesktopSession_scroll(swigCPtr, this, nPosX, nPosY);
  }

  public void zoomView(double fl, int x, int y) {
    gnettangsdkJNI.IGNetTangDesktopSession_zoomView(swigCPtr, this, fl, x, y);
  }

  public IGNetTangBaseSession getAnnotationSession() {
    // The annotation session is wrapped as a whiteboard session without ownership, even though the
    // declared return type is the base session, and the method returns null when native code has
    // none.
    long cPtr = gnettangsdkJNI.IGNetTangDesktopSession_getAnnotationSession(swigCPtr, this); return (cPtr == 0) ? null : new IGNetTangWhiteboardSession(cPtr, false);
  }

  public int startAnnotation() {
    return gnettangsdkJNI.IGNetTangDesktopSession_startAnnotation(swigCPtr, this);
  }

  public int stopAnnotation() {
    return gnettangsdkJNI.IGNetTangDesktopSession_stopAnnotation(swigCPtr, this);
  }

  public int setWaterMarkParams(String text, float fOpacity, long color, float fDegree, float xSpace, float ySpace) {
    // All watermark parameters are forwarded without checks, so any limits on opacity, angle or
    // spacing are left to native code.
    return gnettangsdkJNI.IGNetTangDesktopSession_setWaterMarkParams(swigCPtr, this, text, fOpacity, color, fDegree, xSpace, ySpace);
  }

  public int setWaterMarkStatus(boolean bVisible) {
    return gnettangsdkJNI.IGNetTangDesktopSession_setWaterMarkStatus(swigCPtr, this, bVisible);
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership first means delete only zeroes the pointers here and in the superclass.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangDesktopSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangDesktopSession_change_ownership(this, swigCPtr, true);
  }

  public IGNetTangDesktopSession() {
    this(gnettangsdkJNI.new_IGNetTangDesktopSession(), true);
    // The connect call comes after this(...) because it passes the freshly stored swigCPtr.
    gnettangsdkJNI.IGNetTangDesktopSession_director_connect(this, swigCPtr, true, true);
  }

}
