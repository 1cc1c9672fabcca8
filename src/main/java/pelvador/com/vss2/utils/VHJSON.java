/*
 * Turns a JSON string into a model by calling the model's public constructor that takes a
 * JSONObject, or, when the class directly extends a parameterized ArrayList, into a list whose
 * elements are parsed as the ArrayList's type argument. parseObject picks the path with checkList;
 * handleListObject reads the element type from the generic superclass and parseListObject parses
 * each element by calling back into parseObject. Errors are printed and give null for a single
 * object.
 */
package pelvador.com.vss2.utils;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VHJSON {

    public static <T>  T parseObject(String jsonString, Class<T> cls){
        try {
            if (!checkList(cls)) {
                // getConstructor finds only public constructors; without a public (JSONObject)
                // one, NoSuchMethodException is caught below and null is returned.
                Constructor<T> constructor = cls.getConstructor(JSONObject.class);
                constructor.setAccessible(true);
                return constructor.newInstance(new JSONObject(jsonString));
            }else {
                T t = (T)handleListObject(jsonString,cls);
                if (t!=null){
                    return t;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static  <T> T handleListObject(String jsonString, Class<T> cls) throws ClassNotFoundException {
        // For class Foo extends ArrayList<Bar>, the generic superclass is ArrayList<Bar>, so each
        // array element is parsed as Bar.
        if (cls.getGenericSuperclass() instanceof ParameterizedType && ((ParameterizedType) cls.getGenericSuperclass()).getRawType().equals(ArrayList.class)) {
            return (T)parseListObject(jsonString,(Class<T>)((ParameterizedType)cls.getGenericSuperclass()).getActualTypeArguments()[0]);
        }
        return null;
    }

    /**
     * 是否是List
     */
    public static boolean checkList(Class cls){
        // Only the direct superclass is checked, so a class two levels below ArrayList gives
        // false.
        if (cls.getGenericSuperclass() instanceof ParameterizedType) {
            return ((ParameterizedType) cls.getGenericSuperclass()).getRawType().equals(ArrayList.class);
        }
        return false;
    }

    /**
     * 反序列化集合
     */
    public static  <T> List<T> parseListObject(String jsonString, Class<T> itemClass) {
        List<T> list = new ArrayList<>();
        try {
            // An unparseable string throws here and the empty list is returned.
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Non-object elements become null entries, keeping list and array indexes
                    // aligned: [{...}, 5] gives [Bar, null].
                    JSONObject item = jsonArray.optJSONObject(i);
                    list.add(item == null ? null : parseObject(item.toString(),itemClass));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
