package android.app.security.framework.custom;

import android.app.security.framework.custom.module.CustomBase;
import android.app.security.framework.custom.module.CustomGlobal;
import android.app.security.framework.custom.module.CustomQQ;
import android.app.security.framework.custom.module.CustomWW;
import android.app.security.framework.custom.module.CustomWX;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static registry of per-app custom settings, keyed by app type. Nothing here synchronizes access
 * to the shared map or the observer.
 */
public class CustomManager {

    //定制行为通知
    public static final int CUSTOM_OBSERVER_LIMIT_CHANGED = 1;//限制标志改变
    public static final int CUSTOM_OBSERVER_TARGET_ACCOUNT_CHANGED = 2;//允许操作账号改变
    public static final int CUSTOM_OBSERVER_CHANGED = 3;//差异改变
    public static final int CUSTOM_OBSERVER_RESTART = 4;//重启
    public static final int CUSTOM_OBSERVER_KEYWORD_MODE_CHANGED = 5;//关键字规则类型改变

    //应用类型
    public static final int sCustomAppType_None = 0;
    /**
     * App type ids double as keys in sCustoms and as the leading int of each parcel block. Valid
     * ids run from Global up to, but not including, MAX.
     */
    public static final int sCustomAppType_Global = 1;
    public static final int sCustomAppType_WX = 2;
    public static final int sCustomAppType_QQ = 3;
    public static final int sCustomAppType_WW = 4;
    /**
     * Upper bound used by getByPackage's loop. Keep it one past the last real type.
     */
    public static final int sCustomAppType_MAX = 5;

    /**
     * Receives change events after JSON or parcel loads. handleNativeCall is reached only from
     * parcel loads.
     */
    public interface ICustomObserver {
        void handleCustomChanged(int type, CustomBase item);
        void handleNativeCall(int type, Object param);
    }


    public static ICustomObserver sObserver;
    /**
     * Filled lazily by get(). It stays null until the first get() call.
     */
    public static Map<Integer, CustomBase> sCustoms;


    public static void setObserver(ICustomObserver observer) {
        sObserver = observer;
    }

    public static ICustomObserver getObserver() {
        return sObserver;
    }

    /**
     * Returns the live map, not a copy. It may be null if get() has never run.
     */
    public static Map<Integer, CustomBase> getAll() {
        return sCustoms;
    }

    /**
     * Returns null, not an empty collection, before the map exists.
     */
    public static Collection<CustomBase> getCustoms() {
        if (sCustoms != null) {
            return sCustoms.values();
        }
        return null;
    }

    public static CustomQQ getQQ() {
        return (CustomQQ) get(sCustomAppType_QQ);
    }

    public static CustomWX getWX() {
        return (CustomWX) get(sCustomAppType_WX);
    }

    public static CustomWW getWW() {
        return (CustomWW) get(sCustomAppType_WW);
    }

    public static CustomGlobal getGlobal() {
        return (CustomGlobal) get(sCustomAppType_Global);
    }

    /**
     * Scans every type from Global up to MAX. Each get() call creates and stores the item if it is
     * missing, so a lookup fills the map as a side effect. Global's package is "", so a null or
     * empty package compares unequal to it and returns null.
     */
    public static CustomBase getByPackage(String sPackage) {
        for (int i=CustomManager.sCustomAppType_Global; i<CustomManager.sCustomAppType_MAX; i++) {
            CustomBase item = get(i);
            if (item != null && TextUtils.equals(sPackage, item.getKeyPackage())) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the stored item for a type, creating and caching it on first use. Unknown types
     * return null and store nothing.
     */
    public static CustomBase get(int type) {
        CustomBase item = null;
        if (sCustoms == null) {
            sCustoms = new HashMap<Integer, CustomBase>();
        } else {
            item = sCustoms.get(type);
        }

        if (item == null) {
            item = createItem(type);
            if (item != null) {
                // Stored under the item's own mType, which each subclass constructor sets to match
                // the requested type.
                sCustoms.put(item.mType, item);
            }
        }

        return item;
    }
    
    /**
     * Maps a type id to a fresh default item. None, MAX and unknown ids return null.
     */
    public static CustomBase createItem(int type) {
        CustomBase item = null;
        switch (type) {
            case sCustomAppType_QQ:
                item = new CustomQQ();
                break;
            case sCustomAppType_WX:
                item = new CustomWX();
                break;
            case sCustomAppType_WW:
                item = new CustomWW();
                break;
            case sCustomAppType_Global:
                item = new CustomGlobal();
                break;
        }
        return item;
    }

    /**
     * Builds one JSON object with a key per stored item, using each item's getKeyJson. It returns
     * null if the map is absent or serialization throws.
     */
    public static String toJsonString() {
        String json = null;
        try {
            if (sCustoms != null) {
                JSONObject root = new JSONObject();
                for (CustomBase item : sCustoms.values()) {
                    if (item == null) {
                        continue;
                    }

                    JSONObject jsonItem = item.writeToJson();
                    if (jsonItem != null) {
                        root.put(item.getKeyJson(), jsonItem);
                    }
                }
                json = root.toString();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return json;
    }

    /**
     * Because get() is used, asking for a type that was never loaded creates a default item and
     * serializes that.
     */
    public static String toJsonString(int type) {
        String json = null;
        try {
            CustomBase item = get(type);
            if (item != null) {
                JSONObject jsonItem = item.writeToJson();
                JSONObject root = new JSONObject();
                root.put(item.getKeyJson(), jsonItem);
                json = root.toString();
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return json;
    }

    /**
     * Concatenates every item's debug dump. Order follows the HashMap's iteration order.
     */
    public static String toCustomString() {
        StringBuilder sb = new StringBuilder();
        if (sCustoms != null) {
            for (CustomBase item : sCustoms.values()) {
                if (item == null) {
                    continue;
                }

                item.toString(sb);
            }
        }
        return sb.toString();
    }

    public static String toCustomString(int type) {
        StringBuilder sb = new StringBuilder();
        CustomBase item = get(type);
        if (item != null) {
            item.toString(sb);
        }
        return sb.toString();
    }

    /**
     * Returns false on any parse failure, including a null json. Items read before the failure
     * keep their new values.
     */
    public static boolean readFromJson(String json) {
        boolean bRet = true;
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));

            readFromJson(reader);
        } catch (Throwable tr) {
            bRet = false;
            tr.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return bRet;
    }

    /**
     * Top-level keys select the app type. Unknown keys are skipped whole, so newer payloads with
     * extra sections still parse. The "wx" and "ww" keys are matched literally here.
     */
    public static void readFromJson(JsonReader reader) throws Exception {
        int type;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            // Reset for every key, so a skipped key never reuses the previous type.
            type = 0;
            if (CustomGlobal.KEY_JSON.equals(key)) {
                type = sCustomAppType_Global;
            } else if ("wx".equals(key)) {
                type = sCustomAppType_WX;
            } else if (CustomQQ.KEY_JSON.equals(key)) {
                type = sCustomAppType_QQ;
            } else if ("ww".equals(key)) {
                type = sCustomAppType_WW;
            } else {
                reader.skipValue();
            }
            if (type != 0) {
                readFromJson(reader, type);
            }
        }
        reader.endObject();
    }

    public static boolean readFromJson(String json, int type) {
        boolean bRet = true;
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));

            readFromJson(reader, type);
        } catch (Throwable tr) {
            bRet = false;
            tr.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return bRet;
    }

    /**
     * Events are collected while the item parses itself. The change and restart events are added
     * only when the item was already initialized, so the first load reports nothing beyond what
     * the item adds itself.
     */
    public static void readFromJson(JsonReader reader, int type) throws Exception {
        CustomBase item = get(type);
        if (item == null) {
            return;
        }

        boolean bInited = item.isInited();
        int nOldHash = 0;
        String sOldFlag = "";
        // The snapshot must be taken before readFromJson mutates the item, or the comparison below
        // would always match.
        if (bInited) {
            nOldHash = toHash(item);
            sOldFlag = item.toFlagString();
        }

        List<Integer> events = new ArrayList<Integer>();
        item.readFromJson(reader, events);
        if (bInited) {
            if (nOldHash != toHash(item)) {
                events.add(CUSTOM_OBSERVER_CHANGED);
            }

            String sNewFlag = item.toFlagString();
            if (!TextUtils.equals(sOldFlag, sNewFlag)) {
                events.add(CUSTOM_OBSERVER_RESTART);
            }
        }
        
        callObserver(item, events, false);
    }

    /**
     * Hash of the debug dump, used only to detect changes. A hash collision would hide a real
     * change.
     */
    public static int toHash(CustomBase item) {
        StringBuilder sb = new StringBuilder();
        item.toString(sb);
        return sb.toString().hashCode();
    }

    /**
     * Returns false on failure, including a null data array. The pooled Parcel is always recycled.
     */
    public static boolean readFromParcel(byte[] data) {
        boolean bRet = true;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);

            readFromParcel(parcel);
        } catch (Throwable tr) {
            bRet = false;
            tr.printStackTrace();
        } finally {
            try {
                if (parcel != null) {
                    parcel.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return bRet;
    }

    /**
     * Returns null if writing or marshalling throws.
     */
    public static byte[] writeToParcel(int type) {
        byte[] data = null;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            writeToParcel(parcel, type);
            data = parcel.marshall();
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            try {
                if (parcel != null) {
                    parcel.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return data;
    }

    /**
     * Resets only items tied to a package. Global returns "" and so keeps its flags.
     */
    public static void resetCustoms() {
        Collection<CustomBase> items = getCustoms();
        if (items != null) {
            for (CustomBase item : items) {
                if (!TextUtils.isEmpty(item.getKeyPackage())) {
                    item.reset();
                }
            }
        }
    }

    /**
     * Wire format is [Global type][Global fields][type][fields]. A missing item is written as a
     * single None int. When type is Global, the Global block is written twice.
     */
    public static void writeToParcel(Parcel parcel, int type) {
        CustomBase item = get(sCustomAppType_Global);
        if (item != null) {
            parcel.writeInt(item.mType);
            item.writeToParcel(parcel);
        } else {
            parcel.writeInt(CustomManager.sCustomAppType_None);
        }

        item = get(type);
        if (item != null) {
            parcel.writeInt(item.mType);
            item.writeToParcel(parcel);
        } else {
            parcel.writeInt(CustomManager.sCustomAppType_None);
        }
    }

    /**
     * Must mirror writeToParcel. A first int other than Global is not followed by any fields, so
     * the second readInt follows directly. The events list is reused, because callObserver clears
     * it after dispatch.
     */
    public static void readFromParcel(Parcel parcel) {
        List<Integer> events = new ArrayList<Integer>();
        int type = parcel.readInt();
        if (sCustomAppType_Global == type) {
            CustomBase item = get(type);
            item.readFromParcel(parcel, events);
            callObserver(item, events, true);
        }

        type = parcel.readInt();
        if (type != CustomManager.sCustomAppType_None) {
            CustomBase item = get(type);
            item.readFromParcel(parcel, events);
            callObserver(item, events, true);
        }
    }

    /**
     * Each observer call is isolated, so one throwing handler does not stop the later events or
     * the native call.
     */
    public static void callObserver(CustomBase item, List<Integer> events, boolean bNativeCall) {
        if (sObserver == null) {
            return;
        }

        if (events.size() > 0) {
            for (Integer event : events) {
                try {
                    sObserver.handleCustomChanged(event, item);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // Cleared so the caller can reuse the list for the next item.
            events.clear();
        }

        if (bNativeCall) {
            try {
                sObserver.handleNativeCall(item.mType, item.toNativeData());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

}
