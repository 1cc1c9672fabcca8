/*
 * Delivers IUUParcelable or Bundle payloads to another package, either as broadcasts through
 * sendToActive or as synchronous ContentResolver.call requests through sendToProvider and
 * callProvider. Parcelable payloads are sent as their typeToParcel code plus
 * ProtocolWrapper.parcelable2Bytes data. Each send is stamped with a call type and a token. The
 * context and logger come from PermissionBase's adapter, which needs a non-null context before any
 * send. When a provider call gets no reply, callProvider broadcasts a wake intent and can launch
 * the target's activity before retrying.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionBase;
import com.gardatia.emm.sandboxprotocol.app.model.base.IUUParcelable;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.VersionManager;

import java.util.List;

public class ProtocolSender {
    public static final String TAG = "ProtocolSender";
    /**
     * 调用类型
     */
    public static final int sTypeCall = 1;
    /**
     * Call types. callProvider also uses the value as the provider method name, so sTypeCall is
     * sent as "1", sTypeResult as "2" and sTypeBundle as "3".
     */
    public static final int sTypeResult = 2;
    public static final int sTypeBundle = 3;
    public static final int sTypeDBG = 4;

    /**
     * 调用者名称
     */
    public static final int sTypeTokenHolder = 1;    //控制
    public static final int sTypeTokenWakeZProvider = 2;    //唤醒
    public static final int sTypeTokenEngineAppSDK = 3;    //SDK其他
    public static final int sTypeTokenWeChatAutoClick = 4;    //自动点击微信
    public static final int sTypeTokenWeChatEnterActivity = 5;    //进入微信Activity
    public static final int sTypeTokenChkWXLogin = 8;
    public static final int sTypeTokenGetAppUnread = 10;
    public static final int sTypeTokenUpdateAppAFCount = 12;
    public static final int sTypeCustomUpdate = 13; //升级
    /**
     * 消息发送器的Adapter
     */
    public static ISenderAdapter sSenderAdapter = null;

    public static void setAdapter(ISenderAdapter iSenderAdapter) {
        ProtocolSender.sSenderAdapter = iSenderAdapter;
    }

    /**
     * 发广播给Target的broadcast
     *
     * @param packageName 包名
     * @param iUUParcelable
     */
    public static boolean sendToActive(String packageName, String hostPkg, IUUParcelable iUUParcelable) {
        return sendToActive(packageName, hostPkg, ProtocolSender.sTypeCall, iUUParcelable);
    }

    /**
     * The bundle's extras are copied into the intent first, so the call type, token and sender
     * package written afterwards replace any entries of the same name.
     */
    public static boolean sendToActive(String packageName, String hostPkg, Bundle bundle) {
        try {
            Intent intent = new Intent(ProtocolConst.getAction(packageName));
            intent.putExtras(bundle);
            // true only means the intent was built, because the method called here catches its own
            // failures.
            sendToActive(packageName, hostPkg, intent, ProtocolSender.sTypeBundle, System.currentTimeMillis());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean sendToActive(String packageName, String hostPkg, int tokenID, IUUParcelable iUUParcelable) {
        try {
            Intent intent = new Intent(ProtocolConst.getAction(packageName));
            intent.putExtra(ProtocolConst.UU.sKeyPclType, iUUParcelable.typeToParcel());    //IUUParcelable接口的typeToParcel()的返回结果
            intent.putExtra(ProtocolConst.UU.sKeyPclData, ProtocolWrapper.parcelable2Bytes(iUUParcelable));
            intent.putExtra(ProtocolConst.UU.sKeyPermVer, VersionManager.getCurrentVersion());
            // The token here is System.nanoTime, while the Bundle variant and callProvider use
            // System.currentTimeMillis, so tokens from different paths are on different clocks.
            sendToActive(packageName, hostPkg, intent, tokenID, System.nanoTime());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    public static void sendToActive(String packageName, String hostPkg, Intent intent, int tokenType, long token) {
        try {
            // The action still comes from packageName while delivery is limited to hostPkg when
            // one is given: for packageName "a.b" and hostPkg "c.d", the "a.b" action goes only to
            // "c.d".
            intent.setPackage(TextUtils.isEmpty(hostPkg) ? packageName : hostPkg);
            intent.putExtra(ProtocolConst.UU.sKeyCallType, tokenType);
            intent.putExtra(ProtocolConst.UU.sKeyToken, token);
            // Needs the adapter's context; if it is missing, the exception is printed and nothing
            // is sent.
            intent.putExtra(ProtocolConst.UU.sKeyFromPkg, PermissionBase.getAdapter().getContext().getPackageName());
            if (sSenderAdapter != null) {
                // An exception thrown by the sender adapter skips the context broadcast below.
                sSenderAdapter.sendBroadcast(packageName, intent);
            }
            PermissionBase.getAdapter().getContext().sendBroadcast(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 往主工的Provider发IUUParcelable
     *
     * @return 返回的errCode，无返回时为-8
     */
    public static int sendToProvider(String packageName, String hostPkg, IUUParcelable iUUParcelable) {
        return sendToProvider(packageName, hostPkg, iUUParcelable, false);
    }

    /**
     * 往主工的Provider发IUUParcelable
     *
     * @return 返回的errCode，无返回时为-8
     */
    public static int sendToProvider(String packageName, String hostPkg, IUUParcelable iUUParcelable, boolean forceActive) {
        // -8 means no reply bundle came back after all retries; -1 means a reply arrived without
        // an error code.
        int errCode = -8;
        Bundle ret = sendToProvider(packageName, hostPkg, ProtocolSender.sTypeCall, iUUParcelable, forceActive);
        if (ret != null) {
            errCode = ret.getInt(ProtocolConst.App.sKeyErrCode, -1);
        }
        if (iUUParcelable instanceof ActionBase) {
            ActionBase actionBase = (ActionBase) iUUParcelable;
            // This log call sits outside any try, so a missing adapter throws to the caller here.
            PermissionBase.getAdapter().log(TAG, "sendToProvider " + packageName + "\t" + actionBase.type().name() + ":" + errCode);
        }
        return errCode;
    }

    /**
     * 发给Provider， 并等待返回ProtocolResult
     *
     * @return ProtocolResult，无返回时为null
     */
    public static ProtocolResult sendToProviderForResult(String packageName, String hostPkg, IUUParcelable iUUParcelable) {
        return sendToProviderForResult(packageName, hostPkg, iUUParcelable, false);
    }

    /**
     * 发给Provider， 并等待返回ProtocolResult
     *
     * @return ProtocolResult，无返回时为null
     */
    public static ProtocolResult sendToProviderForResult(String packageName, String hostPkg, IUUParcelable iUUParcelable, boolean forceActive) {
        ProtocolResult ret = null;
        Bundle reply = sendToProvider(packageName, hostPkg, ProtocolSender.sTypeResult, iUUParcelable, forceActive);
        if (reply != null) {
            ret = new ProtocolResult(reply);
        }
        return ret;
    }


    /**
     * 往主工的Provider发IUUParcelable
     */
    public static Bundle sendToProvider(String packageName, String hostPkg, int tokenID, IUUParcelable iUUParcelable, boolean forceActive) {
        Bundle ret = null;
        try {
            Bundle send = new Bundle();
            send.putInt(ProtocolConst.UU.sKeyPclType, iUUParcelable.typeToParcel());    //IUUParcelable接口的typeToParcel()的返回结果
            send.putByteArray(ProtocolConst.UU.sKeyPclData, ProtocolWrapper.parcelable2Bytes(iUUParcelable));
            PermissionBase.getAdapter().log(TAG, "sendToProvider:" + packageName + ", hPkg " + hostPkg + ", " + tokenID + ", " + iUUParcelable + ", " + forceActive);
            // Failures while building the bundle, such as serialising the payload, are printed and
            // give null.
            ret = callProvider(tokenID, packageName, hostPkg, send, forceActive);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 往ZBOX中 发Bundle,并返回结果
     */
    public static Bundle sendToProviderSimple(String packageName, String hostPkg, Bundle bundle, boolean forceActive) {
        Bundle ret = null;
        try {
            // The bundle is sent as it is, without the type and data keys that the parcelable path
            // adds.
            ret = callProvider(ProtocolSender.sTypeBundle, packageName, hostPkg, bundle, forceActive);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 调用远程的ZPVD，并在这里驱动主工打开
     *
     * @param packageName 发给主工
     * @param body   发送的Bundle
     * @return ret 返回的Bundle
     */
    public static Bundle callProvider(int tokenID, String packageName, String hostPkg, Bundle body, boolean forceActive) {
        // times starts at -1 and is raised after each miss, so the loop makes at most six call
        // attempts. Each miss is followed by a wake broadcast and a 400 ms sleep, about 2.4 s in
        // all before any launches.
        int times = -1;
        Intent launchIntent = null;
        PackageManager pm = null;
        Bundle ret = null;
        String path = String.valueOf(tokenID);
        // One token is shared by every wake broadcast and launch made for this call.
        long token = System.currentTimeMillis();
        // The authority comes from hostPkg when it is non-empty, otherwise from packageName.
        Uri uri = Uri.parse(ProtocolConst.getZpvdUri(TextUtils.isEmpty(hostPkg) ? packageName : hostPkg));
        while (true) {
            try {
                ret = PermissionBase.getAdapter().getContext().getContentResolver().call(uri, path, null, body);
            } catch (Throwable e) {
                try {
                    // If the first call throws, the request is retried once against a fixed
                    // authority, with packageName passed as the arg that the first call leaves
                    // null.
                    ret = PermissionBase.getAdapter().getContext().getContentResolver().call(Uri.parse(ProtocolConst.SCHEME + "com.gardatia.sandbox.zpvd"), path, packageName,
                            body);
                } catch (Throwable e2) {
                    // Ignore
                }
            } finally {
                // Breaking from finally ends the loop on a reply from either call; a null reply
                // counts as a miss, just like an exception.
                if (ret != null) {
                    break;
                }
            }
            //以下是在主工未运行的情况下，唤醒主工首页逻辑
            Intent intent = new Intent(ProtocolConst.getAction(packageName));
            intent.putExtra(ProtocolConst.UU.sKeyRcv, 2);
            ProtocolSender.sendToActive(packageName, hostPkg, intent, ProtocolSender.sTypeBundle, token);
            try {
                Thread.sleep(400);
            } catch (Throwable e) {
            }
            if (forceActive) {
                if (pm == null) {
                    pm = PermissionBase.getAdapter().getContext().getPackageManager();
                }
                // Once resolved, the launch intent is passed back in, so later retries skip the
                // lookup but start the activity again.
                launchIntent = ProtocolSender.wakeupApp(packageName, hostPkg, launchIntent, pm, token);
                // The extra 300 ms wait applies only when a launch intent was resolved.
                if (launchIntent != null) {
                    try {
                        Thread.sleep(300);
                    } catch (Throwable e) {
                    }
                }
            }
            if (++times >= 5) {
                break;
            }
        }
        return ret;
    }

    /**
     * 唤醒主工业务
     */
    public static Intent wakeupApp(String packageName, String hostPkg, Intent intent, PackageManager pm, long token) {
        try {
            if (!TextUtils.isEmpty(hostPkg)) {
                packageName = hostPkg;
            }
            if (intent == null) {
                intent = pm.getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    intent = getUULaunchIntent(pm, packageName);
                    if (intent == null) {
                        return null;
                    }
                }
            }
            Intent intentZbox = new Intent();
            intentZbox.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intentZbox.putExtra(ProtocolConst.UU.sKeyRcv, 2);
            intentZbox.putExtra(ProtocolConst.UU.sKeyToken, token);
            // Only the component is copied; the launch intent's action, categories and extras are
            // not.
            intentZbox.setComponent(intent.getComponent());
            PermissionBase.getAdapter().getContext().startActivity(intentZbox);
            return intent;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 开启UU的UUActivity,UUActivity只有总admin才可有控制权
     */
    public static Intent getUULaunchIntent(PackageManager pm, String packageName) {
        // Looks for MAIN activities in the package that carry the custom launcher category. The
        // first match wins, and the result keeps the action, category and package with an explicit
        // class name; no match gives null.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory("uu.android.intent.category.LAUNCHER");
        launchIntent.setPackage(packageName);
        List<ResolveInfo> list = pm.queryIntentActivities(launchIntent, 0);
        if (list != null && list.size() > 0) {
            Intent result = new Intent(launchIntent);
            result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityInfo info = list.get(0).activityInfo;
            result.setClassName(info.packageName, info.name);
            return result;
        }
        return null;
    }

    public static Bundle sendProviderForZbox(int tokenID, String packageName, Bundle body) {
        return null;
    }


    /**
     * Receives the target package name and the fully stamped intent.
     */
    public interface ISenderAdapter {
        void sendBroadcast(String packageName, Intent intent);
    }
}
