package com.gardatia.sandbox.sdk.daemon.binder;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gardatia.sandbox.controller.util.ZReflect;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.lang.reflect.Constructor;

public class PackageManagerClient extends ServiceBinder {
    public PackageManager packageManager = null;

    public static PackageManagerClient instance;
    public static PackageManagerClient getInstance() {
        if (instance == null) {
            synchronized (PackageManagerClient.class) {
                if (instance == null) {
                    instance = new PackageManagerClient();
                }
            }
        }
        return instance;
    }

    public String getServiceName() {
        return "package";
    }

    public String getStubClassName() {
        return "android.content.pm.IPackageManager$Stub";
    }

    public PackageManager getPackageManager3() {
        PackageManager pm = packageManager;
        if (pm != null) {
            return pm;
        } else {
            return AppEnv.getContext().getPackageManager();
        }
    }

    public void initPackageManager() {
        try {
            binder = createInterface(AppEnv.getContext(), getServiceName(), getStubClassName());
            Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
            Object contextImpl = ZReflect.getDeclaredMethod(contextImplClass, "getImpl", new Class[] {Context.class})
                    .invoke(null, AppEnv.getContext());
            Class<?> ipackageManagerClass = Class.forName("android.content.pm.IPackageManager");
            Class<?> applicationPackageManagerClass = Class.forName("android.app.ApplicationPackageManager");
            Constructor<?> applicationPackageManagerConstructor = ZReflect.getDeclaredConstructor(
                    applicationPackageManagerClass, new Class[] {contextImplClass, ipackageManagerClass});
            packageManager = (PackageManager) applicationPackageManagerConstructor.newInstance(contextImpl, binder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
