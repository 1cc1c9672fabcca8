/*
 * Wraps the static pluginmgr native API for initialising the plugin manager, checking whether a
 * plugin is available and installing plugins. Install progress and results arrive through the
 * TangPluginInstallCallback overrides and are relayed to one PluginInstallCallback. The IManager
 * hooks do no work.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.bean.PluginState;
import com.cydelix.sdk.callback.PluginInstallCallback;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.pluginmgr.ReferenceHelper;
import com.tang.pluginmgr.SWIGTYPE_p_std__string;
import com.tang.pluginmgr.TangPluginInstallCallback;
import com.tang.pluginmgr.UpgradeInfo;
import com.tang.pluginmgr.pluginmgr;

public class PluginManager extends TangPluginInstallCallback implements IManager {

    static {
        try {
            // The native library is loaded once when the class initializes; a link failure is only
            // printed to stderr, so the class still loads.
            System.loadLibrary("TangPluginMgr");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Cannot load TangPluginMgr library:\n " + e.toString());
        }
    }

    IMeetingGroup endpoint;
    /**
     * Single receiver of install events; each installPlugin call replaces it.
     */
    PluginInstallCallback callback;

    PluginManager(IMeetingGroup iEndPoint) {
        this.endpoint = iEndPoint;
    }

    public boolean initPluginMgr(String userPath, UpgradeInfo upgradeInfo) {
        return pluginmgr.InitPluginMgr(userPath, upgradeInfo);
    }

    public PluginState isPluginAvailable(String pluginName) {
        // A native string holder serves as an out-parameter: pluginmgr fills it, its text is read,
        // the holder is freed, and PluginState then pairs the returned code with that text.
        SWIGTYPE_p_std__string pathHolder = ReferenceHelper.CreateString();
        int state = pluginmgr.IsPluginAvailable(pluginName, pathHolder);
        String path = ReferenceHelper.Value4String(pathHolder);
        ReferenceHelper.DeleteString(pathHolder);
        return new PluginState(state, path);
    }

    public int installPlugin(String pluginName, PluginInstallCallback iPluginInstallCallback) {
        // The callback is stored before the install starts so that events raised during
        // InstallPlugin find it; passing this routes them to OnInstallResult and
        // OnInstallProgress.
        setPluginInstallCallback(iPluginInstallCallback);
        return pluginmgr.InstallPlugin(pluginName, this);
    }

    public void setPluginInstallCallback(PluginInstallCallback iPluginInstallCallback) {
        this.callback = iPluginInstallCallback;
    }

    @Override
    public void OnInstallResult(String strName, int nResult) {
        // Exceptions thrown by the callback are caught and discarded so they do not propagate out
        // of this event method.
        try {
            if (callback != null) {
                callback.onInstallResult(strName, nResult);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void OnInstallProgress(String strName, long nRatio) {
        try {
            if (callback != null) {
                callback.onInstallProgress(strName, nRatio);
            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void finalize() {
        super.finalize();
    }

    @Override
    public boolean resetMeeting(IMeetingGroup iMeetingGroup, IMeeting iMeeting) {
        return true;
    }

    @Override
    public boolean releaseOnQuit() {
        return true;
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return false;
    }
}
