package com.cydelix.sdk.utils;

import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IUser;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_std__string_t;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_unsigned_int_t;
import com.tang.meetingsdk.StringVector;
import com.tang.meetingsdk.VariantValue;
import com.tang.meetingsdk.intArray;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Conversions between the SDK's Java values and the engine's variant and vector types. */
public class CommonUtil {
    // COM-style variant codes the engine's VariantValue carries in m_vt.
    private static final int VT_I4 = 3, VT_BSTR = 8, VT_BOOL = 11, VT_UI4 = 19, VT_I8 = 20;

    /** The audio engine's log file in the meeting log directory. */
    public static String getAudioEngineLogPath(String logDir) {
        return new File(logDir, "audio.log").getAbsolutePath();
    }

    public static String getVideoEngineLogPath(String logDir) {
        return new File(logDir, "video.log").getAbsolutePath();
    }

    /** Reads a variant as the type of the default value; an empty variant gives the default. */
    @SuppressWarnings("unchecked")
    public static <T> T getVariantValue(VariantValue value, T defValue) {
        if (value == null || value.getM_vt() == 0) return defValue;
        Object v;
        if (defValue instanceof Boolean) v = value.getM_vt() == VT_BOOL ? value.getM_bVal() : asLong(value) != 0;
        else if (defValue instanceof Long) v = asLong(value);
        else if (defValue instanceof Integer) v = (int) asLong(value);
        else if (defValue instanceof String) v = value.getM_vt() == VT_BSTR ? value.getM_strVal() : String.valueOf(asLong(value));
        else v = defValue;
        return (T) v;
    }

    private static long asLong(VariantValue value) {
        switch (value.getM_vt()) {
            case VT_I4: return value.getM_i4Val();
            case VT_UI4: return value.getM_ui4Val();
            case VT_BOOL: return value.getM_bVal() ? 1 : 0;
            case VT_BSTR:
                try { return Long.parseLong(value.getM_strVal()); } catch (NumberFormatException e) { return 0; }
            default: return value.getM_i8Val();
        }
    }

    public static <T> T getPropertyValue(String key, IMeeting meeting, T defValue) {
        VariantValue value = new VariantValue();
        return meeting != null && meeting.GetPropertyValue(key, value) ? getVariantValue(value, defValue) : defValue;
    }

    public static <T> T getPropertyValue(String key, IUser user, T defValue) {
        VariantValue value = new VariantValue();
        return user != null && user.GetPropertyValue(key, value) ? getVariantValue(value, defValue) : defValue;
    }

    public static String printVariantJsonValue(VariantValue value) {
        if (value == null) return "null";
        return "{\"vt\":" + value.getM_vt() + ",\"value\":\"" + (value.getM_vt() == VT_BSTR ? value.getM_strVal() : String.valueOf(asLong(value))) + "\"}";
    }

    public static intArray intArray4List(List<Long> ids) {
        intArray array = new intArray(ids.size());
        for (int i = 0; i < ids.size(); i++) array.setitem(i, ids.get(i));
        return array;
    }

    public static SWIGTYPE_p_std__vectorT_unsigned_int_t intVector4List(List<Long> ids) {
        long[] values = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < values.length; i++) values[i] = ids.get(i);
        return list2Vector(values);
    }

    public static SWIGTYPE_p_std__vectorT_unsigned_int_t list2Vector(List<Long> ids) {
        return intVector4List(ids);
    }

    /** The engine reads an unsigned-int vector at the address of an array of the values. */
    public static SWIGTYPE_p_std__vectorT_unsigned_int_t list2Vector(long[] values) {
        intArray array = new intArray(values.length);
        for (int i = 0; i < values.length; i++) array.setitem(i, values[i]);
        try {
            Method cPtr = array.cast().getClass().getDeclaredMethod("getCPtr", array.cast().getClass());
            cPtr.setAccessible(true);
            Constructor<SWIGTYPE_p_std__vectorT_unsigned_int_t> c =
                    SWIGTYPE_p_std__vectorT_unsigned_int_t.class.getDeclaredConstructor(long.class, boolean.class);
            c.setAccessible(true);
            return c.newInstance((Long) cPtr.invoke(null, array.cast()), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stringList2Vector(List<String> list, SWIGTYPE_p_std__vectorT_std__string_t vector) {
        if (list == null) return;
        for (String s : list) StringVector.Add(vector, s);
    }

    /** The native address a SWIG proxy carries. */
    public static long getSwigPointer(Object proxy) {
        for (Class<?> c = proxy == null ? null : proxy.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("swigCPtr");
                f.setAccessible(true);
                return f.getLong(proxy);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                return 0;
            }
        }
        return 0;
    }
}
