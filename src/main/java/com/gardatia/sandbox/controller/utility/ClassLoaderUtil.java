package com.gardatia.sandbox.controller.utility;

/**
 * Loads sandbox classes by name through the loader that holds the sandbox code, which inside a sandboxed app
 * is not always the thread's context loader.
 */
public class ClassLoaderUtil {

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className, true, ClassLoaderUtil.class.getClassLoader());
    }
}
