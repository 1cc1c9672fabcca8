/*
 * Looks up classes, fields and methods by name through reflection. Field and method searches walk
 * up the superclass chain until Object and make the member they find accessible. The getters
 * return null instead of throwing. forName tries the app context's class loader before the default
 * one.
 */
package com.gardatia.sandbox.controller.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * Loads the class through the context loader and initializes it. A failure there, including
     * the context not being available, falls back to Class.forName(className), which uses this
     * class's own loader.
     */
    public static Class<?> forName(String className) {
        Class<?> c = null;
        try {
            c = Class.forName(className, true, AppEnv.getContext().getClassLoader());
        } catch(Throwable e) {
        }
        if(c == null) {
            try {
                c = Class.forName(className);
            } catch (Throwable e) {
            }
        }
        return c;
    }

    /**
     * Pass a null instance for static fields. An instance field read with a null instance is
     * logged and returns null.
     */
    public static Object getFieldValue(Class<?> c, Object instance, String fieldName) {
        try {
            Field field = getField(c, fieldName);
            if (field != null)
                return field.get(instance);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches declared fields, private ones included, from c upward and returns the first match,
     * so a subclass field hides a superclass field of the same name.
     */
    public static Field getField(Class<?> c, String fieldName) {
        while(c != Object.class) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (!field.isAccessible())
                    field.setAccessible(true);
                return field;
            } catch (Throwable e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }

    public static Object getStaticFieldValue(Class<?> c, String fieldName) {
        return getFieldValue(c, null, fieldName);
    }

    /**
     * An unknown class makes forName return null, and the lookup below then logs and returns null.
     */
    public static Method getMethod(String className, String methodName, Class<?>...args) throws Throwable {
        return getMethod(forName(className), methodName, args);
    }

    /**
     * Parameter types must match exactly, as getDeclaredMethod requires. The first declaring class
     * found up the chain wins, so an override is returned before the method it overrides.
     */
    public static Method getMethod(Class<?> c, String methodName, Class<?>...args) {
        try {
            while (c != Object.class) {
                try {
                    Method method = c.getDeclaredMethod(methodName, args);
                    if (!method.isAccessible())
                        method.setAccessible(true);
                    return method;
                } catch (Throwable e) {
                    c = c.getSuperclass();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Method getMethod(Object instance, String methodName, Class<?>...args) {
        return getMethod(instance.getClass(), methodName, args);
    }

    /**
     * Does nothing when no field matches. Access and type errors from set reach the caller.
     */
    public static void setFieldValue(Class<?> c, String fieldName, Object instance, Object value) throws Throwable {
        Field field = getField(c, fieldName);
        if (field != null)
            field.set(instance, value);
    }

    /**
     * Starts the search from the instance's runtime class and logs failures instead of throwing.
     */
    public static void setFieldValue(Object instance, String fieldName, Object value) {
        try {
            setFieldValue(instance.getClass(), fieldName, instance, value);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
