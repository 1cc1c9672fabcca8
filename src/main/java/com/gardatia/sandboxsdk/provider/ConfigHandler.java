package com.gardatia.sandboxsdk.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gardatia.emm.uunetprotocol.scheduler.Scheduler;
import com.gardatia.sandbox.controller.control.SandboxAppHandler;
import com.gardatia.sandbox.controller.control.executor.DelayedExecutor;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ClassLoaderUtil;
import com.gardatia.sandbox.controller.utility.PackageUtil;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandboxsdk.R;

public class ConfigHandler {
    // Hands the bundle to the sandbox app's inform service.
    private void startInformService(Bundle bundle) {
        try {
            Class<?> clazz = ClassLoaderUtil.loadClass("com.gardatia.sandbox.app.impl.InformImpl");
            Intent intent = new Intent(AppEnv.getContext(), clazz);
            intent.putExtras(bundle);
            AppEnv.getContext().startService(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // The method is a numeric code; non-numeric or unknown codes are ignored.
    public Bundle handleCall(Context context, String method, String arg, Bundle extras) {
        int iMethod;
        try {
            iMethod = Integer.valueOf(method);
        } catch (Throwable e) {
            return null;
        }
        switch (iMethod) {
            case 1:
                if (SandboxAppHandler.toastEnabled) {
                    String appName = PackageUtil.getAppName(context, context.getPackageName());
                    if (appName == null) {
                        appName = "";
                    }
                    ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.app_start_fail_client_not_login), appName));
                }
                DelayedExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", 9);
                        startInformService(bundle);
                    }
                }, 5000L);
                break;
            case 3:
                final String[] values = extras.getStringArray("q");
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", 10);
                        bundle.putStringArray("p", values);
                        startInformService(bundle);
                    }
                });
                break;
            case 4:
                final String reason = extras.getString("r");
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", 11);
                        bundle.putString("re", reason);
                        startInformService(bundle);
                    }
                });
                break;
            case 6:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", 12);
                        startInformService(bundle);
                    }
                });
                break;
            case 8:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", 13);
                        startInformService(bundle);
                    }
                });
                break;
            case 14:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("t", 14);
                        startInformService(bundle);
                    }
                });
                break;
            case 15:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        extras.putInt("t", 15);
                        startInformService(extras);
                    }
                });
                break;
            case 16:
                Scheduler.getDefault().dispatchUI(new Runnable() {
                    @Override
                    public void run() {
                        extras.putInt("t", 16);
                        startInformService(extras);
                    }
                });
                break;
        }
        return null;
    }
}
