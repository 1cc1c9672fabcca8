package com.gardatia.sandbox.controller.control.app;

import android.app.security.framework.custom.CustomManager;
import android.app.security.framework.custom.module.CustomBase;
import android.app.security.framework.custom.module.CustomWX;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionIM;
import com.gardatia.sandbox.controller.binder.ActionSender;
import com.gardatia.sandbox.controller.model.ModuleConfig;

/**
 * The apps' custom settings (CustomManager's WeChat, QQ, WeWork and global entries) as the controller keeps
 * them: applied from the stored JSON and written back as JSON.
 */
public class CustomConfigHolder {

    /** Applies the JSON of the custom settings; false when it can't be read. */
    public static boolean applyConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        return CustomManager.readFromJson(json);
    }

    /** Drops what the settings held before they were loaded from the database. */
    public static void clearLegacy() {
        CustomManager.resetCustoms();
    }

    /** WeChat's text audit follows its IM permission. */
    public static void applyImPermission(String pkgName, PermissionIM permission) {
        CustomWX wx = CustomManager.getWX();
        if (wx == null || !TextUtils.equals(pkgName, wx.getKeyPackage())) {
            return;
        }
        wx.mFlagAudit = permission != null && permission.isActive() ? (wx.mFlagAudit | 1) : (wx.mFlagAudit & ~1);
        ModuleConfig.pushSharedValue("wx_last_audit_flag", String.valueOf(wx.mFlagAudit));
    }

    public String toJson() {
        return CustomManager.toJsonString();
    }

    /** Hands an event to each app that has custom settings. */
    public void sendEvent(String event, Bundle bundle) {
        for (CustomBase custom : CustomManager.getCustoms()) {
            String pkg = custom.getKeyPackage();
            if (TextUtils.isEmpty(pkg)) {
                continue;
            }
            Bundle args = bundle == null ? new Bundle() : new Bundle(bundle);
            args.putString("c_e", event);
            ActionSender.send(pkg, args);
        }
    }
}
