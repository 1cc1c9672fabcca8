package com.gardatia.sandbox.controller.binder;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppBase.ActionAppType;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppClipboard;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppLaunch;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppVpn;
import com.gardatia.emm.sandboxprotocol.app.model.action.ActionRecord;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.app.ClipboardCache;
import com.gardatia.sandbox.controller.control.app.vpn.VpnController;
import com.gardatia.sandbox.controller.control.storage.BehaviorRecordStore;

/**
 * The sandbox apps' action calls (ProviderReceiver's call 1): the parcel holds the action's type (the
 * ordinal of ActionAppType) and then the action; each goes to the controller part that handles it, which
 * may write its answer to out. 0: handled; 1: a launch the app's policy forbids; -1: a type no part handles.
 */
public class CallDispatcher {
    public static int dispatch(Context context, int callingPid, int callingUid, String pkg, Parcel in, Parcel out, Bundle outB) {
        int type = in.readInt();
        if (type < 0 || type >= ActionAppType.values().length) {
            return -1;
        }
        switch (ActionAppType.values()[type]) {
            case EActionAppLaunch:
                SandboxAppHandler.StartResult result = SandboxAppHandler.checkLaunch(pkg, new ActionAppLaunch(in));
                if (result == null || result.permission == null) {
                    return 1;
                }
                ProtocolWrapper.writeParcelable(out, result.permission);
                return 0;
            case EActionAppVpn:
                VpnController.handleVpnResult(context, new ActionAppVpn(in), pkg);
                return 0;
            case EActionAppClipboard:
                ClipboardCache.handleClipboardAction(context, new ActionAppClipboard(in), out);
                return 0;
            case EActionAppRecord:
                BehaviorRecordStore.saveRecords(context, pkg, new ActionRecord(in).records);
                return 0;
            default:
                return -1;
        }
    }
}
