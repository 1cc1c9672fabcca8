package com.gardatia.sandbox.controller.control.storage;

import android.content.Context;
import android.os.Bundle;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;

/**
 * A share out of an app of the sandbox ("call_arg_share_audit"), kept as the app's behaviour record.
 */
public class ShareAuditCollector {

    public static void saveShareAudit(Context context, String pkg, Bundle data) {
        if (data == null) {
            return;
        }
        String target = data.getString("target", "");
        String content = data.getString("content", "");
        BehaviorRecordStore.recordAction(context, pkg == null ? "" : pkg, PermissionType.SafeShare,
                GroupSubControl.EGroupSub_SafeShare, PermissionControl.None, target + ":" + content);
    }
}
