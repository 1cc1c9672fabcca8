/*
 * Caches device identifiers and a camera description in a static map. Values are loaded lazily,
 * under a storage lock, from an XOR-scrambled JSON file that is kept both in the app's data
 * directory and on external storage. On a miss, loadCache seeds a fixed set of keys with null,
 * reads the file, asks resolveDeviceInfo for any values still empty, and rewrites the file when
 * something new was found. syncFiles copies the longer of the two copies over the shorter one both
 * before reads and after writes. An optional DeviceIdSource can supply the MAC and device id ahead
 * of the system lookups.
 */
package com.gardatia.sandbox.sdk.daemon.device.util;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class DeviceInfoCache {
    /**
     * Only the five keys seeded by resetCache are ever filled, and a value stays null until it
     * resolves. Reads on the fast path go straight to the HashMap without locking.
     */
    public static final Map<String, String> cache = new HashMap<>(); // 缓存器：键 -> 设备信息(可能空)
    /**
     * These three paths are computed on first use and reused after that.
     */
    public static String cacheDirName = null;
    public static String filesPath = null;
    public static String externalPath = null;

    public static String getWifiMac() {
        return getCachedValue("wm");
    }

    public static String getDeviceId() {
        return getCachedValue("di");
    }

    /**
     * A miss is checked again under the cache monitor before loadCache runs, so concurrent callers
     * in this process do not both load. A key that is still unresolved keeps missing, so every
     * call for it runs loadCache again.
     */
    public static String getCachedValue(String key) {
        String value = cache.get(key);
        if (value == null) {
            synchronized (cache) {
                value = cache.get(key);
                if (value == null) {
                    loadCache();
                    value = cache.get(key);
                }
            }
        }
        return value;
    }

    public static void resetCache() {
        cache.put("wm", null); // wifi mac地址
        cache.put("di", null); // 设备id
        cache.put("di_2", null); // 设备id
        cache.put("md", null); // 手机型号
        cache.put("ca", null); // 摄像头信息
    }

    public static void loadCache() {
        // The lock is held across the read, fill and write steps. unlock sits in finally so that
        // an exception cannot leave the lock held.
        DevInfoStorage storage = new DevInfoStorage(AppEnv.getContext(), "DevInfoStorage");
        try {
            storage.lock(0, 0, true);
            // Only the first load, when the map is empty, seeds the keys and reads the file; later
            // loads just retry resolving the empty values.
            if (cache.size() <= 0) {
                resetCache();
                readCacheFile();
            }
            if (fillMissingValues()) {
                writeCacheFile();
            }
        } finally {
            storage.unlock();
        }
    }

    public static boolean fillMissingValues() {
        boolean modified = false;
        // Overwriting an existing key during iteration is allowed because it does not change the
        // HashMap's structure. Adding a new key here would throw ConcurrentModificationException.
        for (Entry<String, String> entry : cache.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                try {
                    // resolveDeviceInfo throws for unknown keys. Any failure is logged and the key
                    // is left empty so a later load can retry it.
                    String value = resolveDeviceInfo(entry.getKey());
                    if (!TextUtils.isEmpty(value)) {
                        modified = true;
                        cache.put(entry.getKey(), value);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return modified;
    }

    public static void readCacheFile() {
        try {
            File cacheFile = new File(getInternalCachePath());
            Map<String, String> map = new HashMap<>();
            // Syncing first lets a missing or shorter internal copy be restored from external
            // storage before it is read.
            syncFiles(cacheFile, getExternalCachePath());
            byte[] data = FileUtils.readFileData(cacheFile);
            // An empty or absent file decodes to null, which leaves the seeded nulls in place.
            String json = xorDecodeToString(data);
            if (TextUtils.isEmpty(json)) {
                return;
            }

            JSONObject cacheJson = new JSONObject(json);
            Iterator<String> iterator = cacheJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The sign entry is kept out of the map, so it never becomes a cache key.
                if (key.equals("sign")) {
                    String sign = cacheJson.getString(key);
                } else {
                    map.put(key, cacheJson.getString(key));
                }
            }

            for (Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                String key = entry.getKey();
                // Only keys the cache already knows are copied, and empty values from the file
                // never overwrite a value.
                if (!cache.containsKey(key)) {
                    continue;
                }

                cache.put(key, value);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * File lengths decide the direction. An absent file has length 0, so an internal copy of 0
     * bytes and an external one of 180 bytes copies external inward. Equal lengths copy nothing,
     * even if the contents differ.
     */
    public static void syncFiles(File internalFile, String externalPath) {
        try {
            long internalLength = internalFile.length();
            File externalFile = new File(externalPath);
            long externalLength = externalFile.length();
            if (internalLength == externalLength) {
                return;
            }
            if (externalLength < internalLength) {
                FileUtils.copyFile(internalFile, externalFile);
            } else {
                FileUtils.copyFile(externalFile, internalFile);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void writeCacheFile() {
        try {
            JSONObject cacheJson = new JSONObject();
            Iterator<Entry<String, String>> iterator = cache.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                cacheJson.put(entry.getKey(), entry.getValue());
            }
            // The signature covers only the cache entries, because "sign" is added to the JSON
            // after it is computed.
            String sign = computeSignature(cache); // 签名
            cacheJson.put("sign", sign);

            String json = cacheJson.toString();
            File cacheFile = new File(getInternalCachePath());
            FileUtils.writeToFile(cacheFile, xorEncodeToBytes(json));
            syncFiles(cacheFile, getExternalCachePath());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The key depends only on length, and XOR keeps the length, so the same length yields the same
     * key on both sides. For example, 100 bytes give 1016, and the byte cast applies only its low
     * byte 0xF8. The input array is changed in place.
     */
    public static String xorDecodeToString(byte[] data) {
        if (data != null && data.length > 0) {
            int key = data.length + 916;
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ key);
            }

            return new String(data);
        }

        return null;
    }

    public static byte[] xorEncodeToBytes(String s) {
        byte[] buf = s.getBytes();
        int key = buf.length + 916;
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte) (buf[i] ^ key);
        }

        return buf;
    }

    /**
     * Appends ",key," and then the value for each entry, in map iteration order; a null or empty
     * value adds only the key. For example, {"md":"X"} gives ",md,X". The result is the hex form
     * of that string's hashCode, and a negative hash prints as eight hex digits.
     */
    public static String computeSignature(Map<String, String> map) {
        StringBuilder ss = new StringBuilder();
        for (String key : map.keySet()) {
            String value = map.get(key);
            ss.append(',').append(key).append(',');
            if (!TextUtils.isEmpty(value)) {
                ss.append(value);
            }
        }
        return String.format("%x", ss.toString().hashCode());
    }

    /**
     * Each known key maps to one lookup, and any other key throws IllegalArgumentException, which
     * fillMissingValues catches.
     */
    public static String resolveDeviceInfo(String key) {
        String value;
        switch (key) {
            case "wm": { // wifi mac address
                // A non-empty value from idSource wins over the system lookup.
                if (idSource != null) {
                    value = idSource.getPrimaryId();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
                return DeviceInfo.getMacAddress(AppEnv.getContext());
            }
            case "di": { // device id, imei
                if (idSource != null) {
                    value = idSource.getSecondaryId();
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
                return DeviceInfo.getImei(AppEnv.getContext());
            }
            case "di_2": { // second device id
                return DeviceInfo.getSecondImei(AppEnv.getContext());
            }
            case "md": { // model
                return DeviceInfo.getDeviceType(AppEnv.getContext());
            }
            case "ca": { // 摄像头信息
                return CameraUtils.describeCameras();
            }
        }

        throw new IllegalArgumentException("");
    }

    /**
     * Set by outside code. While it is null, only the system lookups are used.
     */
    public static DeviceIdSource idSource = null;

    public static String getCacheFileSuffix() {
        if (cacheDirName == null) {
            // Both copies share this suffix, so the internal and external files have the same
            // dot-prefixed name.
            cacheDirName = String.format("/.%x%x", 786636961, 571635384);
        }
        return cacheDirName;
    }

    public static String getInternalCachePath() {
        if (filesPath == null) {
            // The parent of getFilesDir is the app's data directory, so the internal copy sits
            // beside files/ rather than inside it.
            filesPath = AppEnv.getContext().getFilesDir().getParent() + getCacheFileSuffix();
        }
        return filesPath;
    }

    public static String getExternalCachePath() {
        if (externalPath == null) {
            externalPath = AppEnv.getExternalStorageDirectory() + getCacheFileSuffix();
        }
        return externalPath;
    }

    public interface DeviceIdSource {
        String getPrimaryId(); // wifi mac address

        String getSecondaryId(); // device id, imei
    }
}
