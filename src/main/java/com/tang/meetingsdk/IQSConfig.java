/*
 * Director the app implements to tell the engine its paths and platform.
 */
package com.tang.meetingsdk;

public class IQSConfig {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IQSConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSConfig obj) {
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
        meetingsdkJNI.delete_IQSConfig(swigCPtr);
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
    meetingsdkJNI.IQSConfig_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSConfig_change_ownership(this, swigCPtr, true);
  }

  public String GetAppDataPath() {
    return meetingsdkJNI.IQSConfig_GetAppDataPath(swigCPtr, this);
  }

  public String GetConfigFilePath() {
    return meetingsdkJNI.IQSConfig_GetConfigFilePath(swigCPtr, this);
  }

  public AppPlatformType GetAppPlatformType() {
    return AppPlatformType.swigToEnum(meetingsdkJNI.IQSConfig_GetAppPlatformType(swigCPtr, this));
  }

  public String GetInstallationConfigPath() {
    return meetingsdkJNI.IQSConfig_GetInstallationConfigPath(swigCPtr, this);
  }

  public String GetLogPath() {
    return meetingsdkJNI.IQSConfig_GetLogPath(swigCPtr, this);
  }

  public IQSConfig() {
    this(meetingsdkJNI.new_IQSConfig(), true);
    meetingsdkJNI.IQSConfig_director_connect(this, swigCPtr, true, true);
  }

}
