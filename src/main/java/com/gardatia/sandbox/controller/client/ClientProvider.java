package com.gardatia.sandbox.controller.client;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.sandbox.controller.Protocol;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.client.usercase.AppControlList;
import com.gardatia.sandbox.controller.client.usercase.FileTransferUC;
import com.gardatia.sandbox.controller.client.usercase.LoggerUC;
import com.gardatia.sandbox.controller.client.usercase.PackageOps;
import com.gardatia.sandbox.controller.client.usercase.SandboxActions;
import com.gardatia.sandbox.controller.component.SandboxCoreService;
import com.gardatia.sandbox.controller.connect.AppConnect;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.SdpAppList;
import com.gardatia.sandbox.controller.control.protect.Logger2;
import com.gardatia.sandbox.controller.control.storage.CustomConfig;
import com.gardatia.sandbox.controller.control.storage.LockPrefs;
import com.gardatia.sandbox.controller.model.AppListStore;
import com.gardatia.sandbox.controller.model.AuthStatus;
import com.gardatia.sandbox.controller.model.MockLocationProvider;
import com.gardatia.sandbox.controller.model.ModuleConfig;
import com.gardatia.sandbox.controller.ntv.NativeCall;
import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.ParcelUtils;
import com.gardatia.sandbox.controller.utility.ParcelableMap;
import com.gardatia.sandbox.controller.utility.ReflectUtils;
import com.gardatia.sandbox.controller.view.ToastMessages;
import com.gardatia.sandboxsdk.publish.LogException;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientProvider extends ContentProvider {
    public static final String TAG = ClientProvider.class.getSimpleName();

    public final Bundle resultBundle = new Bundle();

    public static Map<String, List<String>> pendingChatMessages = null;
    public static Map<String, String> contactInfos = null;
    public static Map<String, String> roomInfos = null;
    public static Map<String, Pair<String, String>> applyRequests = null;
    public static Map<String, String> taggedMessages = null;

    public static String takeTaggedMessage(int type, String wxId) {
        if(taggedMessages == null) return null;
        return taggedMessages.remove(type + "_" + wxId);
    }

    public static String takeContactInfo(String wxid) {
        if(contactInfos == null) return null;
        return contactInfos.remove(wxid);
    }

    public static String takeChatMessage(String chatRoomWxId, String wxid) {
        if (pendingChatMessages == null) return null;
        String msgId;
        String key = makeChatKey(chatRoomWxId, wxid);
        synchronized (ClientProvider.class) {
            java.util.List<String> list = pendingChatMessages.get(key);
            if (list == null) return null;
            msgId = list.size() > 0 ? list.remove(0) : null;
            if (list.size() == 0) pendingChatMessages.remove(key);
        }
        return msgId;
    }

    public static Map<String, String> toEmptyValueMap(String[] names) {
        Map<String, String> result = new HashMap<>();
        for (String name : names) {
            result.put(name, "");
        }
        return result;
    }

    private void handleChatNotify(Bundle extra) {

        String cmsgid = extra.getString("cmsgid");
        if(TextUtils.isEmpty(cmsgid)) return;
        extra.remove("cmsgid");

        int type = extra.getInt("s");
        String contentId, value;
        switch (type) {
            case Protocol.WeChat.TYPE_CONTACT_INFO:
                contentId = extra.getString("wi");
                UUSandboxLog.e("ChatCollector", " TYPE_CONTACT_INFO wxid:" + contentId);
                if(contactInfos == null) contactInfos = new HashMap<>();
                contactInfos.put(contentId, cmsgid);
                break;

            case Protocol.WeChat.TYPE_CHATTING:
                String wxMsg = extra.getString("cm");
                String wxId = extra.getString("wi");
                UUSandboxLog.e("ChatCollector", " TYPE_CHATTING wxMsg:" + wxMsg + "; wxId:" + wxId);
                String key = makeChatKey(wxMsg, wxId);
                synchronized (ClientProvider.class) {
                    if (pendingChatMessages == null) pendingChatMessages = new HashMap<>();
                    java.util.List<String> list = pendingChatMessages.get(key);
                    if (list == null) list = new ArrayList<>(1);
                    list.add(cmsgid);
                    pendingChatMessages.put(key, list);
                }
                int tag = extra.getInt("tp");
                if(tag == 0) {
                    return;
                }
                if(taggedMessages == null) taggedMessages = new HashMap<>();
                taggedMessages.put(tag + "_" + wxId, cmsgid);
                break;

            case Protocol.WeChat.TYPE_GROUP_CHAT:
            case Protocol.WeChat.TYPE_CHATROOM_INFO:
                contentId = extra.getString("wi");
                UUSandboxLog.e("ChatCollector", "type: " + type + "; roomId:" + contentId);
                if(roomInfos == null) roomInfos = new HashMap<>();
                roomInfos.put(contentId, cmsgid);
                break;

            case Protocol.WeChat.TYPE_ACCEPT_APPLY:
                String wxid = extra.getString("wi");
                String remark = extra.getString("cm");
                UUSandboxLog.e("ChatCollector", " TYPE_ACCEPT_APPLY wxid:" + wxid + " remark:" + remark);
                if(applyRequests == null) applyRequests = new HashMap<>();
                applyRequests.put(wxid, new Pair<>(cmsgid, remark));
                break;

            case Protocol.WeChat.TYPE_SEND_MOMENT:
                extra.putString("cmsgid", cmsgid);
                break;

            case Protocol.WeChat.TYPE_IS_LOGIN:
            default:
                break;
        }

    }

    private void requireNonNull(Object obj) {
        if (obj == null)
            throw new IllegalArgumentException("arguemnt is null");
    }

    private void checkType(Object obj, Class type) {
        if (!type.isInstance(obj)) {
            throw new IllegalArgumentException("argument wrong type");
        }
    }

    @Override
    public boolean onCreate() {
        resultBundle.putBinder("remote_binder", new Binder());
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        AuthStatus.checkAuthState();
        int callerPid = Binder.getCallingPid();
        int methodNumber;
        try {
            methodNumber = Integer.valueOf(method);
        }catch (Throwable e) {
            UUSandboxLog.e(TAG, "method error:" + method, e);
            return super.call(method, arg, extras);
        }

        Bundle result = null;

        final long token = Binder.clearCallingIdentity();
        AppConnect.prepare();

        try {
            switch (methodNumber) {
                case Protocol.Client2Ctrl.CLIENT_ACTION_LOGIN:
                case Protocol.Client2Ctrl.CLIENT_ACTION_LOGOUT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_STRATEGY:
                case Protocol.Client2Ctrl.CLIENT_ACTION_APP_QUIT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_ENABLE_SANDBOX:
                case Protocol.Client2Ctrl.CLIENT_ACTION_DISABLE_SANDBOX:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_KEYWORDS:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_BLACK_WHITE_URL:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_PERMISSION:
                case Protocol.Client2Ctrl.CLIENT_ACTION_DELETE_SANDBOX:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_ENCRYPT_KEY:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_ENCRYPT_KEY:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_BSSID_LIST:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_APN_LIST:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_BOOKMARK_LIST:
                case Protocol.Client2Ctrl.CLIENT_ACTION_IMPORT_JSON:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_SSO_LIST:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_LOCATION:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_REMOTE_TIME_BASE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_ENCRYPT_MODE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_KEYWORD_TOKEN:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_VPN_BLOCK_RULE_FILE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_BLOCK_CATEGORY:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_URL_LOGGABLE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_URL_BLOCKABLE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_PROTECT_FLAGS:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_PROTECT_ACTION:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_LOG_FLAG:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_CERT_MD5:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_CERT_MD5:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_VPN_CONFIG:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_VPN_CONFIG:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_CLIENT_ID:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_LATEST_APPS_USAGE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_ALL_APPS_USAGE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CHECK_APPS_USAGE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_DISABLE_APPS_USAGE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_WATERMARK_TEXT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_WATERMARK_TEXT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_SHARE_LIST:
                case Protocol.Client2Ctrl.CLIENT_ACTION_APP_SHORTCUT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_WATERMARK_INFO:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_WATERMARK_INFO:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_VPNSERVICE_WHITE_APP_LIST_INFO:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_CLIENT_CONFIG:
                case Protocol.Client2Ctrl.CLINET_ACTION_UPDATE_APP_GLOBAL_CONFIG:
                case Protocol.Client2Ctrl.CLINET_ACTION_REMOVE_APP_GLOBAL_CONFIG:
                case Protocol.Client2Ctrl.CLINET_ACTION_UPDATE_APP_CUSTOM_CONFIG:
                case Protocol.Client2Ctrl.CLINET_ACTION_REMOVE_APP_CUSTOM_CONFIG:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_LOG_CONFIG_JSON: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    return ((Boolean) ret) ? new Bundle() : null;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_APP_PERM: {
                    if (TextUtils.isEmpty(arg)) return null;
                    try {
                        SandboxPermission permission = SandboxManager.getInstance().getSandboxPermission(arg);
                        if (permission.isEmpty()) return null;
                        String json = permission.writeJson().toString();
                        result = new Bundle();
                        result.putString("s", json);
                    } catch (Throwable e) {
                        UUSandboxLog.e("ClientProvider", e);
                        return null;
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_APP_INSTALL:
                case Protocol.Client2Ctrl.CLIENT_ACTION_APP_UNINSTALL:
                case Protocol.Client2Ctrl.CLIENT_ACTION_APP_START:
                case Protocol.Client2Ctrl.CLIENT_ACTION_UPDATE_LIB:
                case Protocol.Client2Ctrl.CLIENT_ACTION_ERASE_APP:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_FILE_STAT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_IS_FILE_EXISTS:
                case Protocol.Client2Ctrl.CLIENT_ACTION_DELETE_FILE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_COPY_FILE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_MOVE_FILE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_SHOW_VPN_DLG:
                case Protocol.Client2Ctrl.CLIENT_ACTION_IMPORT_JSON_CALLBACK:
                case Protocol.Client2Ctrl.CLIENT_ACTION_UPDATE_UDB:
                case Protocol.Client2Ctrl.CLIENT_ACTION_INTERPRET_DEX:
                    SandboxCoreService.callAsyncOnBGThread(methodNumber, arg, extras, callerPid);
                    return resultBundle;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_SO_VERSION:
                    result = new Bundle();
                    result.putString("e", EngineManager.getLocalVer());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_APP_STATE:
                    return SandboxActions.getAppState(getContext(), arg);

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_APP_LAUNCHERS: {
                    String[] packages = null;
                    if (extras != null) {
                        packages = extras.getStringArray("e");
                    }
                    Set<String> sandboxPkgs;
                    if (packages == null || packages.length == 0) {
                        sandboxPkgs = new HashSet<>(AppActions.getUserAppPackages());
                    } else {
                        sandboxPkgs = new HashSet<>();
                        for (String pkg : packages) {
                            if (PackageUtils.isSandboxApp(getContext(), pkg)) sandboxPkgs.add(pkg);
                        }
                    }
                    ArrayList<UUAppLauncher> launchers = PackageUtils.getAppLaunchers(getContext(), sandboxPkgs);
                    ArrayList<byte[]> bytes = new ArrayList<>();
                    for (UUAppLauncher l : launchers) {
                        byte[] data = ParcelUtils.toBytes(l);
                        bytes.add(data);
                    }
                    result = new Bundle();
                    result.putSerializable("e", bytes);
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_SVR_HOLDER:
                    requireNonNull(extras);
                    Logger2.debug(extras.getString("p"), extras.getString("s"));
                    return super.call(method, arg, extras);

                case Protocol.Client2Ctrl.CLIENT_ACTION_STOP_SVR_HOLDER:
                    requireNonNull(extras);
                    Logger2.info(extras.getString("p"), extras.getString("s"));
                    return super.call(method, arg, extras);

                case Protocol.Client2Ctrl.CLIENT_ACTION_ENCRYPT_BYTE:
                {
                    result = new Bundle();
                    requireNonNull(extras);
                    byte[] input = extras.getByteArray("e_d");
                    requireNonNull(input);
                    boolean isFinal = extras.getBoolean("e_f", false);

                    byte[] key = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
                    FileEncryptType type = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();

                    if(key == null || !FileEncryptType.isValid(type) || !NativeCore.setKeyType(key, type.value)){
                        UUSandboxLog.e(TAG, "setKeyType fail:" + Arrays.toString(key) + "\t"  + type);
                        return null;
                    }
                    byte[] output = NativeCore.encrypt(input, 0, input.length, isFinal);
                    if (output == null || output.length == 0) {
                        UUSandboxLog.e(TAG, "encrypt fail:" + Arrays.toString(output));
                        return null;
                    }
                    result.putByteArray("e_r", output);
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_APP_CONFIG: {
                    Object config = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (config == null) return null;
                    Bundle configBundle = new Bundle();
                    configBundle.putByteArray("bts", ParcelUtils.toBytes((UUAppConfig) config));
                    return configBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_CHAT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_URL:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_KEYWORD:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_BROWSER_HISTORY:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_APP_BEHAVIOR:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_APPS_USAGE_PATH:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_URL_RECORD:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_KEYWORD_RECORD:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_CHAT_RECORD:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_BROWSER_HISTORY_RECORD:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_APP_BEHAVIOR_RECORD:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_SCREEN_CAPTURE:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_APP_STOLEN_PRIVACY:
                case Protocol.Client2Ctrl.CLINET_ACTION_GET_KEYWORD_DB_PATH:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_SHARE_AUDIT:
                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LOG_ZIP_PATH: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    Bundle pathBundle = new Bundle();
                    pathBundle.putString("e_f_p", (String) ret);
                    return pathBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_TOAST_TEXT:
                    requireNonNull(extras);
                    ToastMessages.saveMessage(extras.getInt("t"), extras.getString("e"), extras.getBoolean("n"));
                    return super.call(method, arg, extras);

                case Protocol.Client2Ctrl.CLIENT_ACTION_OBSERVE_EVENT: {
                    requireNonNull(extras);
                    Parcelable msg = extras.getParcelable("o");
                    checkType(msg, Message.class);
                    if (!ClientMessenger.handleMessage((Message) msg)) {
                        return super.call(method, arg, extras);
                    }
                    return resultBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_ENCRYPT_BLOCK_SIZE:
                {
                    result = new Bundle();
                    byte[] key = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
                    FileEncryptType type = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();

                    if(key == null || !FileEncryptType.isValid(type)) {
                        result.putInt("b_s", -1);
                    } else {
                        if(NativeCore.setKeyType(key, type.value)){
                            result.putInt("b_s", NativeCore.getBlockSize());
                        } else {
                            result.putInt("b_s", -2);
                        }
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_KEEP_ALIVE:
                    return resultBundle;

                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_ENGINE_DEBUG:
                case Protocol.Client2Ctrl.CLIENT_ACTION_CHECK_PROTECT_FLAGS: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    Bundle codeBundle = new Bundle();
                    codeBundle.putInt("r", (Integer) ret);
                    return codeBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_ENCRYPT_FILE_ASYNC:
                case Protocol.Client2Ctrl.CLIENT_ACTION_DECRYPT_FILE_ASYNC: {
                    byte[] key = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
                    FileEncryptType type = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();
                    if(key == null || !FileEncryptType.isValid(type) || !NativeCore.setKeyType(key, type.value)){
                        UUSandboxLog.e(TAG, "setKeyType fail:" + Arrays.toString(key) + "\t"  + type);
                        extras.putBoolean("s_r", false);
                        SandboxCoreService.callAsyncOnBGThread(methodNumber, arg, extras, callerPid);
                        return resultBundle;
                    } else {
                        extras.putBoolean("s_r", true);
                        SandboxCoreService.callAsyncOnBGThread(methodNumber, arg, extras, callerPid);
                        return resultBundle;
                    }
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_ENCRYPT_FILE_SYNC:
                case Protocol.Client2Ctrl.CLIENT_ACTION_DECRYPT_FILE_SYNC: {
                    byte[] key = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
                    FileEncryptType type = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();
                    if(key == null || !FileEncryptType.isValid(type) || !NativeCore.setKeyType(key, type.value)){
                        UUSandboxLog.e(TAG, "setKeyType fail:" + Arrays.toString(key) + "\t"  + type);
                        return null;
                    }
                    boolean done = Protocol.Client2Ctrl.CLIENT_ACTION_ENCRYPT_FILE_SYNC == methodNumber
                            ? FileTransferUC.copyToDirectory(SandboxManager.getInstance(), extras)
                            : FileTransferUC.moveToDirectory(SandboxManager.getInstance(), extras);
                    return done ? new Bundle() : null;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_APPLOCK_GET_CONFIG: {
                    int state = LockPrefs.getSwitchState();
                    String lockKey = LockPrefs.getGestureKey();
                    long time = LockPrefs.getLastVerifyTime();
                    int errorCount = LockPrefs.getErrorCount();
                    int unlockInterval = LockPrefs.getUnlockInterval();
                    boolean featureEnabled = LockPrefs.isFeatureEnabled();
                    boolean fingerprintEnabled = LockPrefs.isFingerprintEnabled();
                    boolean backgroundLock = LockPrefs.isBackgroundLock();
                    String pattern = LockPrefs.getPattern();
                    boolean showLogin = LockPrefs.isShowLogin();
                    boolean lockStatus = LockPrefs.getLockStatus();
                    int maxErrorTimes = LockPrefs.getMaxEnterTimes();
                    result = new Bundle();
                    result.putInt("s", state);
                    result.putString("k", lockKey);
                    result.putLong("t", time);
                    result.putInt("e", errorCount);
                    result.putInt("u", unlockInterval);
                    result.putBoolean("f", featureEnabled);
                    result.putBoolean("fp", fingerprintEnabled);
                    result.putBoolean("b", backgroundLock);
                    result.putString("p", pattern);
                    result.putBoolean("s_login", showLogin);
                    result.putBoolean("lk_status", lockStatus);
                    result.putInt("m_e_t", maxErrorTimes);
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_APPLOCK_SET_CONFIG: {
                    requireNonNull(extras);
                    if (extras.containsKey("s")) {
                        LockPrefs.setSwitchState(extras.getInt("s", 0));
                    }
                    if (extras.containsKey("k")) {
                        LockPrefs.setGestureKey(extras.getString("k", ""));
                    }
                    if (extras.containsKey("e")) {
                        LockPrefs.setErrorCount(extras.getInt("e", 0));
                    }
                    if (extras.containsKey("t")) {
                        LockPrefs.setLastVerifyTime(extras.getLong("t", 0L));
                    }
                    if (extras.containsKey("u")) {
                        LockPrefs.setUnlockInterval(extras.getInt("u", 5));
                    }
                    if (extras.containsKey("f")) {
                        LockPrefs.setFeatureEnabled(extras.getBoolean("f", true));
                    }
                    if (extras.containsKey("fp")) {
                        LockPrefs.setFingerprintEnabled(extras.getBoolean("fp", true));
                    }
                    if (extras.containsKey("a")) {
                        try {
                            ReflectUtils.getMethod("com.gardatia.sandbox.app.impl.AppLockImpl",
                                    "finishAppLockSetAct", new Class[0]).invoke(null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    if (extras.containsKey("b")) {
                        LockPrefs.setBackgroundLock(extras.getBoolean("b", false));
                    }
                    if (extras.containsKey("p")) {
                        LockPrefs.setPattern(extras.getString("p", ""));
                    }
                    if (extras.containsKey("s_login")) {
                        LockPrefs.setShowLogin(extras.getBoolean("s_login", false));
                    }
                    if (extras.containsKey("lk_status")) {
                        LockPrefs.setLockStatus(extras.getBoolean("lk_status", false));
                    }
                    if (extras.containsKey("m_e_t")) {
                        LockPrefs.setMaxEnterTimes(extras.getInt("m_e_t", 5));
                    }
                    return new Bundle();
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_CLIENT_ID:
                    result = new Bundle();
                    result.putString("g", SandboxManager.getInstance().getAppPermissionManager().getClientId());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_APPS_USAGE: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    Bundle usageBundle = new Bundle();
                    if (ret instanceof String) {
                        usageBundle.putString("usage", (String) ret);
                    }
                    return usageBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_WATERMARK_TEXT:
                    result = new Bundle();
                    result.putString("g", SandboxManager.getInstance().getAppPermissionManager().getWatermarkText());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_WATERMARK_INFO: {
                    result = new Bundle();
                    String name = SandboxManager.getInstance().getAppPermissionManager().getWatermarkName();
                    String user = SandboxManager.getInstance().getAppPermissionManager().getWatermarkUserGroup();
                    String password = SandboxManager.getInstance().getAppPermissionManager().getWatermarkPhoneNumber();
                    result.putString("n", name);
                    result.putString("u", user);
                    result.putString("p", password);
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_ENCRYPT_KEY:
                    result = new Bundle();
                    result.putByteArray("e_k", SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_ENCRYPT_MODE:
                    result = new Bundle();
                    result.putString("e_k", SandboxManager.getInstance().getAppPermissionManager().getEncryptType().res);
                    break;

                case Protocol.Client2Ctrl.CLINET_ACTION_SET_WECHAT_LOGIN_ACCOUNT:
                    requireNonNull(extras);
                    if (!extras.containsKey("l_a")) {
                        return super.call(method, arg, extras);
                    }
                    CustomConfig.setLockAppList(extras.getString("l_a", ""));
                    return extras;

                case Protocol.Client2Ctrl.CLINET_ACTION_GET_WECHAT_LOGIN_ACCOUNT:
                    result = new Bundle();
                    result.putString("l_a", CustomConfig.getLockAppList());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PULL_GLOBAL: {
                    if (TextUtils.isEmpty(arg)) return null;
                    result = new Bundle();
                    String rst = ModuleConfig.pullSharedValue(arg);
                    if (rst != null) {
                        result.putString("r_t", rst);
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PULL_GLOBALS: {
                    if (extras == null || !extras.containsKey("c_ks")) return null;
                    result = new Bundle();
                    Map<String, String> map = toEmptyValueMap(extras.getStringArray("c_ks"));
                    if (ModuleConfig.pullSharedValues(map)) {
                        result.putByteArray("r_t", ParcelUtils.toBytes(new ParcelableMap(map)));
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PULL_APP: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_k")) return null;
                    result = new Bundle();
                    String rst;
                    if (TextUtils.equals("wx_afmaxc", extras.getString("c_k"))) {
                        rst = String.valueOf(CustomConfig.getFriendMaxCount());
                    } else {
                        rst = ModuleConfig.pullValue(extras.getString("c_p"), extras.getString("c_k"));
                    }
                    if (rst != null) {
                        result.putString("r_t", rst);
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PULL_APPS: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_ks")) return null;
                    result = new Bundle();
                    Map<String, String> map = toEmptyValueMap(extras.getStringArray("c_ks"));
                    if (ModuleConfig.pullValues(extras.getString("c_p"), map)) {
                        result.putByteArray("r_t", ParcelUtils.toBytes(new ParcelableMap(map)));
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PUSH_GLOBAL: {
                    if (extras == null || !extras.containsKey("c_k")) return null;
                    result = new Bundle();
                    result.putBoolean("r_t", TextUtils.equals("wx_onoffs_v2", extras.getString("c_k"))
                            ? CustomConfig.setSwitches(extras.getString("c_v"))
                            : ModuleConfig.pushSharedValue(extras.getString("c_k"), extras.getString("c_v")));
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PUSH_GLOBALS: {
                    if (extras == null || !extras.containsKey("c_m")) return null;
                    result = new Bundle();
                    byte[] mapBytes = extras.getByteArray("c_m");
                    if (mapBytes != null && mapBytes.length > 0) {
                        result.putBoolean("r_t", ModuleConfig.pushSharedValues(
                                ((ParcelableMap) ParcelUtils.fromBytes(mapBytes, ParcelableMap.CREATOR)).getMap()));
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PUSH_APP: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_k")
                            || !extras.containsKey("c_v")) return null;
                    result = new Bundle();
                    result.putBoolean("r_t", TextUtils.equals("wx_afmaxc", extras.getString("c_k"))
                            ? CustomConfig.setFriendMaxCount(extras.getString("c_v"))
                            : ModuleConfig.pushValue(extras.getString("c_p"), extras.getString("c_k"),
                            extras.getString("c_v")));
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CONFIG_PUSH_APPS: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_m")) return null;
                    result = new Bundle();
                    byte[] mapBytes = extras.getByteArray("c_m");
                    if (mapBytes != null && mapBytes.length > 0) {
                        ParcelableMap map = (ParcelableMap) ParcelUtils.fromBytes(mapBytes, ParcelableMap.CREATOR);
                        result.putBoolean("r_t", ModuleConfig.pushValues(extras.getString("c_p"), map.getMap()));
                    }
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CHECK_APP_IS_FOREGROUND:
                    return SandboxActions.queryNativeState(arg);

                case Protocol.Client2Ctrl.CLIENT_ACTION_NATIVE_ENCRYPT: {
                    result = new Bundle();
                    result.putByteArray("re", NativeCore.encrypt(extras.getByteArray("i"), extras.getInt("o"), extras.getInt("l"), extras.getBoolean("is")));
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_NATIVE_ENCRYPT_SET_TYPE: {
                    result = new Bundle();
                    boolean bool = NativeCore.setKeyType(extras.getByteArray("k"), extras.getInt("t"));
                    result.putBoolean("re", bool);
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CHECK_APP_IS_SANDBOXAPP: {
                    result = new Bundle();
                    String pkg = extras.getString("p");
                    String pkgid = extras.getString("i");
                    result.putBoolean("re", PackageUtils.isSandboxedAppWithId(AppEnv.getContext(), pkg, pkgid));
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_CHECK_APP_IS_SANDBOXAPP_BY_PATH: {
                    result = new Bundle();
                    String t = extras.getString("t");
                    String uslogPath = SandboxManager.getInstance().getAppPermissionManager().getClientId();
                    result.putBoolean("re", PackageUtils.isSandboxedArchive(AppEnv.getContext(), new File(t), uslogPath));
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_UUSANDBOX_CLIENTID:
                    result = new Bundle();
                    result.putString("i", PackageUtils.getSandboxIdOf(AppEnv.getContext(), extras.getString("p")));
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_SDK_SELF_FILES_DIR: {
                    result = new Bundle();
                    result.putString("re", AppEnv.getUUFilesDir());
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_PERM_APPLOCK_STRING:
                    result = new Bundle();
                    result.putString("r", PackageOps.getAppLockTarget(extras));
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_STOP_ALL_APP_SOFT:
                    AppActions.createAllShortcuts(AppEnv.getContext());
                    return new Bundle();

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_APPLOCK_GESPASS:
                    result = new Bundle();
                    result.putString("r", LockPrefs.getGestureKey());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_SANDBOXLIST_APP:
                    result = new Bundle();
                    result.putStringArrayList("l", AppActions.getUserAppPackagesByFilter(SandboxManager.getInstance().getAppPermissionManager().getClientId()));
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_PERM_APPLOCK_STRING:
                    result = new Bundle();
                    PackageOps.setAppLock(extras);
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_UPN_VERSION:
                    result = new Bundle();
                    result.putString("e", EngineManager.getLocalUpnVer());
                    result.putString("t", EngineManager.getLocalGateWayVer());
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_START_APP_WORK:
                    result = new Bundle();
                    handleChatNotify(extras);
                    Bundle rsb = AppActions.queryWeChatBundle(extras);
                    if(rsb != null) {
                        int err_code = rsb.getInt("a2uerrcode", -1);
                        boolean success = err_code >= 0;
                        rsb.putBoolean("rsa", success);
                        rsb.putString("rssa", rsb.getString("a2uerrmsg", ""));
                        rsb.putInt("rsco", err_code);
                    }
                    result.putBundle("rsad", rsb);
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_ADD_CTRL_APPS:
                    result = new Bundle();
                    if(extras != null && extras.containsKey("laca")) {
                        boolean appListResult = AppControlList.addApps(extras.getStringArray("laca"));
                        result.putInt("rsca", appListResult ? 0 : -1);
                    }
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_ALL_CTRL_APPS:
                    result = new Bundle();
                    ArrayList<String> laList = AppControlList.getApps();
                    result.putStringArrayList("rsca", laList);
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_REMOVE_CTRL_APP:
                    result = new Bundle();
                    if(extras != null && extras.containsKey("rmca")) {
                        boolean appListResult = AppControlList.removeApp(extras.getString("rmca", ""));
                        result.putInt("rsca", appListResult ? 0 : -1);
                    }
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_CTRL: {
                    result = new Bundle();
                    boolean appListResult = AppControlList.commitPending();
                    result.putInt("rsca", appListResult ? 0 : -1);
                    break;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_ADD_PKGNAME_TO_SANDBOX_LIST:
                    if (!AppListStore.addApps(extras.getStringArray("sapa"))) return null;
                    return new Bundle();

                case Protocol.Client2Ctrl.CLIENT_ACTION_REMOVE_PKGNAME_FROM_SANDBOX_LIST:
                    if (!AppListStore.removeApp(arg)) return null;
                    return new Bundle();

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_ALL_ADD_PKGNAME_SANDBOX_LIST:
                    new Bundle().putStringArray("sapa", AppListStore.getApps());
                    return null;

                case Protocol.Client2Ctrl.CLIENT_ACTION_CLEAR_ALL_ADD_PKGNAME_SANDBOX_LIST:
                    AppListStore.clearApps();
                    return null;

                case Protocol.Client2Ctrl.CLIENT_ACTION_INIT_LOCATION_SIMULATION: {
                    int err = MockLocationProvider.getInstance().enableTestProvider();
                    Bundle errBundle = new Bundle();
                    errBundle.putInt("lerr", err);
                    return errBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_STOP_LOCATION_SIMULATION: {
                    int err = MockLocationProvider.getInstance().disableTestProvider();
                    Bundle errBundle = new Bundle();
                    errBundle.putInt("lerr", err);
                    return errBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_LOCATION_SIMULATION: {
                    int err = MockLocationProvider.getInstance().startMockLocation(extras);
                    Bundle errBundle = new Bundle();
                    errBundle.putInt("lerr", err);
                    return errBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_ENCRYPT_KEY_FILE: {
                    String s = NativeCall.y(SandboxManager.getInstance().getSessionManager().getToken());
                    if(TextUtils.isEmpty(s)) {
                        return null;
                    }
                    Bundle keyBundle = new Bundle();
                    keyBundle.putString("ekf", s);
                    return keyBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_SET_ENCRYPT_KEY_FILE: {
                    if (!extras.containsKey("ekf")) return null;
                    if (0 != NativeCall.z(
                            SandboxManager.getInstance().getSessionManager().getToken(),
                            extras.getString("ekf")
                    )) {
                        return null;
                    }
                    return new Bundle();
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LATEST_APP_INFO_COLLECTOR: {
                    String[] paths = (String[]) SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (paths == null) return null;
                    Bundle pathsBundle = new Bundle();
                    pathsBundle.putStringArray("paths", paths);
                    return pathsBundle;
                }

                case Protocol.Client2Ctrl.KEY_LOGGER:
                    return LoggerUC.dispatchLoggerCall(arg, extras);

                case Protocol.Client2Ctrl.CLINET_ACTION_GET_APP_UNREAD_COUNT:
                    result = new Bundle();
                    result.putInt("ur_c", AppActions.sendLaunchCommand(extras.getString("ur_p", "")));
                    break;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_APP_PACK_ENGINE_VERSION: {
                    String version = AppActions.readLibVersion(extras.getString("pkg"));
                    Bundle versionBundle = new Bundle();
                    if (!TextUtils.isEmpty(version)) versionBundle.putString("ver", version);
                    return versionBundle;
                }

                case Protocol.Client2Ctrl.CLINET_ACTION_UPDATE_APP_MAX_ADD_COUNT:
                    result = new Bundle();
                    result.putInt("ur_c", AppActions.sendStopCommand(extras.getString("ur_p", "")));
                    break;

                case Protocol.Client2Ctrl.CLINET_ACTION_GET_APP_GLOBAL_CONFIG: {
                    Bundle globalBundle = new Bundle();
                    globalBundle.putString("global", PackageOps.getGlobalStrategy());
                    return globalBundle;
                }

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_LOGIN_TOKEN: {
                    Bundle tokenBundle = new Bundle();
                    tokenBundle.putString("login_token", SandboxManager.getInstance().getSessionManager().getToken());
                    return tokenBundle;
                }

                case Protocol.Client2Ctrl.CLINET_ACTION_GET_APP_CUSTOM_CONFIG: {
                    Bundle customBundle = new Bundle();
                    customBundle.putString("custom", PackageOps.getCustomStrategy());
                    return customBundle;
                }

                case Protocol.Client2Ctrl.CLINET_ACTION_SET_WECHAT_ALLOW_ACCESS:
                    requireNonNull(extras);
                    CustomConfig.updateTempAccess(extras.getBoolean("wac_t"));
                    return extras;

                case Protocol.Client2Ctrl.CLIENT_ACTION_GET_SDP_SANDBOXLIST_APP: {
                    result = new Bundle();
                    result.putStringArrayList("l", SdpAppList.getAppList());
                    break;
                }

                default:
                    return super.call(method, arg, extras);

            }
        } catch (Exception e) {
            LogException.logException(LogException.ErrorType.SANDBOX_INVOKE_FAILED, String.valueOf(e));
            return super.call(method, arg, extras);
        } finally {
            Binder.restoreCallingIdentity(token);
            dump(method, arg, extras, result);
        }

        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String s = com.gardatia.sandbox.controller.control.login.LoginManager.readUsername(getContext());
        Cursor c = new MatrixCursor(new String[]{"s"}, 1);
        ((MatrixCursor) c).addRow(new String[]{s});
        return c;
    }

    @Override
    public String getType(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if (paths.isEmpty()) return null;

        String path = paths.get(0);
        if (TextUtils.isEmpty(path)) return null;
        SandboxPermission permission = SandboxManager.getInstance().getSandboxPermission(path);

        return !permission.isEmpty() ? permission.writeJson().toString() : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    public static String makeChatKey(String wxMsg, String wxId) {
        return (wxMsg == null? "": wxMsg).hashCode() + "_" + wxId;
    }

    public static Pair<String, String> takeApplyRequest(String wxid) {
        return applyRequests == null? null: applyRequests.remove(wxid);
    }

    public static String takeRoomInfo(String roomId) {
        return roomInfos == null? null: roomInfos.remove(roomId);
    }

    private static void dump(String method, String args, Bundle query, Bundle result) {
        if (!UUSandboxLog.INFO) return;
        if(result != null) {
            // forces the bundle to unparcel so its contents are printed
            result.size();
            UUSandboxLog.i(TAG, method + "<<" + args + "<<" + query + "<<" + result);
        }
    }

}
