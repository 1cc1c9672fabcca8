package com.gardatia.sandbox.controller.pvd.blocking;

import android.content.Context;
import android.net.Uri;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionShare;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.BlockType;
import com.gardatia.sandbox.controller.control.SandboxManager;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The per-app lists of the provider: "swl" asks whether an app is on the share white list of any app's
 * share policy (2: it is, 0: it is not); any other subject is a net check handed to the bandwidth checker.
 */
public class AppBwPvd extends PvdBase {
    public static final String NAME = "v2uabw";
    public final BandwidthChecker checker;

    public AppBwPvd(Context context, BandwidthChecker checker) {
        super(context);
        this.checker = checker;
    }

    public static Uri getBwUri() {
        return Uri.parse(AppEnv.getSandboxAuthority() + "/" + NAME);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int delete2(Uri uri, String packageName, String[] args) {
        if ("swl".equals(packageName)) {
            if (args == null || args.length == 0) {
                return 0;
            }
            SandboxManager manager = SandboxManager.getInstance();
            for (String app : AppActions.getUserAppPackages()) {
                SandboxPermission permission = manager.getSandboxPermission(app);
                PermissionShare share = (PermissionShare) permission.getPermission(PermissionType.SafeShare);
                if (share != null && share.isInAppShareWhiteList(args[0])) {
                    return 2;
                }
            }
            return 0;
        }
        return checker == null ? BlockType.White.value : checker.delete2(uri, packageName, args);
    }
}
