/*
 * Wraps the private "TANG_DATA" SharedPreferences file. Typed put and get pick the editor method
 * or getter from the runtime class of the value or default. Other helpers remove, clear, test or
 * list keys. Overloads without a Context use TangSdkApp's application context. Each writer here
 * finishes through SharedPreferencesCompat.apply, which calls apply when reflection finds it and
 * otherwise commit.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydelix.TangSdkApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 描述：用于保存和获取本地轻量存储数据
 */
public class SharedUtils {
    public static final String FILE_NAME = "TANG_DATA";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only String, Integer, Boolean, Float and Long keep their type. Anything else, e.g. a
        // Double 1.5, is stored as the string "1.5", and null is stored as "". A later get with a
        // Double default then returns null.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            if (null != object) {
                editor.putString(key, object.toString());
            } else {
                editor.putString(key, "");
            }
        }

        SharedPreferencesCompat.apply(editor);
    }

    public static void put(String key, Object value) {
        Context context = TangSdkApp.getAppContext();
        put(context, key, value);
    }

    /**
     * Runs all of the processor's edits on one editor, then applies them together in a single
     * write.
     */
    public static void putValues(Processor processor) {
        Context context = TangSdkApp.getAppContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        processor.execute(editor);

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type picks the getter, so it must match the stored type. Reading a String
        // stored under the key with an Integer default makes getInt throw ClassCastException. A
        // null or other-typed default returns null without reading the file.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static Object get(String key, Object defaultObject) {
        Context context = TangSdkApp.getAppContext();
        return get(context, key, defaultObject);
    }

    public static SharedPreferences getSharedPreferences() {
        Context context = TangSdkApp.getAppContext();
        return context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    public static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads. It is null when Editor has no apply method, and then
         * every call falls back to commit.
         */
        public static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor
         */
        public static void apply(SharedPreferences.Editor editor) {
            // A reflection failure falls through to commit, so the edit is still saved,
            // synchronously.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    /**
     * Callback for putValues. It receives the editor before its edits are applied.
     */
    public static interface Processor {
        void execute(SharedPreferences.Editor editor);
    }
}
