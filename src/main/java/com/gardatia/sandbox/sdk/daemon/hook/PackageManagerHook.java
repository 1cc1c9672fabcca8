/*
 * Intercepts the process's package manager so that application and package info returned for this
 * app's own package get their resource ids rewritten. `getInstance` creates the singleton and
 * installs the hook in one step. The installed proxy replaces the object held statically by
 * `ActivityThread`, and the same proxy is written into the context `PackageManager`'s `mPM` field,
 * so both paths reach `invoke`. Each call goes to the real object first. Only results of
 * `getApplicationInfo` and `getPackageInfo` for this app's package are then passed to
 * `ResourceHook.redirectAppInfo`.
 */
package com.gardatia.sandbox.sdk.daemon.hook;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.support.DebugLog;

import java.lang.reflect.Method;

public class PackageManagerHook implements ProxyHandler.Invoker {

    public static PackageManagerHook instance;

    /**
     * The object is created and hooked on the first call only; later calls return the existing
     * instance without installing again.
     */
    public static PackageManagerHook getInstance() {
        if(instance == null) {
            synchronized(PackageManagerHook.class){
                if(instance == null) {
                    instance = new PackageManagerHook();
                    instance.installHook();
                }
            }
        }

        return instance;
    }

    private void installHook() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object sPackageManagerObj = ZReflect.getStaticFieldValue(cls, "sPackageManager");

            Object proxy = ProxyHandler.createProxy(sPackageManagerObj, this);

            // `createProxy` returns null for a null field, a handler object or a class without
            // interfaces. In that case neither field is replaced and calls keep going to the
            // original object.
            if(proxy != null) {
                ZReflect.setStaticFieldValue(cls, "sPackageManager", proxy);
                PackageManager pm = AppEnv.getContext().getPackageManager();
                ZReflect.setFieldValue(pm, "mPM", proxy);
            }

        } catch (Throwable e) {
            // A reflection failure is only logged, and the original package manager stays in
            // place.
            DebugLog.logThrowable(e);
        }
    }

    @Override
    public Object invoke(ProxyHandler handler, Method method, Object[] args) throws RemoteException, IllegalAccessException {

        String methodName = method.getName();

        int invokeType = -1;

        // Names are classified before the real call so the post-processing below can switch on a
        // small int. The value -1 means the result passes through unchanged.
        switch (methodName) {
            case "getApplicationInfo":
                invokeType = 0;
                break;
            case "getPackageInfo":
                invokeType = 1;
                break;
        }

        // The real call always runs first, and the target's own exception propagates through
        // `invokeTarget`.
        Object ret = ProxyHandler.invokeTarget(handler.target, method, args);

        switch(invokeType) {
            case 0: {//"getApplicationInfo"
                // For these calls `args[0]` is the package name. Only the entry for this app is
                // rewritten, in place, and entries for other packages pass through untouched.
                if (ret != null && TextUtils.equals(AppEnv.getPackageName(), (String) args[0])) {
                    ResourceHook.redirectAppInfo((ApplicationInfo) ret);
                }
            }
            break;
            case 1: {//"getPackageInfo"
                if (ret != null && TextUtils.equals(AppEnv.getPackageName(), (String) args[0])) {
                    PackageInfo pInfo = (PackageInfo) ret;
                    ApplicationInfo appInfo = pInfo.applicationInfo;
                    ResourceHook.redirectAppInfo(appInfo);
                }
            }
            break;
        }

        return ret;
    }
}
