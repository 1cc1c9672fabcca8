/*
 * Turns certain routing result codes into user feedback for a host activity. isDialogCode picks
 * out codes 3001, 3002, 3005 and 3006. handleDialogResult shows an install dialog for the first
 * two, a share toast for 3005, and finishes the activity at once for any other code. The install
 * dialog's positive button starts a service found by class name, passing a command and a
 * one-package list, and the dialog finishes the activity when dismissed.
 */
package com.gardatia.sandbox.controller.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.PackageUtils;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.R;

import java.util.ArrayList;
import java.util.Collections;

public class IntentDialogHelper {

    public static boolean isDialogCode(int code) {
        switch (code) {
            case 3001:
            case 3002:
            case 3005:
            case 3006:
                return true;
            default:
                return false;
        }
    }

    /**
     * Codes 3001 and 3002 differ only in the message shown, and they return early so the activity
     * stays open behind the dialog. Code 3005 and every other code reach finish(). The package
     * whose icon the dialog shows comes from the "a2upkg" extra. An exception before finish()
     * leaves the activity open.
     */
    public static void handleDialogResult(Context context, Intent intent, Activity act, int code) {
        try {
            String pkg = intent.getStringExtra("a2upkg");
            switch (code) {
                case 3001:
                    // the dialog finishes the activity when it is dismissed
                    showInstallDialog(context, act, pkg, R.string.install_sandbox_wps);
                    // If the dialog cannot be built, showInstallDialog prints the error itself,
                    // and nothing here finishes the activity.
                    return;
                case 3002:
                    showInstallDialog(context, act, pkg, R.string.uninstall_normal_wps);
                    return;
                case 3005:
                    showShareNotice(intent, act);
                    break;
            }
            act.finish();
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Names the target of the wrapped "a2uintent" intent in a toast, taking its component's
     * package or else its explicit package. The app label is used when non-empty, otherwise the
     * package name. No toast appears when there is no wrapped intent or no package.
     */
    public static void showShareNotice(Intent intent, Activity act) {
        try {
            Intent innerIntent = intent.getParcelableExtra("a2uintent");
            if (innerIntent == null) {
                return;
            }
            ComponentName componentName = innerIntent.getComponent();
            String callPkg;
            if (componentName == null) {
                callPkg = innerIntent.getPackage();
            } else {
                callPkg = componentName.getPackageName();
            }
            if (!TextUtils.isEmpty(callPkg)) {
                String appName = PackageUtils.getAppName(AppEnv.getContext(), callPkg);
                String pkgName = appName;
                if (TextUtils.isEmpty(appName)) {
                    pkgName = callPkg;
                }
                String content = String.format(act.getResources().getString(R.string.noApplications_share), pkgName);
                ToastUtil.showToast(act, content);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The icon is looked up from pkg, so a package the package manager cannot find throws before
     * anything is shown, and the error is only printed. Either button, a cancel and any other
     * dismissal all run the dismiss listener, which finishes act.
     */
    public static void showInstallDialog(Context context, Activity act, String pkg, int resId) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
            PackageManager pm = context.getPackageManager();
            builder.setIcon(pm.getApplicationIcon(pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA)));
            builder.setTitle(R.string.open_doc_restrict);
            builder.setMessage(resId);
            builder.setPositiveButton(R.string.download_jiagu_wps, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The service class is loaded by name; if that fails, the error is printed
                        // and the dialog still closes.
                        Class<?> cls = Class.forName("com.gardatia.sandbox.sdk.daemon.ZService");
                        Intent intent = new Intent(context, cls);
                        intent.putExtra("command", 3);
                        // The service receives command 3 and a single-element ArrayList of package
                        // names under "package_name".
                        intent.putExtra("package_name", new ArrayList<>(Collections.singletonList("cn.wps.moffice_eng")));
                        context.startService(intent);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.sharelistview_cancel_btn_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    act.finish();
                }
            });
            builder.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * Returns 0 when there are no extras, when "a2ushowtype" is absent, or when reading fails.
     */
    public static int getShowType(Intent intent) {
        try {
            Bundle extra = intent.getExtras();
            if (extra == null) {
                return 0;
            } else {
                return extra.getInt("a2ushowtype", 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }
    }

}
