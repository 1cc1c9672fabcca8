package com.gardatia.sandbox.controller.control.storage;

import android.content.Context;
import android.os.Bundle;

import com.gardatia.emm.sandboxprotocol.app.model.base.GroupSubControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.sdk.daemon.support.FileUtil;

import java.io.File;

/**
 * A screen shot or recording an app of the sandbox made ("call_arg_window_record"): recorded as the app's
 * behaviour and its file queued for the daemon's upload.
 */
public class ScreenCaptureCollector {

    public static void saveScreenCapture(Context context, String pkg, Bundle data) {
        if (data == null) {
            return;
        }
        String path = data.getString("fpath");
        BehaviorRecordStore.recordAction(context, pkg == null ? "" : pkg, PermissionType.Record,
                GroupSubControl.EGroupSub_Window_Record, PermissionControl.None, path);
        if (path == null || !new File(path).isFile()) {
            return;
        }
        File dir = FileUtil.getScreenShotDir();
        dir.mkdirs();
        File target = new File(dir, pkg + "_" + data.getLong("fctime", System.currentTimeMillis()) + "_" + new File(path).getName());
        try {
            FileUtils.copyFile(new File(path), target);
        } catch (Throwable t) {
            UUSandboxLog.e("ScreenCaptureCollector", t);
        }
    }
}
