/*
 * Calls a method by name through reflection, checking the object's own class and then each
 * superclass for a declared method, so inherited and non-public methods can be reached; failure at
 * any step returns the caller's default.
 */
package com.gardatia.sandbox.sdk.daemon.device.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    // 沿继承链查找方法并调用，找不到或调用失败时返回默认值
    public static Object invokeMethod(Object obj, String methodName,
                                      Object defaultReturn, Class<?>[] parameterTypes,
                                      Object... args) {
        Class<?> cls = obj.getClass();
        Method m = null;
        while (cls != null) {
            try {
                // Throws rather than returning null when absent; the catch lets the search move up
                // to the superclass.
                m = cls.getDeclaredMethod(methodName, parameterTypes);
                if (m != null) {
                    break;
                }
            } catch (Exception e) {
            }
            cls = cls.getSuperclass();
        }
        if (m == null) {
            return defaultReturn;
        }
        // The original flag is saved so the finally block restores it.
        boolean access = m.isAccessible();
        try {
            if (!m.isAccessible()) {
                m.setAccessible(true);
            }
            return m.invoke(obj, args);
        } catch (Throwable e) {

        } finally {
            if (!access) {
                m.setAccessible(false);
            }
        }
        // Also reached when the target method itself throws.
        return defaultReturn;
    }
}
