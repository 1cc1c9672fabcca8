/*
 * Wraps a native video session so Java code can drive camera preview, remote views, sharing,
 * recording and external frames. Each method passes its arguments unchanged through
 * gnettangsdkJNI, along with the native pointer and this object, and returns the native result as
 * is. The class keeps its own pointer alongside the upcast one held by IGNetTangBaseSession.
 * delete releases this level before the base level.
 */
package com.tang.gnettangsdk;

public class IGNetTangVideoSession extends IGNetTangBaseSession {
  /**
   * Pointer to the native object as this class's type. The base class gets the upcast pointer to
   * the same object instead.
   */
  public transient long swigCPtr;

  public IGNetTangVideoSession(long cPtr, boolean cMemoryOwn) {
    // The base constructor stores the upcast pointer and the ownership flag, which this class then
    // reads through the inherited swigCMemOwn.
    super(gnettangsdkJNI.IGNetTangVideoSession_SWIGUpcast(cPtr), cMemoryOwn);
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangVideoSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object only if this wrapper owns it, and clears the inherited flag first so
   * the free happens once. The pointer is zeroed either way, so later calls pass zero to native
   * code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangVideoSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs on every call, even when this level's pointer was already zero, so the base wrapper can
    // clear its own pointer.
    super.delete();
  }

  /**
   * Creates a new owned native session and connects it back to this Java object, so native code
   * can call methods overridden in a Java subclass.
   */
  public IGNetTangVideoSession() {
    this(gnettangsdkJNI.new_IGNetTangVideoSession(), true);
    gnettangsdkJNI.IGNetTangVideoSession_director_connect(this, swigCPtr, true, true);
  }

  public long getCameraCount() {
    return gnettangsdkJNI.IGNetTangVideoSession_getCameraCount(swigCPtr, this);
  }

  public IGNetTangVideoInstance getVideoInstanceMyself() {
    // A zero pointer means there is no instance and gives null. Otherwise the wrapper is built
    // without ownership, so deleting it never frees the native instance.
    long cPtr = gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceMyself(this.swigCPtr, this);
    return (cPtr == 0) ? null : new IGNetTangVideoInstance(cPtr, false);
  }

  public String getVideoInstanceIndexByUserID(long userID) {
    return gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceIndexByUserID(swigCPtr, this, userID);
  }

  public IGNetTangVideoInstance getVideoInstanceByIndex(long index) {
    long cPtr = gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceByIndex(this.swigCPtr, this, index);
    return (cPtr == 0) ? null : new IGNetTangVideoInstance(cPtr, false);
  }

  /**
   * Returns null when native code gives a zero pointer for this user ID, and otherwise an unowned
   * wrapper.
   */
  public IGNetTangVideoInstance getVideoInstanceByUserID(long userID) {
    long cPtr = gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceByUserID(this.swigCPtr, this, userID);
    return (cPtr == 0) ? null : new IGNetTangVideoInstance(cPtr, false);
  }

  public long getVideoInstanceCount() {
    return gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceCount(swigCPtr, this);
  }

  public long getVideoInstanceCountByUserID(long userID) {
    return gnettangsdkJNI.IGNetTangVideoSession_getVideoInstanceCountByUserID(swigCPtr, this, userID);
  }

  public int transformPreview(int dwWidth, int dwHeight, int lHorzPosRate, int lVertPosRate) {
    return gnettangsdkJNI.IGNetTangVideoSession_transformPreview(swigCPtr, this, dwWidth, dwHeight, lHorzPosRate, lVertPosRate);
  }

  public int setCaptureFlashlight(int dwIndex, boolean bEnable) {
    return gnettangsdkJNI.IGNetTangVideoSession_setCaptureFlashlight(swigCPtr, this, dwIndex, bEnable);
  }

  public int mirrorView(long userID, boolean bEnableH, boolean bEnableV) {
    return gnettangsdkJNI.IGNetTangVideoSession_mirrorView(swigCPtr, this, userID, bEnableH, bEnableV);
  }

  public int updateCameraInfo(CameraInfo info, long flag) {
    // Passes both the native pointer of info and the object itself. A null info becomes a zero
    // pointer.
    return gnettangsdkJNI.IGNetTangVideoSession_updateCameraInfo(swigCPtr, this, CameraInfo.getCPtr(info), info, flag);
  }

  /**
   * Calls a separate native function from changeCameraOrientation(int), which takes a single
   * degree value instead of an index and a mask.
   */
  public int ChangeCameraOrientation(int dwIndex, int dwMask) {
    return gnettangsdkJNI.IGNetTangVideoSession_ChangeCameraOrientation(swigCPtr, this, dwIndex, dwMask);
  }

  /**
   * Takes the share index first. changeShareCamera takes the camera index first, as a long, so
   * switching between them means reordering the arguments.
   */
  public int ChangeShareCamera(int dwShareIndex, int dwCameraIndex) {
    return gnettangsdkJNI.IGNetTangVideoSession_ChangeShareCamera(swigCPtr, this, dwShareIndex, dwCameraIndex);
  }

  public int SetShareResolution(int dwQuality, long dwWidth, long dwHeight) {
    return gnettangsdkJNI.IGNetTangVideoSession_SetShareResolution(swigCPtr, this, dwQuality, dwWidth, dwHeight);
  }

  /**
   * Takes a share index as well as a user ID, while stopShare takes only the user ID.
   */
  public int StopShare(long userID, int dwShareIndex) {
    return gnettangsdkJNI.IGNetTangVideoSession_StopShare(swigCPtr, this, userID, dwShareIndex);
  }

  /**
   * Local windows are chosen by camera index, and remote ones by user ID in
   * ResetRenderWindowRemote. The window object reaches native code unchanged.
   */
  public int ResetRenderWindowLocal(int dwIndex, Object renderWnd, int dwRenderFlag) {
    return gnettangsdkJNI.IGNetTangVideoSession_ResetRenderWindowLocal(swigCPtr, this, dwIndex, renderWnd, dwRenderFlag);
  }

  public int ResetRenderWindowRemote(long userID, Object renderWnd, int dwRenderFlag) {
    return gnettangsdkJNI.IGNetTangVideoSession_ResetRenderWindowRemote(swigCPtr, this, userID, renderWnd, dwRenderFlag);
  }

  /**
   * Stops one camera by index. stopPreview with no arguments calls a different native function.
   */
  public int StopPreview(int dwIndex) {
    return gnettangsdkJNI.IGNetTangVideoSession_StopPreview(swigCPtr, this, dwIndex);
  }

  public int getCameraName(int dwIndex, String szCameraName) {
    return gnettangsdkJNI.IGNetTangVideoSession_getCameraName(swigCPtr, this, dwIndex, szCameraName);
  }

  public int assignVideoToRecStart(String szRecName) {
    return gnettangsdkJNI.IGNetTangVideoSession_assignVideoToRecStart(swigCPtr, this, szRecName);
  }

  public int assignVideoToRecStop(String szRecName) {
    return gnettangsdkJNI.IGNetTangVideoSession_assignVideoToRecStop(swigCPtr, this, szRecName);
  }

  public int getBitRateLevelCnt() {
    return gnettangsdkJNI.IGNetTangVideoSession_getBitRateLevelCnt(swigCPtr, this);
  }

  public int startExternalPreview(Object hWnd, int dwRenderFlag) {
    return gnettangsdkJNI.IGNetTangVideoSession_startExternalPreview(swigCPtr, this, hWnd, dwRenderFlag);
  }

  /**
   * The byte array goes to native code with separate length, width, height and width_a values, and
   * none of them is checked against the array here.
   */
  public int setExternalData(long externVideoLen, byte[] pszImage, long width, long height, long width_a) {
    return gnettangsdkJNI.IGNetTangVideoSession_setExternalData(swigCPtr, this, externVideoLen, pszImage, width, height, width_a);
  }

  public int stopExternalPreview() {
    return gnettangsdkJNI.IGNetTangVideoSession_stopExternalPreview(swigCPtr, this);
  }

  public boolean notifyCameraPluggedStatus(boolean bIsPlugged) {
    return gnettangsdkJNI.IGNetTangVideoSession_notifyCameraPluggedStatus(swigCPtr, this, bIsPlugged);
  }

  public int snapshot(Object hWnd, String szFilename) {
    return gnettangsdkJNI.IGNetTangVideoSession_snapshot(swigCPtr, this, hWnd, szFilename);
  }

  public int changeCameraOrientation(int degree) {
    return gnettangsdkJNI.IGNetTangVideoSession_changeCameraOrientation(swigCPtr, this, degree);
  }

  public int changeShareCamera(long dwCameraIndex, int dwShareIndex) {
    return gnettangsdkJNI.IGNetTangVideoSession_changeShareCamera(swigCPtr, this, dwCameraIndex, dwShareIndex);
  }

  public int setBitRateLevel(int val) {
    return gnettangsdkJNI.IGNetTangVideoSession_setBitRateLevel(swigCPtr, this, val);
  }

  public int setSendRate(long maxbps, long minbps, long defbps, long value) {
    return gnettangsdkJNI.IGNetTangVideoSession_setSendRate(swigCPtr, this, maxbps, minbps, defbps, value);
  }

  public int requestResolution(long userID, long dwWidth, long dwHeight) {
    return gnettangsdkJNI.IGNetTangVideoSession_requestResolution(swigCPtr, this, userID, dwWidth, dwHeight);
  }

  public int startShare(long dwIndex, int dwShareIndex, long hShareWnd, long hShareEvent) {
    return gnettangsdkJNI.IGNetTangVideoSession_startShare(swigCPtr, this, dwIndex, dwShareIndex, hShareWnd, hShareEvent);
  }

  public int setShareResolution(long userID, int dwShareIndex, long dwWidth, long dwHeight) {
    return gnettangsdkJNI.IGNetTangVideoSession_setShareResolution(swigCPtr, this, userID, dwShareIndex, dwWidth, dwHeight);
  }

  public int stopShare(long userID) {
    return gnettangsdkJNI.IGNetTangVideoSession_stopShare(swigCPtr, this, userID);
  }

  /**
   * Maps to a different native function from the three-argument overload. The window argument sits
   * in fourth place here but second place there.
   */
  public int startPreview(int dwIndex, int dwQuality, int dwRenderFlag, Object hRenderWnd, int dwShareVideoHD) {
    return gnettangsdkJNI.IGNetTangVideoSession_startPreview__SWIG_1(swigCPtr, this, dwIndex, dwQuality, dwRenderFlag, hRenderWnd, dwShareVideoHD);
  }

  public int startPreview(int dwIndex, Object hRenderWnd, int dwRenderFlag) {
    return gnettangsdkJNI.IGNetTangVideoSession_startPreview__SWIG_0(swigCPtr, this, dwIndex, hRenderWnd, dwRenderFlag);
  }

  public int stopPreview() {
    return gnettangsdkJNI.IGNetTangVideoSession_stopPreview(swigCPtr, this);
  }

  public int startView(long userID, Object renderWnd, int dwRenderFlag) {
    return gnettangsdkJNI.IGNetTangVideoSession_startView(swigCPtr, this, userID, renderWnd, dwRenderFlag);
  }

  public int resetRenderWindow(long userID, Object renderWnd, int dwRenderFlag) {
    return gnettangsdkJNI.IGNetTangVideoSession_resetRenderWindow(swigCPtr, this, userID, renderWnd, dwRenderFlag);
  }

  public int stopView(long userID) {
    return gnettangsdkJNI.IGNetTangVideoSession_stopView(swigCPtr, this, userID);
  }

  public boolean EnablePreColorEnhancement(int dwIndexMask, boolean val) {
    return gnettangsdkJNI.IGNetTangVideoSession_EnablePreColorEnhancement(swigCPtr, this, dwIndexMask, val);
  }

  public boolean GetEnablePreColorEnhancementState(int dwIndexMask) {
    return gnettangsdkJNI.IGNetTangVideoSession_GetEnablePreColorEnhancementState(swigCPtr, this, dwIndexMask);
  }

  public boolean EnablePreContrastEnhancement(int dwIndexMask, boolean val) {
    return gnettangsdkJNI.IGNetTangVideoSession_EnablePreContrastEnhancement(swigCPtr, this, dwIndexMask, val);
  }

  public boolean GetEnablePreContrastEnhancementState(int dwIndexMask) {
    return gnettangsdkJNI.IGNetTangVideoSession_GetEnablePreContrastEnhancementState(swigCPtr, this, dwIndexMask);
  }

  /**
   * Returns the name directly, while getCameraName(int, String) returns only an int.
   */
  public String GetCameraName(int dwIndexMask) {
    return gnettangsdkJNI.IGNetTangVideoSession_GetCameraName(swigCPtr, this, dwIndexMask);
  }

  /**
   * Clears the Java flag and tells native code to change ownership, so a later delete leaves the
   * native session alive.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangVideoSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangVideoSession_change_ownership(this, swigCPtr, true);
  }

  /**
   * Drops the native pointer without freeing the object, because the flag is cleared before delete
   * runs.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Frees an owned native session at collection time if delete was never called. Because delete is
   * synchronized and clears its state, this and an explicit call cannot free twice.
   */
  public void finalize() {
    delete();
  }

}
