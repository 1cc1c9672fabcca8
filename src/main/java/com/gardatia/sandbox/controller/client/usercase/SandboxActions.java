/*
 * Carries out app-level actions: sending engine commands, reporting run and native state,
 * submitting erase actions through an ActionSession, and running install, launch, quit, uninstall
 * and run-as operations selected by a numeric code. runEngineAction and dispatchOperation require
 * a logged-in session. eraseApp instead requires a reply Messenger and a package on
 * AppControlList. Results come back as return values, or for eraseApp as replies to the caller's
 * Messenger.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionEngineDebug;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionErase;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.client.ClientMessenger;
import com.gardatia.sandbox.controller.control.app.ActionSession;
import com.gardatia.sandbox.controller.control.app.ActionSessionManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.control.app.AppRunStateMonitor;
import com.gardatia.sandbox.controller.ntv.NativeAppQuery;
import com.gardatia.sandbox.controller.utility.PackageInstallUtil;
import com.gardatia.sandboxsdk.publish.LogException;

import java.io.File;

public class SandboxActions {

    /**
     * Returns -1 when logged out, when the package name is empty, or for any type other than 1 or
     * 2. Type 1 gives 0 if sendArgs succeeds and -1 otherwise; type 2 wraps the arguments in an
     * EShell ActionEngineDebug and returns whatever sendAction returns.
     */
    public static int runEngineAction(ClientSession clientSession, String packageName, Bundle bundle){
        int iD = -1;
        if(!clientSession.isLoggedIn() || !clientSession.checkNotEmpty(packageName)){
            return iD;
        }
        int type = bundle.getInt("t");
        int int_1 = bundle.getInt("int_1");
        int int_2 = bundle.getInt("int_2");
        String string_1 = bundle.getString("str_1");
        String string_2 = bundle.getString("str_2");
        // Only the four argument fields are copied into args; "t" selects the branch and is not
        // forwarded.
        Bundle args = new Bundle();
        args.putInt("int_1",int_1);
        args.putInt("int_2",int_2);
        args.putString("str_1",string_1);
        args.putString("str_2",string_2);
        if(type == 1){
            if(ActionSender.sendArgs(packageName,args)){
                iD = 0;
            }
        }else if(type == 2){
            ActionEngineDebug actionEngineDebug = new ActionEngineDebug();
            actionEngineDebug.setArguments(ActionEngineDebug.TDebugType.EShell,int_1,int_2,string_1,string_2);
            iD = ActionSender.sendAction(packageName,actionEngineDebug);
        }
        return iD;
    }

    /**
     * In the reply, "s" is 1 when the package has at least one pid and 0 otherwise, and "m" and
     * "r" carry the memory and start time as the run state reports them. An empty name is logged
     * and yields null instead of a Bundle.
     */
    public static Bundle getAppState(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            LogException.logException(LogException.ErrorType.ILLEGAL_ARGUMENT, "package name:" + pkg);
            return null;
        }
        AppRunStateMonitor.AppRunState state = AppRunStateMonitor.createRunState(context, pkg);
        Bundle retBundle = new Bundle();
        retBundle.putInt("s", state.getPids().isEmpty() ? 0 : 1);
        retBundle.putLong("m", state.getMemory());
        retBundle.putLong("r", state.getStartTime());
        return retBundle;
    }

    /**
     * Returns null for an empty name; otherwise "r" holds the native query result.
     */
    public static Bundle queryNativeState(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            LogException.logException(LogException.ErrorType.ILLEGAL_ARGUMENT, "package name:" + pkg);
            return null;
        }
        boolean ret = NativeAppQuery.queryPackage(pkg);
        Bundle retBundle = new Bundle();
        retBundle.putBoolean("r", ret);
        return retBundle;
    }

    public static void eraseApp(ClientSession session, int engine, Bundle bundle) {
        // Without a Bundle that holds a Messenger there is no one to reply to, so the method
        // returns without sending anything.
        if(!session.checkNotNull(bundle)||!session.checkInstanceOf(bundle.getParcelable("call_messenger"), Messenger.class)){
            return;
        }
        final int type = bundle.getInt("t");
        final String packageName = bundle.getString("p");
        Messenger caller = bundle.getParcelable("call_messenger");
        final ClientMessenger messenger = ClientMessenger.getInstance();
        // The caller is acknowledged before validation. Each later path sends a reply: null for an
        // empty name, "b" false for a package outside AppControlList, and otherwise the session
        // result.
        messenger.acknowledge(caller, null);
        if (!session.checkNotEmpty(packageName)) {
            messenger.reply(caller, null);
            return;
        }
        if(!AppControlList.containsApp(packageName)){
            Bundle notInList = new Bundle();
            notInList.putBoolean("b", false);
            messenger.reply(caller, notInList);
            return;
        }
        ActionErase actionErase = new ActionErase(packageName,type);
        final Messenger finalCaller = caller;
        ActionSessionManager.submit(new ActionSession<Boolean>(packageName,actionErase) {
            @Override
            public void onResult(boolean fail, Boolean ret) {
                Bundle bundle = new Bundle();
                // A null result counts as false. The fail flag is not read, so the reply depends
                // only on ret.
                bundle.putBoolean("b", null==ret?false:ret);
                messenger.reply(finalCaller, bundle);
            }
        });

    }

    /**
     * Returns false when logged out or for any unknown code. Code 5 installs the file at data only
     * after the strategy in extra's "e" is applied; 8 launches data if it is non-empty; 6 quits
     * data and reports true; 7 returns the uninstall result; 83 runs data as the user id in
     * extra's "s".
     */
    public static boolean dispatchOperation(ClientSession session, int code, String data, Bundle extra) {
        if (!session.isLoggedIn()) {
            return false;
        }
        boolean ret = false;
        switch (code) {
            default: {
                break;
            }
            case 5: {
                File file = new File(data);
                // A missing file or a null extra leaves ret false without touching the strategy.
                if (file.exists() && (extra != null)) {
                    String strategy = extra.getString("e");
                    // For example, if setStrategy returns false because the content cannot be
                    // parsed, the APK is not installed and the result stays false.
                    if (PackageOps.setStrategy(session, strategy, null)) {
                        AppActions.installApk(session.context, file);
                        ret = true;
                    }
                }
                break;
            }
            case 8: {
                if (!TextUtils.isEmpty(data)) {
                    PackageInstallUtil.launchApp(session.context, data);
                    ret = true;
                }
                break;
            }
            case 6: {
                AppActions.quitApp(session.context, data);
                ret = true;
                break;
            }
            case 7: {
                ret = AppActions.uninstallApp(session.context, data);
                break;
            }
            case 83: {
                if (null != extra) {
                    int userId = extra.getInt("s");
                    AppActions.runAs(session.context, userId, data);
                    ret = true;
                }
                break;
            }
        }
        return ret;
    }
}
