/*
 * Module functions of the native plugin manager: set it up with the user path and the upgrade
 * servers, ask whether a plugin is installed (its version comes back through a string holder), and
 * install or upgrade a plugin, whose progress and result arrive at the given callback.
 */
package com.tang.pluginmgr;

public class pluginmgr {
  public static boolean InitPluginMgr(String userPath, UpgradeInfo upgradeInfo) {
    return pluginmgrJNI.InitPluginMgr(userPath, UpgradeInfo.getCPtr(upgradeInfo), upgradeInfo);
  }

  public static int IsPluginAvailable(String pluginName, SWIGTYPE_p_std__string version) {
    return pluginmgrJNI.IsPluginAvailable(pluginName, SWIGTYPE_p_std__string.getCPtr(version));
  }

  public static int InstallPlugin(String pluginName, TangPluginInstallCallback callback) {
    return pluginmgrJNI.InstallPlugin(pluginName, TangPluginInstallCallback.getCPtr(callback), callback);
  }

}
