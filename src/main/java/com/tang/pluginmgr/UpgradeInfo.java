/*
 * Java handle for a native record of upgrade settings: an environment string, an upgrade server, a
 * temporary upgrade path, a download server and a download backup. Every getter and setter
 * forwards the stored pointer to pluginmgrJNI, so values are read and written on the native record
 * rather than kept in Java fields. The public constructor allocates the record and owns it.
 */
package com.tang.pluginmgr;

public class UpgradeInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UpgradeInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UpgradeInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the first call frees an owned record and sets the pointer to 0,
   * so later calls and finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pluginmgrJNI.delete_UpgradeInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEnv(String value) {
    pluginmgrJNI.UpgradeInfo_env_set(swigCPtr, this, value);
  }

  public String getEnv() {
    return pluginmgrJNI.UpgradeInfo_env_get(swigCPtr, this);
  }

  public void setUpgradeServer(String value) {
    pluginmgrJNI.UpgradeInfo_upgradeServer_set(swigCPtr, this, value);
  }

  public String getUpgradeServer() {
    return pluginmgrJNI.UpgradeInfo_upgradeServer_get(swigCPtr, this);
  }

  public void setUpgradeTempPath(String value) {
    pluginmgrJNI.UpgradeInfo_upgradeTempPath_set(swigCPtr, this, value);
  }

  public String getUpgradeTempPath() {
    return pluginmgrJNI.UpgradeInfo_upgradeTempPath_get(swigCPtr, this);
  }

  public void setDownloadServer(String value) {
    pluginmgrJNI.UpgradeInfo_downloadServer_set(swigCPtr, this, value);
  }

  public String getDownloadServer() {
    return pluginmgrJNI.UpgradeInfo_downloadServer_get(swigCPtr, this);
  }

  public void setDownloadBackup(String value) {
    pluginmgrJNI.UpgradeInfo_downloadBackup_set(swigCPtr, this, value);
  }

  public String getDownloadBackup() {
    return pluginmgrJNI.UpgradeInfo_downloadBackup_get(swigCPtr, this);
  }

  public UpgradeInfo() {
    this(pluginmgrJNI.new_UpgradeInfo(), true);
  }

}
