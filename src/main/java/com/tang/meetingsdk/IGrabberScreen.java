/*
 * Wraps a native screen-grabber object held by address in swigCPtr, and forwards every call
 * through meetingsdkJNI with that address and this wrapper. The swigCMemOwn flag decides whether
 * delete frees the native object. The public constructor also links the new native object back to
 * this Java instance.
 */
package com.tang.meetingsdk;

public class IGrabberScreen {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IGrabberScreen(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IGrabberScreen obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Calling this twice is harmless: the flag is cleared before the native delete and the address
   * is zeroed afterwards, so a second call or a later finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IGrabberScreen(swigCPtr);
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
    meetingsdkJNI.IGrabberScreen_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IGrabberScreen_change_ownership(this, swigCPtr, true);
  }

  /**
   * Only the raw address of the buffer wrapper reaches native code, and the number that comes back
   * is mapped to a DesktopDeviceStatus constant by swigToEnum.
   */
  public DesktopDeviceStatus Grabber(SWIGTYPE_p_p_IGrabberBuffer buff) {
    return DesktopDeviceStatus.swigToEnum(meetingsdkJNI.IGrabberScreen_Grabber(swigCPtr, this, SWIGTYPE_p_p_IGrabberBuffer.getCPtr(buff)));
  }

  public void Release() {
    meetingsdkJNI.IGrabberScreen_Release(swigCPtr, this);
  }

  public DesktopDeviceInfo GetDeviceInfo() {
    // The result is built with ownership true, so its own delete or finalize frees the native
    // object it holds, separately from this grabber.
    return new DesktopDeviceInfo(meetingsdkJNI.IGrabberScreen_GetDeviceInfo(swigCPtr, this), true);
  }

  public void UpdateIPhoneFrame(DesktopDeviceInfo phoneMirrorInfo) {
    meetingsdkJNI.IGrabberScreen_UpdateIPhoneFrame(swigCPtr, this, DesktopDeviceInfo.getCPtr(phoneMirrorInfo), phoneMirrorInfo);
  }

  public void PushMixVideoCefData(IImageBuffer image) {
    meetingsdkJNI.IGrabberScreen_PushMixVideoCefData(swigCPtr, this, IImageBuffer.getCPtr(image), image);
  }

  public void SetScreenShotParam(DesktopScreenShotParam param) {
    meetingsdkJNI.IGrabberScreen_SetScreenShotParam(swigCPtr, this, DesktopScreenShotParam.getCPtr(param), param);
  }

  public IGrabberScreen() {
    this(meetingsdkJNI.new_IGrabberScreen(), true);
    meetingsdkJNI.IGrabberScreen_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
