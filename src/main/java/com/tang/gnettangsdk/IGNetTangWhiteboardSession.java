/*
 * Wraps a native whiteboard session: creating the board, handling pages, focus, scrolling, zoom
 * and drawing settings, and showing the view in a drawing context. Every call goes through
 * gnettangsdkJNI with the native pointer and this object and returns the native result unchanged.
 * Several setters take a toGroupID, which is passed straight through. Lifetime handling matches
 * the other session wrappers, and this level's pointer is released before the base session's.
 */
package com.tang.gnettangsdk;

public class IGNetTangWhiteboardSession extends IGNetTangBaseSession {
  public transient long swigCPtr;

  public IGNetTangWhiteboardSession(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangWhiteboardSession_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangWhiteboardSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees only when owned and clears the inherited flag first. The pointer is then zeroed and
   * super.delete always runs, so repeated calls free nothing at this level.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangWhiteboardSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Creates an owned native whiteboard and connects it back to this object, so native code can
   * reach Java overrides.
   */
  public IGNetTangWhiteboardSession() {
    this(gnettangsdkJNI.new_IGNetTangWhiteboardSession(), true);
    gnettangsdkJNI.IGNetTangWhiteboardSession_director_connect(this, swigCPtr, true, true);
  }

  public boolean isCreated() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_isCreated(swigCPtr, this);
  }

  /**
   * Maps to a different native overload from the five-argument create, which adds groupID and
   * fromID.
   */
  public int create(int dwWidth, int dwHeight, int dwPageCount) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_create__SWIG_0(swigCPtr, this, dwWidth, dwHeight, dwPageCount);
  }

  public int create(int dwWidth, int dwHeight, int dwPageCount, long groupID, long fromID) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_create__SWIG_1(swigCPtr, this, dwWidth, dwHeight, dwPageCount, groupID, fromID);
  }

  public long getType() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getType(swigCPtr, this);
  }

  public long getAssociateMagicNumber() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getAssociateMagicNumber(swigCPtr, this);
  }

  public int setImageResFolder(String szFolder) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setImageResFolder(swigCPtr, this, szFolder);
  }

  public int addPage(int dwWidth, int dwHeight) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_addPage(swigCPtr, this, dwWidth, dwHeight);
  }

  public int deletePage(int dwPageIndex) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_deletePage(swigCPtr, this, dwPageIndex);
  }

  public int turnToPage(int pageIndex) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_turnToPage(swigCPtr, this, pageIndex);
  }

  public int getFocusPageIndex() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getFocusPageIndex(swigCPtr, this);
  }

  public boolean pageHaveFigure(int dwPageIndex) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_pageHaveFigure(swigCPtr, this, dwPageIndex);
  }

  public int setFocus() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setFocus(swigCPtr, this);
  }

  public boolean hasFocus() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_hasFocus(swigCPtr, this);
  }

  public long getScrollPosX() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getScrollPosX(swigCPtr, this);
  }

  public long getScrollPosY() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getScrollPosY(swigCPtr, this);
  }

  public void scroll(long dwScrollPosX, long dwScrollPosY) {
    gnettangsdkJNI.IGNetTangWhiteboardSession_scroll(swigCPtr, this, dwScrollPosX, dwScrollPosY);
  }

  /**
   * Returns nothing, so any size reaches the caller only through the two variant objects, whose
   * native pointers are passed. A null variant becomes a zero pointer.
   */
  public void getPageSize(CGNetTangVariant pageWidth, CGNetTangVariant pageHeight) {
    gnettangsdkJNI.IGNetTangWhiteboardSession_getPageSize(swigCPtr, this, CGNetTangVariant.getCPtr(pageWidth), pageWidth, CGNetTangVariant.getCPtr(pageHeight), pageHeight);
  }

  public int zoom(int dwDirection) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_zoom(swigCPtr, this, dwDirection);
  }

  public int getZoom() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getZoom(swigCPtr, this);
  }

  public int setColor(long dwColor, long toGroupID) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setColor(swigCPtr, this, dwColor, toGroupID);
  }

  public int getColor() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getColor(swigCPtr, this);
  }

  public int clearScreen(int dwPageIndex, long toGroupID) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_clearScreen(swigCPtr, this, dwPageIndex, toGroupID);
  }

  public long getPageCount() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_getPageCount(swigCPtr, this);
  }

  /**
   * hHdc goes to native code as an opaque object and is not checked here.
   */
  public int showView(Object hHdc) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_showView(swigCPtr, this, hHdc);
  }

  /**
   * Returns nothing, so unlike most methods here it reports no native status.
   */
  public void update() {
    gnettangsdkJNI.IGNetTangWhiteboardSession_update(swigCPtr, this);
  }

  public int stopView() {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_stopView(swigCPtr, this);
  }

  public int setLineStyle(long lineStyle, long toGroupID) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setLineStyle(swigCPtr, this, lineStyle, toGroupID);
  }

  public int setLineCap(long lineCap, long toGroupID) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setLineCap(swigCPtr, this, lineCap, toGroupID);
  }

  /**
   * Unlike the other group-targeted setters, takes the group ID before the value.
   */
  public int enableVideoAnnotation(long toGroupID, boolean bEnable) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_enableVideoAnnotation(swigCPtr, this, toGroupID, bEnable);
  }

  public int setToolType(long toolType) {
    return gnettangsdkJNI.IGNetTangWhiteboardSession_setToolType(swigCPtr, this, toolType);
  }

  /**
   * After this, delete no longer frees the native whiteboard, and native code is told of the
   * change too.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangWhiteboardSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangWhiteboardSession_change_ownership(this, swigCPtr, true);
  }

  /**
   * Detaches without freeing, since ownership is cleared before delete.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Frees an owned native whiteboard at collection time if delete was not called first.
   */
  public void finalize() {
    delete();
  }

}
