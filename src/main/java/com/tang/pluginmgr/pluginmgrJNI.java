/*
 * Static bridge to the native plugin manager (library "TangPluginMgr", which PluginManager loads).
 * Proxy methods call <Proxy>_<method> with the C++ pointer and the proxy; the SwigDirector_*
 * methods let the plugin manager report install progress and results to the Java
 * TangPluginInstallCallback overrides.
 */
package com.tang.pluginmgr;

public class pluginmgrJNI {
  static {
    // The native module registers the director callbacks before any other native call.
    swig_module_init();
  }

  public final static native void delete_UpgradeInfo(long cPtr);
  public final static native void UpgradeInfo_env_set(long cPtr, UpgradeInfo self, String arg2);
  public final static native String UpgradeInfo_env_get(long cPtr, UpgradeInfo self);
  public final static native void UpgradeInfo_upgradeServer_set(long cPtr, UpgradeInfo self, String arg2);
  public final static native String UpgradeInfo_upgradeServer_get(long cPtr, UpgradeInfo self);
  public final static native void UpgradeInfo_upgradeTempPath_set(long cPtr, UpgradeInfo self, String arg2);
  public final static native String UpgradeInfo_upgradeTempPath_get(long cPtr, UpgradeInfo self);
  public final static native void UpgradeInfo_downloadServer_set(long cPtr, UpgradeInfo self, String arg2);
  public final static native String UpgradeInfo_downloadServer_get(long cPtr, UpgradeInfo self);
  public final static native void UpgradeInfo_downloadBackup_set(long cPtr, UpgradeInfo self, String arg2);
  public final static native String UpgradeInfo_downloadBackup_get(long cPtr, UpgradeInfo self);
  public final static native long new_UpgradeInfo();
  public final static native void delete_PluginInfo(long cPtr);
  public final static native void PluginInfo_name_set(long cPtr, PluginInfo self, String arg2);
  public final static native String PluginInfo_name_get(long cPtr, PluginInfo self);
  public final static native void PluginInfo_id_set(long cPtr, PluginInfo self, long arg2);
  public final static native long PluginInfo_id_get(long cPtr, PluginInfo self);
  public final static native void PluginInfo_version_set(long cPtr, PluginInfo self, String arg2);
  public final static native String PluginInfo_version_get(long cPtr, PluginInfo self);
  public final static native long new_PluginInfo();
  public final static native void delete_TangPluginInstallCallback(long cPtr);
  public final static native void TangPluginInstallCallback_change_ownership(TangPluginInstallCallback obj, long cPtr, boolean takeOrRelease);
  public final static native void TangPluginInstallCallback_OnInstallResult(long cPtr, TangPluginInstallCallback self, String arg2, int arg3);
  public final static native void TangPluginInstallCallback_OnInstallProgress(long cPtr, TangPluginInstallCallback self, String arg2, long arg3);
  public final static native long new_TangPluginInstallCallback();
  public final static native void TangPluginInstallCallback_director_connect(TangPluginInstallCallback obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_ReferenceHelper(long cPtr);
  public final static native long ReferenceHelper_CreateString();
  public final static native void ReferenceHelper_DeleteString(long cPtr);
  public final static native String ReferenceHelper_Value4String(long cPtr);
  public final static native long new_ReferenceHelper();
  public final static native boolean InitPluginMgr(String userPath, long upgradeInfoPtr, UpgradeInfo upgradeInfo);
  public final static native int IsPluginAvailable(String pluginName, long versionPtr);
  public final static native int InstallPlugin(String pluginName, long callbackPtr, TangPluginInstallCallback callback);

  public static void SwigDirector_TangPluginInstallCallback_OnInstallResult(TangPluginInstallCallback self, String name, int result) {
    self.OnInstallResult(name, result);
  }

  public static void SwigDirector_TangPluginInstallCallback_OnInstallProgress(TangPluginInstallCallback self, String name, long percent) {
    self.OnInstallProgress(name, percent);
  }

  /**
   * Registers the director callback methods with native code. The static block calls it before any
   * other use of this class.
   */
  public final static native void swig_module_init();
}
