/*
 * Wraps org.json reads and writes so callers never handle JSONException. Each typed getter takes a
 * JSONObject key or a JSONArray index and returns the converted value. When the container is null,
 * the entry is absent or the value cannot be converted, it returns a default: the caller's, or a
 * sentinel picked by the shorter overload. The put helpers swallow every failure. The parsing
 * helpers turn text into a JSONObject, JSONArray, string map or primitive array, substituting
 * empty containers or null on bad input. The Gson methods convert objects to and from JSON text,
 * returning "" or null on failure, and no state is shared between calls.
 */
package com.welnetra.net.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	// JSONObject操作
    public static boolean containsKey(JSONObject jsonObject, String key) {
        // Returns true even when the key maps to JSONObject.NULL, because has only checks that a
        // mapping exists.
        return jsonObject.has(key);
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        // Absent, null or unconvertible values read as false, so false cannot tell a missing key
        // from a stored false.
        return getBoolean(jsonObject, key, false);
    }

    /**
     * 设置默认值
     */
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // org.json accepts a Boolean or the strings "true"/"false" in any case; any other type
            // throws and lands in the catch.
            return jsonObject.getBoolean(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONArray jsonArray, int index) {
        // Same false fallback as the object form.
        return getBoolean(jsonArray, index, false);
    }

    /**
     * 设置默认值
     */
    public static boolean getBoolean(JSONArray jsonArray, int index, boolean defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            // An index outside the array throws JSONException, so it also yields the default.
            return jsonArray.getBoolean(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONObject jsonObject, String key) {
        // Integer.MIN_VALUE marks a miss, so callers can compare against it; a stored MIN_VALUE
        // looks the same as a miss.
        return getInt(jsonObject, key, Integer.MIN_VALUE);
    }
    /**
     * 设置默认值
     */
    public static int getInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // Numbers and numeric strings are coerced with the fraction cut off: {"n": 3.9} gives
            // 3 and {"n": "12"} gives 12. A non-numeric string throws and yields the default.
            return jsonObject.getInt(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(JSONArray jsonArray, int index) {
        // Same Integer.MIN_VALUE sentinel as the object form.
        return getInt(jsonArray, index, Integer.MIN_VALUE);
    }

    /**
     * 设置默认值
     */
    public static int getInt(JSONArray jsonArray, int index, int defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            return jsonArray.getInt(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject jsonObject, String key) {
        // Long.MIN_VALUE marks a missing or unconvertible entry.
        return getLong(jsonObject, key, Long.MIN_VALUE);
    }

    public static long getLong(JSONObject jsonObject, String key, long defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            return jsonObject.getLong(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(JSONArray jsonArray, int index) {
        // Same Long.MIN_VALUE sentinel for arrays.
        return getLong(jsonArray, index, Long.MIN_VALUE);
    }

    public static long getLong(JSONArray jsonArray, int index, long defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            return jsonArray.getLong(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject jsonObject, String key) {
        // Float.NaN marks a miss. Test the result with Float.isNaN, since NaN never equals itself.
        return getFloat(jsonObject, key, Float.NaN);
    }

    public static float getFloat(JSONObject jsonObject, String key, float defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // Read as a double and then narrowed. Values beyond float range become infinity, and
            // extra precision is rounded away.
            return (float) jsonObject.getDouble(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(JSONArray jsonArray, int index) {
        // Same NaN sentinel and narrowing as the object form.
        return getFloat(jsonArray, index, Float.NaN);
    }

    public static float getFloat(JSONArray jsonArray, int index, float defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            return (float) jsonArray.getDouble(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(JSONObject jsonObject, String key) {
        // Double.NaN marks a miss; check it with Double.isNaN.
        return getDouble(jsonObject, key, Double.NaN);
    }

    public static double getDouble(JSONObject jsonObject, String key, double defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            return jsonObject.getDouble(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(JSONArray jsonArray, int index) {
        return getDouble(jsonArray, index, Double.NaN);
    }

    public static double getDouble(JSONArray jsonArray, int index, double defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            return jsonArray.getDouble(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JSONObject jsonObject, String key) {
        // Here null is the miss value, so callers must null-check.
        return getString(jsonObject, key, null);
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // getString turns non-string values into text, so {"n": 5} returns "5"; an absent key
            // throws and gives the default.
            return jsonObject.getString(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getString(JSONArray jsonArray, int index) {
        return getString(jsonArray, index, null);
    }

    public static String getString(JSONArray jsonArray, int index, String defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            return jsonArray.getString(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Object getObject(JSONObject jsonObject, String key) {
        // Returns the raw stored value, which can be a Boolean, Number, String, JSONObject,
        // JSONArray or JSONObject.NULL, so callers must check its type.
        return getObject(jsonObject, key, null);
    }

    public static Object getObject(JSONObject jsonObject, String key, Object defaultValue) {
        try {
            // Any failure, including the NullPointerException from a null object, is caught and
            // returns the default.
            return jsonObject.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        return getJSONObject(jsonObject, key, null);
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }

        try {
            // Only a stored nested object matches. A string holding JSON text is not parsed and
            // yields the default.
            return jsonObject.getJSONObject(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        return getJSONObject(jsonArray, index, null);
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index, JSONObject defaultValue) {
        try {
            // A null array or a non-object element ends in the catch and returns the default.
            return jsonArray.getJSONObject(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        return getJSONArray(jsonObject, key, null);
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defaultValue) {
        if (jsonObject == null) {
            return defaultValue;
        }
        try {
            // Only a stored JSONArray matches; any other type gives the default.
            return jsonObject.getJSONArray(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index) {
        return getJSONArray(jsonArray, index, null);
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index, JSONArray defaultValue) {
        if (jsonArray == null) {
            return defaultValue;
        }
        try {
            return jsonArray.getJSONArray(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void putBoolean(JSONObject jsonObject, String key, boolean value) {
        try {
            // A null key or null object throws inside the try and is swallowed, so the caller gets
            // no sign that nothing was written.
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putInt(JSONObject jsonObject, String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putFloat(JSONObject jsonObject, String key, float value) {
        // Widened to double because JSONObject.put has no float overload. Widening is exact but
        // shows the float's rounding: 0.1f is stored as 0.10000000149011612.
        double dVal = value;
        try {
            jsonObject.put(key, dVal);
        } catch (Exception e) {
        }
    }

    public static void putDouble(JSONObject jsonObject, String key, double value) {
        try {
            // org.json rejects NaN and infinities with JSONException before storing, so the key is
            // simply not written.
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putString(JSONObject jsonObject, String key, String value) {
        try {
            // A null value removes the key rather than storing null, following org.json put
            // semantics.
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putJsonObject(JSONObject jsonObject, String key, JSONObject value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putJsonArray(JSONObject jsonObject, String key, JSONArray jsonArray) {
        try {
            jsonObject.put(key, jsonArray);
        } catch (Exception e) {
        }
    }

    public static void putObject(JSONObject jsonObject, String key, Object value) {
        try {
            // A Number value that is NaN or infinite is rejected, and the write is silently
            // skipped.
            jsonObject.put(key, value);
        } catch (Exception e) {

        }
    }

    public static JSONObject string2JsonObject(String source) {
        return string2JsonObject(source, null, null);
    }

    public static JSONObject string2JsonObject(String source, String defaultValue) {
        // The given value goes in as the third argument, with a null key.
        return string2JsonObject(source, null, defaultValue);
    }

    public static JSONObject string2JsonObject(String source, String key, String value) {
        JSONObject jsonObject = null;
        try {
            // Any parse failure, including null or malformed source, leaves a new empty
            // JSONObject, so the result is never null.
            jsonObject = new JSONObject(source);
        } catch (Exception e) {
            jsonObject = new JSONObject();
            TextUtils.isEmpty(key);
            TextUtils.isEmpty(value);
        }
        return jsonObject;
    }

    public static JSONArray string2JsonArray(String source) {
        JSONArray jsonArray = null;
        try {
            // Same fallback: unparsable text becomes an empty JSONArray, never null.
            jsonArray = new JSONArray(source);
        } catch (Exception e) {
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    public static Map<String, String> json2Map(String json) {
        Map<String, String> map = new HashMap<String, String>();
        // Null input returns the empty map. Malformed JSON also ends up empty, because
        // string2JsonObject falls back to an empty object.
        if (json == null) {
            return map;
        }

        JSONObject jsonObject = string2JsonObject(json);
        Iterator<?> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();

            // Through getString, numbers and booleans become their text and nested objects become
            // their JSON text.
            String value = getString(jsonObject, key);

            map.put(key, value);
        }

        return map;
    }

    public static HashMap<String, String> json2Map(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike the String overload, this needs a non-null object. Keys map to values turned into
        // text the same way.
        Iterator<?> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = (String) keys.next();

            String value = getString(jsonObject, key);

            map.put(key, value);
        }
        return map;
    }

    public static String[] toStringArray(JSONArray array) {
        // A null or empty array returns null rather than an empty array, so callers must
        // null-check.
        if (array == null || array.length() == 0) {
            return null;
        }
        final int length = array.length();
        final String[] values = new String[length];
        for (int i = 0; i < length; i++) {
            try {
                values[i] = array.getString(i);
            } catch (JSONException e) {
                // An element that getString rejects becomes an empty string, so the output keeps
                // the input's length.
                values[i] = "";
            }
        }
        return values;
    }

    /**
     * 把json中的int数组转化成int数组
     */
    public static int[] toIntArray(JSONArray array) {
        // Null or empty input returns null. Unreadable elements become -1, so ["a", 2] gives {-1,
        // 2}, and a real -1 looks the same.
        if (array == null || array.length() == 0) {
            return null;
        }
        final int length = array.length();
        final int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            try {
                values[i] = array.getInt(i);
            } catch (JSONException e) {
                values[i] = -1;
            }
        }
        return values;
    }

    public static String toJson(Object object) {
        String result = "";

        try {
            // A new Gson is built on each call. A failure is printed and "" returned, while a null
            // object serializes to "null".
            Gson gson = new Gson();
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static <T> T fromJson(String resultJson, Class<T> classOfT) {
        T object = null;

        try {
            Gson gson = new Gson();
            // Malformed JSON or a type mismatch returns null after printing the stack trace; Gson
            // also returns null for null or empty input.
            object = gson.fromJson(resultJson, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public static <T> T fromJson(String resultJson, Type type) {
        T object = null;

        try {
            Gson gson = new Gson();
            // Use for generic targets such as a TypeToken-built List type. The unchecked cast to T
            // means a wrong T fails with ClassCastException where the caller uses the result.
            object = gson.fromJson(resultJson, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }


    public static int optInt(String json, String key) {
        int value = 0;

        try {
            // The whole string is parsed on every call. A missing key, a non-numeric value or bad
            // JSON all give 0, so 0 doubles as the failure value.
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static long optLong(String json, String key) {
        long value = 0;

        try {
            // Same rules as optInt: any failure leaves 0.
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.optLong(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
