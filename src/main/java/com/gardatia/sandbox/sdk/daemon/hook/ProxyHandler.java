/*
 * Builds `java.lang.reflect` proxies that route every interface call on a target object to an
 * `Invoker` callback, which decides how to reach the target and what to return. `createProxy`
 * gathers every interface implemented by the target's class and its superclasses. `invokeTarget`
 * is the helper that callbacks use to call the real object; it unwraps `InvocationTargetException`
 * so callers see the target's own exception instead of the reflection wrapper.
 */
package com.gardatia.sandbox.sdk.daemon.hook;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class ProxyHandler implements InvocationHandler {

    public final Object target;
    public final Invoker invoker;

    public ProxyHandler(Object target, Invoker invoker) {
        this.target = target;
        this.invoker = invoker;
    }

    public static abstract class InvocationBase implements InvocationHandler {}

    public static Object createProxy(Object target, Invoker invoker) {

        if(target == null || invoker == null) {
            return null;
        }

        if((target instanceof InvocationBase) || (target instanceof ProxyHandler)) {
            return null;
        }

        Class<?> targetClass = target.getClass();
        Class<?>[] ifaces = getAllInterfaces(targetClass);

        // `Proxy` needs at least one interface, so null tells the caller to leave the original
        // object in place.
        if(ifaces == null) {
            return null;
        }

        // The proxy is defined in the target class's own loader, so that loader must see every
        // collected interface.
        ClassLoader loader = targetClass.getClassLoader();
        ProxyHandler handler = new ProxyHandler(target, invoker);
        Object proxy = Proxy.newProxyInstance(loader, ifaces, handler);

        return proxy;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public static Object invokeTarget(Object target, Method method, Object[] args) throws RemoteException, IllegalAccessException {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            // Exceptions thrown by the target, checked or not, are rethrown as they are. Errors
            // and other non-Exception throwables become an empty `RemoteException` instead.
            if(t != null && (t instanceof Exception)) {
                throw sneakyThrow(t);
            } else {
                throw new RemoteException("");
            }
        }
    }

    // 抛出目标异常而无需声明受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erases to `Throwable`, so the exception
        // is thrown unwrapped without being declared. The `RuntimeException` return type only lets
        // callers write `throw`.
        throw (T) thrown;
    }

    /**
     * Walks the class and then each superclass. Every newly added interface is recursed into so
     * that its superinterfaces are included, and the boolean result of `add` stops an interface
     * that was already seen from being walked again.
     */
    public static void collectInterfaces(Class<?> cls, HashSet<Class<?>> ifaceSet) {
        do {

            Class<?>[] ifaces = cls.getInterfaces();

            for(Class<?> iface : ifaces) {
                if(ifaceSet.add(iface)) {
                    collectInterfaces(iface, ifaceSet);
                }
            }

            cls = cls.getSuperclass();

        } while (cls != null);
    }

    public static Class<?>[] getAllInterfaces(Class<?> targetClass) {
        // `LinkedHashSet` keeps discovery order, with the class's interfaces before those of its
        // superclasses and no duplicates.
        HashSet<Class<?>> ifaceSet = new LinkedHashSet<>();
        collectInterfaces(targetClass, ifaceSet);
        Class<?>[] ifaces;
        if(ifaceSet.size() > 0) {
            ifaces = ifaceSet.toArray(new Class[ifaceSet.size()]);
        } else {
            ifaces = null;
        }

        return ifaces;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException, IllegalAccessException {
        // The `proxy` argument is dropped. The `Invoker` receives this handler instead, so it can
        // reach `target`.
        return invoker.invoke(this, method, args);
    }

    public interface Invoker {
        Object invoke(ProxyHandler handler, Method method, Object[] args) throws RemoteException, IllegalAccessException;
    }

}
