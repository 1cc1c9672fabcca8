package com.gardatia.sandbox.controller.client;

import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.VpnScheme;
import com.gardatia.emm.uunetprotocol.ProtocolManager;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.emm.uunetprotocol.dao.UrlCategeryDao;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.usercase.ClientSession;
import com.gardatia.sandbox.controller.client.usercase.PackageOps;
import com.gardatia.sandbox.controller.client.usercase.SandboxActions;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.action.AppControlRegistry;
import com.gardatia.sandbox.controller.control.app.watermark.WatermarkPermissionHelper;
import com.gardatia.sandbox.controller.control.app.vpn.VpnActivity;
import com.gardatia.sandbox.controller.control.config.SandboxConfigManager;
import com.gardatia.sandbox.controller.control.login.LoginToken;
import com.gardatia.sandbox.controller.control.protect.TamperCheck;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Callable;

/**
 * Runs a client's command on the controller's thread (SandboxCoreService.callSyncOnBGThread and
 * callAsyncOnBGThread): the command number is the provider method (Protocol.Client2Ctrl), arg and extras
 * its data. The answer is the command's result (true/false for the settings), or null for a command this
 * controller does not run.
 */
public class ServiceDispatcher {
    private static final String TAG = "ServiceDispatcher";

    public static Object dispatch(int pid, int command, String arg, Bundle extras) {
        ClientSession session = new ClientSession(AppEnv.getContext(), pid);
        SandboxManager manager = SandboxManager.getInstance();
        SandboxConfigManager config = manager.getAppPermissionManager();
        switch (command) {
            case Protocol.Client2Ctrl.CLIENT_ACTION_LOGIN: {
                if (TextUtils.isEmpty(arg) || extras == null) {
                    return false;
                }
                LoginToken token = new LoginToken(extras.getString("u"), arg, extras.getBoolean("e"));
                manager.getSessionManager().login(token);
                return manager.getSessionManager().isLoggedIn();
            }
            case Protocol.Client2Ctrl.CLIENT_ACTION_LOGOUT:
                manager.getSessionManager().logout();
                return true;
            case Protocol.Client2Ctrl.CLIENT_ACTION_ERASE_APP:
                SandboxActions.eraseApp(session, pid, extras);
                return true;
            case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_PERMISSION:
                return manager.getPermissionStore().removePackage(arg);
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_STRATEGY:
                return PackageOps.setStrategy(session, arg, extras);
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_DEFAULT_STRATEGY:
                return PackageOps.loadDefaultStrategy(session, arg);
            case Protocol.Client2Ctrl.CLIENT_ACTION_APP_INSTALL:
            case Protocol.Client2Ctrl.CLIENT_ACTION_APP_UNINSTALL:
            case Protocol.Client2Ctrl.CLIENT_ACTION_APP_QUIT:
            case Protocol.Client2Ctrl.CLIENT_ACTION_APP_START:
            case Protocol.Client2Ctrl.CLIENT_ACTION_APP_SHORTCUT:
                return SandboxActions.dispatchOperation(session, command, arg, extras);
            case Protocol.Client2Ctrl.CLIENT_ACTION_ENABLE_SANDBOX:
                return config.setEnabled(true);
            case Protocol.Client2Ctrl.CLIENT_ACTION_DISABLE_SANDBOX:
                return config.setEnabled(false);
            case Protocol.Client2Ctrl.CLIENT_ACTION_IMPORT_JSON:
                return extras != null && importList(manager, extras.getString("t"), extras.getString("p"));
            case Protocol.Client2Ctrl.CLIENT_ACTION_IMPORT_JSON_CALLBACK: {
                if (extras == null) {
                    return false;
                }
                final String type = extras.getString("t");
                final String path = extras.getString("p");
                final SandboxManager sm = manager;
                ClientMessenger.replyAsync((Messenger) extras.getParcelable("call_messenger"), new Callable<Bundle>() {
                    @Override
                    public Bundle call() {
                        Bundle reply = new Bundle();
                        reply.putBoolean("b", importList(sm, type, path));
                        return reply;
                    }
                });
                return true;
            }
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_VPN_BLOCK_RULE_FILE: {
                ProtocolManager protocols = manager.getProtocolManager();
                if (TextUtils.isEmpty(arg)) {
                    return protocols.getDao(ProtocolType.Vpn).clearDaoFile();
                }
                return protocols.getDao(ProtocolType.Vpn).setDaoFile(new File(arg));
            }
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_BLOCK_CATEGORY: {
                ArrayList<String> categories = extras == null ? null : extras.getStringArrayList("b_c");
                UrlCategeryDao dao = (UrlCategeryDao) manager.getProtocolManager().getDao(ProtocolType.UrlCateg);
                return categories != null && dao.setCategories(AppEnv.getContext(), new HashSet<>(categories));
            }
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_URL_LOGGABLE:
                return config.setUrlLoggable(arg);
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_URL_BLOCKABLE:
                return config.setUrlBlockable(arg);
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_WATERMARK_TEXT:
                return extras != null && config.setWatermarkText(extras.getString("s")) && applyWatermark();
            case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_WATERMARK_TEXT:
                return config.clearWatermarkText() && applyWatermark();
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_WATERMARK_INFO:
                return extras != null && config.setWatermarkAll(extras.getString("n"), extras.getString("u"), extras.getString("p"))
                        && applyWatermark();
            case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_WATERMARK_INFO:
                return config.clearWatermark() && applyWatermark();
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_VPNSERVICE_WHITE_APP_LIST_INFO:
                return extras != null && config.setVpnWhiteList(extras.getStringArrayList("v"));
            case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_ALL_APPS_USAGE: {
                // an app's foreground (1) or background (0) report
                String pkg = extras == null ? null : extras.getString("pkgName");
                if (TextUtils.isEmpty(pkg)) {
                    return false;
                }
                manager.getServiceRegistry().execute(AppControlRegistry.class, pkg, extras.getInt("bg_fg") == 1).fire();
                return true;
            }
            case Protocol.Client2Ctrl.CLINET_ACTION_UPDATE_APP_GLOBAL_CONFIG:
                return arg != null && manager.getResourceManager().saveConfig(arg);
            case Protocol.Client2Ctrl.CLINET_ACTION_UPDATE_APP_CUSTOM_CONFIG:
                return arg != null && manager.getAppInfoCache().saveConfig(arg);
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_CLIENT_CONFIG:
                return extras != null && config.setConfigData(extras.getStringArray("q"));
            case Protocol.Client2Ctrl.CLIENT_ACTION_SET_VPN_CONFIG:
                return extras != null && VpnActivity.saveCredentials(extras.getString("u"), extras.getString("p"),
                        VpnScheme.getType(extras.getString("t")));
            case Protocol.Client2Ctrl.CLIENT_ACTION_CHECK_PROTECT_FLAGS: {
                // flags: 1 root, 2 simulator; the answer holds the flags whose check failed (0: all passed)
                int flags = Integer.parseInt(arg);
                return ((flags & 1) != 0 && TamperCheck.isRooted() ? 1 : 0) | ((flags & 2) != 0 && TamperCheck.isEmulator() ? 2 : 0);
            }
            default:
                UUSandboxLog.e(TAG, "command not run here: " + command);
                return null;
        }
    }

    /** Installs a list file of the given JSON type ("u": URLs, "b": Wi-Fi, "a": APN, "sh": share, "ca": URL categories). */
    public static boolean importList(SandboxManager manager, String type, String path) {
        ProtocolType target = null;
        if (Protocol.Client2Ctrl.JSON_TYPE_URL.equals(type)) {
            target = ProtocolType.Url;
        } else if (Protocol.Client2Ctrl.JSON_TYPE_BSSID.equals(type)) {
            target = ProtocolType.Bssid;
        } else if (Protocol.Client2Ctrl.JSON_TYPE_APN.equals(type)) {
            target = ProtocolType.Apn;
        } else if (Protocol.Client2Ctrl.JSON_TYPE_SHARE.equals(type)) {
            target = ProtocolType.ShareList;
        } else if (Protocol.Client2Ctrl.JSON_TYPE_URL_CATEGORY.equals(type)) {
            target = ProtocolType.UrlCateg;
        }
        if (target == null || TextUtils.isEmpty(path)) {
            return false;
        }
        return manager.getProtocolManager().getDao(target).setDaoFile(new File(path));
    }

    /** Each app with a watermark policy gets it again, with the new text. */
    private static boolean applyWatermark() {
        WatermarkPermissionHelper.applyWatermark(null);
        return true;
    }
}
