/*
 * Reflection helpers that find classes, methods, fields and constructors, make them accessible,
 * and read or write field values. Method and field lookups walk from the given class up through
 * its superclasses, stopping before Object, and return the first match. The String overloads
 * resolve the class with findClass first. Most helpers print and swallow errors, returning null or
 * doing nothing. setFieldValue with a Class argument and the constructor lookups let exceptions
 * reach the caller.
 */
package com.gardatia.sandbox.controller.util;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class ZReflect {
    /**
     * find class from different classloader
     */
    public static Class<?> findClass(String className) {
        // Tries the application context's class loader first, initializing the class, then
        // Class.forName with this class's own loader. Each failure's stack trace is printed, and
        // null comes back if both fail.
        Class<?> aClass = null;
        try {
            ClassLoader cl = AppEnv.getContext().getClassLoader();
            aClass = Class.forName(className, true, cl);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        if (aClass == null) {
            try {
                aClass = Class.forName(className);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
        return aClass;
    }

    public static Method getDeclaredMethod(Object obj, String methodName, Class<?>... parameterTypes) {
        return getDeclaredMethod(obj.getClass(), methodName, parameterTypes);
    }
    public static Method getDeclaredMethod(String className, String methodName, Class<?>... parameterTypes) throws Throwable {
        return getDeclaredMethod(findClass(className), methodName, parameterTypes);
    }
    // Parameter types must match exactly at each level, and the first class declaring a match
    // wins, so a subclass override hides its superclass method. Object's own methods are never
    // returned. A null class, or an interface whose superclass is null, ends in the outer catch
    // and returns null.
    public static Method getDeclaredMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method method;
            while (clazz != Object.class) {
                try {
                    method = clazz.getDeclaredMethod(methodName, parameterTypes);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    return method;
                } catch (Throwable tExp) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }

    public static Field getDeclaredField(Object obj, String fieldName) {
        return getDeclaredField(obj.getClass(), fieldName);
    }

    public static Field getDeclaredField(String className, String fieldName) throws Throwable {
        return getDeclaredField(findClass(className), fieldName);
    }

    public static Field getDeclaredField(Class<?> clazz, String fieldName) {
        Field field;

        // The null check ends the walk for null input and for interfaces, giving null. A subclass
        // field shadows a same-named field in a superclass.
        while (clazz != null && clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (Throwable tExp) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    // An unknown class name gives null, because findClass returns null and the field lookup then
    // finds nothing.
    public static Object getStaticFieldValue(String className, String fieldName) {
        Object ret = null;
        try {
            Class<?> aClass = findClass(className);
            ret = getStaticFieldValue(aClass, fieldName);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return ret;
    }

    public static Object getStaticFieldValue(Class<?> clazz, String fieldName) {
        return getFieldValue(clazz, null, fieldName);
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj != null) {
            return getFieldValue(obj.getClass(), obj, fieldName);
        }
        return null;
    }

    // A null obj reads a static field; for an instance field the get throws and is caught. A null
    // result can mean a missing field, a failure or a stored null.
    public static Object getFieldValue(Class<?> clazz, Object obj, String fieldName) {
        Object ret = null;
        try {
            Field field = getDeclaredField(clazz, fieldName);
            if (field != null) {
                ret = field.get(obj);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return ret;
    }

    public static void setStaticFieldValue(String className, String fieldName, Object value) {
        try {
            Class<?> aClass = findClass(className);
            setStaticFieldValue(aClass, fieldName, value);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void setStaticFieldValue(Class<?> clazz, String fieldName, Object value) {
        try {
            setFieldValue(clazz, fieldName, null, value);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    // A null obj throws inside the try, so the stack trace is printed and nothing is set.
    public static void setFieldValue(Object obj, String fieldName, Object value) {
        try {
            setFieldValue(obj.getClass(), fieldName, obj, value);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    // A missing field is ignored. Errors from set, such as a value of the wrong type or a static
    // final field, propagate to the caller.
    public static void setFieldValue(Class<?> clazz, String fieldName, Object obj, Object value) throws Throwable {
        Field field = getDeclaredField(clazz, fieldName);
        if (field != null) {
            field.set(obj, value);
        }
    }

    public static Constructor<?> getDeclaredConstructor(String className, Class<?>... parameterTypes) throws Throwable {
        return getDeclaredConstructor(findClass(className), parameterTypes);
    }
    public static Constructor<?> getDeclaredConstructor(Object obj, Class<?>... parameterTypes) throws Throwable {
        return getDeclaredConstructor(obj.getClass(), parameterTypes);
    }
    // Constructors are not inherited, so only clazz itself is searched. NoSuchMethodException, or
    // a NullPointerException for a null class, reaches the caller.
    public static Constructor<?> getDeclaredConstructor(Class<?> clazz, Class<?>... parameterTypes) throws Throwable {
        Constructor<?> cons = clazz.getDeclaredConstructor(parameterTypes);
        if (!cons.isAccessible()) {
            cons.setAccessible(true);
        }
        return cons;
    }
}
