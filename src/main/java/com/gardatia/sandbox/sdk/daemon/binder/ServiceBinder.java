package com.gardatia.sandbox.sdk.daemon.binder;

import android.content.Context;
import android.os.IBinder;

import com.gardatia.sandbox.controller.util.ZReflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ServiceBinder {
    public Object binder = null;
    public int mode = 0;
    public static Class<?> serviceManagerClass;

    public static Object getService(String name) throws IllegalAccessException, InvocationTargetException {
        if (serviceManagerClass == null) {
            serviceManagerClass = ZReflect.findClass("android.os.ServiceManager");
        }
        Method getServiceMethod = ZReflect.getDeclaredMethod(serviceManagerClass, "getService",
                new Class[] {
                String.class});
        return getServiceMethod.invoke((Object)null, new Object[]{name});
    }

    public static Object createInterface(Context context, String serviceName, String stubClassName) {
        try {
            Class<?> aClass = Class.forName(stubClassName, false, context.getClassLoader());
            Method asInterfaceMethod = ZReflect.getDeclaredMethod(aClass, "asInterface", new Class[] {IBinder.class});
            Object service = getService(serviceName);
            return asInterfaceMethod.invoke(null, service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
