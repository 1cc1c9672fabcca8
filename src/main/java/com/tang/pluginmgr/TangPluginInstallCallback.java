/*
 * Native install callback that Java code can subclass to receive install results and progress. The
 * public constructor allocates the native object, then director_connect links it to this Java
 * instance so native calls to OnInstallResult and OnInstallProgress can reach Java overrides.
 * Ownership can be moved between sides.
 */
package com.tang.pluginmgr;

public class TangPluginInstallCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected TangPluginInstallCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TangPluginInstallCallback obj) {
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
        pluginmgrJNI.delete_TangPluginInstallCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is cleared first, so delete only zeroes the pointer and leaves the native object
   * alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete and finalize no longer free the native object; change_ownership tells the
   * native side.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    pluginmgrJNI.TangPluginInstallCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    pluginmgrJNI.TangPluginInstallCallback_change_ownership(this, swigCPtr, true);
  }

  public void OnInstallResult(String name, int result) {
    pluginmgrJNI.TangPluginInstallCallback_OnInstallResult(swigCPtr, this, name, result);
  }

  public void OnInstallProgress(String name, long percent) {
    pluginmgrJNI.TangPluginInstallCallback_OnInstallProgress(swigCPtr, this, name, percent);
  }

  public TangPluginInstallCallback() {
    this(pluginmgrJNI.new_TangPluginInstallCallback(), true);
    pluginmgrJNI.TangPluginInstallCallback_director_connect(this, swigCPtr, true, true);
  }

}
