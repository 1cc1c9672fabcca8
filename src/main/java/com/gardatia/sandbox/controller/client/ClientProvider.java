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
            case 1:
                contentId = extra.getString("wi");
                UUSandboxLog.e("ChatCollector", " TYPE_CONTACT_INFO wxid:" + contentId);
                if(contactInfos == null) contactInfos = new HashMap<>();
                contactInfos.put(contentId, cmsgid);
                break;

            case 2:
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

            case 3:
            case 4:
                contentId = extra.getString("wi");
                UUSandboxLog.e("ChatCollector", "type: " + type + "; roomId:" + contentId);
                if(roomInfos == null) roomInfos = new HashMap<>();
                roomInfos.put(contentId, cmsgid);
                break;

            case 6:
                String wxid = extra.getString("wi");
                String remark = extra.getString("cm");
                UUSandboxLog.e("ChatCollector", " TYPE_ACCEPT_APPLY wxid:" + wxid + " remark:" + remark);
                if(applyRequests == null) applyRequests = new HashMap<>();
                applyRequests.put(wxid, new Pair<>(cmsgid, remark));
                break;

            case 7:
                extra.putString("cmsgid", cmsgid);
                break;

            case 5:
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
                case 1:
                case 2:
                case 3:
                case 7:
                case 12:
                case 13:
                case 19:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 45:
                case 47:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 67:
                case 68:
                case 71:
                case 74:
                case 75:
                case 77:
                case 78:
                case 79:
                case 81:
                case 82:
                case 83:
                case 86:
                case 88:
                case 91:
                case 121:
                case 146:
                case 148:
                case 152:
                case 154:
                case 160: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    return ((Boolean) ret) ? new Bundle() : null;
                }

                case 4: {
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

                case 5:
                case 6:
                case 8:
                case 10:
                case 14:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 31:
                case 49:
                case 94:
                case 128:
                    SandboxCoreService.callAsyncOnBGThread(methodNumber, arg, extras, callerPid);
                    return resultBundle;

                case 9:
                    result = new Bundle();
                    result.putString("e", EngineManager.getLocalVer());
                    break;

                case 11:
                    return SandboxActions.getAppState(getContext(), arg);

                case 16: {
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

                case 17:
                    requireNonNull(extras);
                    Logger2.debug(extras.getString("p"), extras.getString("s"));
                    return super.call(method, arg, extras);

                case 18:
                    requireNonNull(extras);
                    Logger2.info(extras.getString("p"), extras.getString("s"));
                    return super.call(method, arg, extras);

                case 32:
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

                case 33: {
                    Object config = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (config == null) return null;
                    Bundle configBundle = new Bundle();
                    configBundle.putByteArray("bts", ParcelUtils.toBytes((UUAppConfig) config));
                    return configBundle;
                }

                case 34:
                case 35:
                case 36:
                case 37:
                case 50:
                case 73:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 119:
                case 129:
                case 149:
                case 151:
                case 161: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    Bundle pathBundle = new Bundle();
                    pathBundle.putString("e_f_p", (String) ret);
                    return pathBundle;
                }

                case 44:
                    requireNonNull(extras);
                    ToastMessages.saveMessage(extras.getInt("t"), extras.getString("e"), extras.getBoolean("n"));
                    return super.call(method, arg, extras);

                case 46: {
                    requireNonNull(extras);
                    Parcelable msg = extras.getParcelable("o");
                    checkType(msg, Message.class);
                    if (!ClientMessenger.handleMessage((Message) msg)) {
                        return super.call(method, arg, extras);
                    }
                    return resultBundle;
                }

                case 48:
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

                case 61:
                    return resultBundle;

                case 62:
                case 130: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    Bundle codeBundle = new Bundle();
                    codeBundle.putInt("r", (Integer) ret);
                    return codeBundle;
                }

                case 63:
                case 65: {
                    byte[] key2 = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
                    FileEncryptType type2 = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();
                    if(key2 == null || !FileEncryptType.isValid(type2) || !NativeCore.setKeyType(key2, type2.value)){
                        UUSandboxLog.e(TAG, "setKeyType fail:" + Arrays.toString(key2) + "\t"  + type2);
                        extras.putBoolean("s_r", false);
                        SandboxCoreService.callAsyncOnBGThread(methodNumber, arg, extras, callerPid);
                        return resultBundle;
                    } else {
                        extras.putBoolean("s_r", true);
                        SandboxCoreService.callAsyncOnBGThread(methodNumber, arg, extras, callerPid);
                        return resultBundle;
                    }
                }

                case 64:
                case 66: {
                    byte[] key1 = SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes();
                    FileEncryptType type1 = SandboxManager.getInstance().getAppPermissionManager().getEncryptType();
                    if(key1 == null || !FileEncryptType.isValid(type1) || !NativeCore.setKeyType(key1, type1.value)){
                        UUSandboxLog.e(TAG, "setKeyType fail:" + Arrays.toString(key1) + "\t"  + type1);
                        return null;
                    }
                    boolean done = 64 == methodNumber
                            ? FileTransferUC.copyToDirectory(SandboxManager.getInstance(), extras)
                            : FileTransferUC.moveToDirectory(SandboxManager.getInstance(), extras);
                    return done ? new Bundle() : null;
                }

                case 69: {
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

                case 70: {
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

                case 72:
                    result = new Bundle();
                    result.putString("g", SandboxManager.getInstance().getAppPermissionManager().getClientId());
                    break;

                case 76: {
                    Object ret = SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (ret == null) return null;
                    Bundle usageBundle = new Bundle();
                    if (ret instanceof String) {
                        usageBundle.putString("usage", (String) ret);
                    }
                    return usageBundle;
                }

                case 80:
                    result = new Bundle();
                    result.putString("g", SandboxManager.getInstance().getAppPermissionManager().getWatermarkText());
                    break;

                case 87: {
                    result = new Bundle();
                    String name = SandboxManager.getInstance().getAppPermissionManager().getWatermarkName();
                    String user = SandboxManager.getInstance().getAppPermissionManager().getWatermarkUserGroup();
                    String password = SandboxManager.getInstance().getAppPermissionManager().getWatermarkPhoneNumber();
                    result.putString("n", name);
                    result.putString("u", user);
                    result.putString("p", password);
                    break;
                }

                case 89:
                    result = new Bundle();
                    result.putByteArray("e_k", SandboxManager.getInstance().getAppPermissionManager().getEncryptKeyBytes());
                    break;

                case 90:
                    result = new Bundle();
                    result.putString("e_k", SandboxManager.getInstance().getAppPermissionManager().getEncryptType().res);
                    break;

                case 92:
                    requireNonNull(extras);
                    if (!extras.containsKey("l_a")) {
                        return super.call(method, arg, extras);
                    }
                    CustomConfig.setLockAppList(extras.getString("l_a", ""));
                    return extras;

                case 93:
                    result = new Bundle();
                    result.putString("l_a", CustomConfig.getLockAppList());
                    break;

                case 95: {
                    if (TextUtils.isEmpty(arg)) return null;
                    result = new Bundle();
                    String rst = ModuleConfig.pullSharedValue(arg);
                    if (rst != null) {
                        result.putString("r_t", rst);
                    }
                    break;
                }

                case 96: {
                    if (extras == null || !extras.containsKey("c_ks")) return null;
                    result = new Bundle();
                    Map<String, String> map = toEmptyValueMap(extras.getStringArray("c_ks"));
                    if (ModuleConfig.pullSharedValues(map)) {
                        result.putByteArray("r_t", ParcelUtils.toBytes(new ParcelableMap(map)));
                    }
                    break;
                }

                case 97: {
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

                case 98: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_ks")) return null;
                    result = new Bundle();
                    Map<String, String> map = toEmptyValueMap(extras.getStringArray("c_ks"));
                    if (ModuleConfig.pullValues(extras.getString("c_p"), map)) {
                        result.putByteArray("r_t", ParcelUtils.toBytes(new ParcelableMap(map)));
                    }
                    break;
                }

                case 99: {
                    if (extras == null || !extras.containsKey("c_k")) return null;
                    result = new Bundle();
                    result.putBoolean("r_t", TextUtils.equals("wx_onoffs_v2", extras.getString("c_k"))
                            ? CustomConfig.setSwitches(extras.getString("c_v"))
                            : ModuleConfig.pushSharedValue(extras.getString("c_k"), extras.getString("c_v")));
                    break;
                }

                case 100: {
                    if (extras == null || !extras.containsKey("c_m")) return null;
                    result = new Bundle();
                    byte[] mapBytes = extras.getByteArray("c_m");
                    if (mapBytes != null && mapBytes.length > 0) {
                        result.putBoolean("r_t", ModuleConfig.pushSharedValues(
                                ((ParcelableMap) ParcelUtils.fromBytes(mapBytes, ParcelableMap.CREATOR)).getMap()));
                    }
                    break;
                }

                case 101: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_k")
                            || !extras.containsKey("c_v")) return null;
                    result = new Bundle();
                    result.putBoolean("r_t", TextUtils.equals("wx_afmaxc", extras.getString("c_k"))
                            ? CustomConfig.setFriendMaxCount(extras.getString("c_v"))
                            : ModuleConfig.pushValue(extras.getString("c_p"), extras.getString("c_k"),
                            extras.getString("c_v")));
                    break;
                }

                case 102: {
                    if (extras == null || !extras.containsKey("c_p") || !extras.containsKey("c_m")) return null;
                    result = new Bundle();
                    byte[] mapBytes = extras.getByteArray("c_m");
                    if (mapBytes != null && mapBytes.length > 0) {
                        ParcelableMap map = (ParcelableMap) ParcelUtils.fromBytes(mapBytes, ParcelableMap.CREATOR);
                        result.putBoolean("r_t", ModuleConfig.pushValues(extras.getString("c_p"), map.getMap()));
                    }
                    break;
                }

                case 103:
                    return SandboxActions.queryNativeState(arg);

                case 104: {
                    result = new Bundle();
                    result.putByteArray("re", NativeCore.encrypt(extras.getByteArray("i"), extras.getInt("o"), extras.getInt("l"), extras.getBoolean("is")));
                    break;
                }

                case 105: {
                    result = new Bundle();
                    boolean bool = NativeCore.setKeyType(extras.getByteArray("k"), extras.getInt("t"));
                    result.putBoolean("re", bool);
                    break;
                }

                case 106: {
                    result = new Bundle();
                    String pkg = extras.getString("p");
                    String pkgid = extras.getString("i");
                    result.putBoolean("re", PackageUtils.isSandboxedAppWithId(AppEnv.getContext(), pkg, pkgid));
                    break;
                }

                case 107: {
                    result = new Bundle();
                    String t = extras.getString("t");
                    String uslogPath = SandboxManager.getInstance().getAppPermissionManager().getClientId();
                    result.putBoolean("re", PackageUtils.isSandboxedArchive(AppEnv.getContext(), new File(t), uslogPath));
                    break;
                }

                case 108:
                    result = new Bundle();
                    result.putString("i", PackageUtils.getSandboxIdOf(AppEnv.getContext(), extras.getString("p")));
                    break;

                case 114: {
                    result = new Bundle();
                    result.putString("re", AppEnv.getUUFilesDir());
                    break;
                }

                case 115:
                    result = new Bundle();
                    result.putString("r", PackageOps.getAppLockTarget(extras));
                    break;

                case 116:
                    AppActions.createAllShortcuts(AppEnv.getContext());
                    return new Bundle();

                case 117:
                    result = new Bundle();
                    result.putString("r", LockPrefs.getGestureKey());
                    break;

                case 118:
                    result = new Bundle();
                    result.putStringArrayList("l", AppActions.getUserAppPackagesByFilter(SandboxManager.getInstance().getAppPermissionManager().getClientId()));
                    break;

                case 120:
                    result = new Bundle();
                    PackageOps.setAppLock(extras);
                    break;

                case 122:
                    result = new Bundle();
                    result.putString("e", EngineManager.getLocalUpnVer());
                    result.putString("t", EngineManager.getLocalGateWayVer());
                    break;

                case 123:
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

                case 124:
                    result = new Bundle();
                    if(extras != null && extras.containsKey("laca")) {
                        boolean appListResult = AppControlList.addApps(extras.getStringArray("laca"));
                        result.putInt("rsca", appListResult ? 0 : -1);
                    }
                    break;

                case 125:
                    result = new Bundle();
                    ArrayList<String> laList = AppControlList.getApps();
                    result.putStringArrayList("rsca", laList);
                    break;

                case 126:
                    result = new Bundle();
                    if(extras != null && extras.containsKey("rmca")) {
                        boolean appListResult = AppControlList.removeApp(extras.getString("rmca", ""));
                        result.putInt("rsca", appListResult ? 0 : -1);
                    }
                    break;

                case 127: {
                    result = new Bundle();
                    boolean appListResult = AppControlList.commitPending();
                    result.putInt("rsca", appListResult ? 0 : -1);
                    break;
                }

                case 132:
                    if (!AppListStore.addApps(extras.getStringArray("sapa"))) return null;
                    return new Bundle();

                case 133:
                    if (!AppListStore.removeApp(arg)) return null;
                    return new Bundle();

                case 134:
                    new Bundle().putStringArray("sapa", AppListStore.getApps());
                    return null;

                case 135:
                    AppListStore.clearApps();
                    return null;

                case 136: {
                    int err = MockLocationProvider.getInstance().enableTestProvider();
                    Bundle errBundle = new Bundle();
                    errBundle.putInt("lerr", err);
                    return errBundle;
                }

                case 137: {
                    int err = MockLocationProvider.getInstance().disableTestProvider();
                    Bundle errBundle = new Bundle();
                    errBundle.putInt("lerr", err);
                    return errBundle;
                }

                case 138: {
                    int err = MockLocationProvider.getInstance().startMockLocation(extras);
                    Bundle errBundle = new Bundle();
                    errBundle.putInt("lerr", err);
                    return errBundle;
                }

                case 139: {
                    String s = NativeCall.y(SandboxManager.getInstance().getSessionManager().getToken());
                    if(TextUtils.isEmpty(s)) {
                        return null;
                    }
                    Bundle keyBundle = new Bundle();
                    keyBundle.putString("ekf", s);
                    return keyBundle;
                }

                case 140: {
                    if (!extras.containsKey("ekf")) return null;
                    if (0 != NativeCall.z(
                            SandboxManager.getInstance().getSessionManager().getToken(),
                            extras.getString("ekf")
                    )) {
                        return null;
                    }
                    return new Bundle();
                }

                case 141: {
                    String[] paths = (String[]) SandboxCoreService.callSyncOnBGThread(methodNumber, arg, extras, callerPid, null);
                    if (paths == null) return null;
                    Bundle pathsBundle = new Bundle();
                    pathsBundle.putStringArray("paths", paths);
                    return pathsBundle;
                }

                case 142:
                    return LoggerUC.dispatchLoggerCall(arg, extras);

                case 143:
                    result = new Bundle();
                    result.putInt("ur_c", AppActions.sendLaunchCommand(extras.getString("ur_p", "")));
                    break;

                case 144: {
                    String version = AppActions.readLibVersion(extras.getString("pkg"));
                    Bundle versionBundle = new Bundle();
                    if (!TextUtils.isEmpty(version)) versionBundle.putString("ver", version);
                    return versionBundle;
                }

                case 145:
                    result = new Bundle();
                    result.putInt("ur_c", AppActions.sendStopCommand(extras.getString("ur_p", "")));
                    break;

                case 147: {
                    Bundle globalBundle = new Bundle();
                    globalBundle.putString("global", PackageOps.getGlobalStrategy());
                    return globalBundle;
                }

                case 150: {
                    Bundle tokenBundle = new Bundle();
                    tokenBundle.putString("login_token", SandboxManager.getInstance().getSessionManager().getToken());
                    return tokenBundle;
                }

                case 153: {
                    Bundle customBundle = new Bundle();
                    customBundle.putString("custom", PackageOps.getCustomStrategy());
                    return customBundle;
                }

                case 162:
                    requireNonNull(extras);
                    CustomConfig.updateTempAccess(extras.getBoolean("wac_t"));
                    return extras;

                case 164: {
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
