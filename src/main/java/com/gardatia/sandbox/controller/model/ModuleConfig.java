package com.gardatia.sandbox.controller.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.ntv.NativeCore;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Encrypted key/value config files, one shared file and one per caller package
public class ModuleConfig {

    public static int TYPE_UNSPECIFIED = 0;
    public static int TYPE_PUSH = 1;
    public static int TYPE_PULL = 2;
    public static int TYPE_PUSH_LOCAL = 3;
    public static int TYPE_PULL_LOCAL = 4;

    public static class ConfigStore {
        public final byte[] key;
        public final byte[] header;
        public final byte[] buffer;
        public final Map<String, String> values;

        public FileLock lock = null;
        public FileOutputStream lockStream = null;

        public ConfigStore(byte[] key) {
            this.key = key;
            this.header = new byte[4];
            this.buffer = new byte[8 << 10];
            this.values = new HashMap<>();
        }

        public String readValue(InputStream is, String key) throws Throwable {
            this.values.clear();

            AesCipherWrapper wrapper = new AesCipherWrapper(this.key, false);

            while (header.length == is.read(header)) {
                int size = AesCipherWrapper.readInt(header, 0);
                if (size < 0 || buffer.length < size) {
                    return null;
                }

                int read = is.read(buffer, 0, size);
                if (size != read) {
                    return null;
                }

                if (!wrapper.processRange(buffer, 0, size)) {
                    return null;
                }

                String line = new String(buffer, 0, size);
                if (line.length() > key.length() && '=' == line.charAt(key.length()) && line.startsWith(key)) {
                    String value = line.substring(key.length() + 1);
                    return value;
                }
            }

            return null;
        }

        public String getValue(String key) {
            return values.get(key);
        }

        public void reset() {
            this.values.clear();
            releaseLock();
        }

        public void putValue(String key, String value) {
            if (value != null) {
                values.put(key, value);
            } else {
                values.remove(key);
            }
        }

        public void putValues(Map<String, String> values) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                putValue(entry.getKey(), entry.getValue());
            }
        }

        public boolean load(InputStream is) throws Throwable {
            this.values.clear();

            AesCipherWrapper wrapper = new AesCipherWrapper(key, false);

            while (header.length == is.read(header)) {
                int size = AesCipherWrapper.readInt(header, 0);
                if (size < 0 || buffer.length < size) {
                    return false;
                }

                int read = is.read(buffer, 0, size);
                if (size != read) {
                    return false;
                }

                if (!wrapper.processRange(buffer, 0, size)) {
                    return false;
                }

                String line = new String(buffer, 0, size);

                int pos = line.indexOf('=');
                if (pos <= 0) {
                    return false;
                }

                String key = line.substring(0, pos);
                String value = line.substring(pos + 1);

                values.put(key, value);
            }

            return true;
        }

        public boolean save(OutputStream os) throws Throwable {
            AesCipherWrapper wrapper = new AesCipherWrapper(key, true);
            Set<String> keys = values.keySet();
            for (String key : keys) {
                String value = values.get(key);
                byte[] bytes = (key + "=" + value).getBytes();
                if (buffer.length < bytes.length) {
                    return false;
                }
                AesCipherWrapper.writeInt(header, 0, bytes.length);
                if (!wrapper.process(bytes)) {
                    return false;
                }
                os.write(header);
                os.write(bytes);
            }
            os.flush();
            return true;
        }

        public void releaseLock() {
            // Release the lock
            if (lock != null) {
                try {
                    lock.release();
                } catch (Throwable e) {
                    // ignored
                }
                lock = null;
            }
            if (lockStream != null) {
                try {
                    lockStream.close();
                } catch (Throwable e) {
                    // ignored
                }
                lockStream = null;
            }
        }

        public void acquireLock(String path) {
            if (lock != null) {
                return;
            }

            // Lock
            try {
                File lf = new File(path + ".lc");
                lockStream = new FileOutputStream(lf);
                lock = lockStream.getChannel().tryLock();

                // Let every user read and write the lock file
                lf.setReadable(true, false);
                lf.setWritable(true, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static File getConfigFile(String callername, boolean symlink) {
        String module = AppEnv.getUUFilesDir() + File.separator + "config" + File.separator;
        if (TextUtils.isEmpty(callername)) {
            module += "gardatia";
        } else {
            module += MD5Util.md5WithString("gardatia" + callername);
        }
        if (symlink) {
            module += File.separator;
            module += "eas.cfg";
        }
        UUSandboxLog.e("AppSdkModuleConfig", "get file: " + module);
        return new File(module);
    }

    public static void setAllRights(File file) {
        UUSandboxLog.d("AppSdkModuleConfig", "setAllRights: " + file.getAbsolutePath());
        file.setWritable(true, false);
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    public static void makeParentsExecutable(File directory) {
        // Marks this file and every parent as executable for all users
        try {
            directory.setExecutable(true, false);
        } catch (Throwable e) {
            // ignore
        }
        File parent = directory.getParentFile();
        if (parent != null) {
            makeParentsExecutable(parent);
        }
    }

    public static void initConfigFiles() {
        try {
            File globalDir = getConfigFile(null, false);
            if (!globalDir.exists()) {
                globalDir.mkdirs();
                makeParentsExecutable(globalDir);
            }
            setAllRights(globalDir);

            File globalFile = getConfigFile(null, true);
            if (!globalFile.exists()) {
                globalFile.createNewFile();
            }
            setAllRights(globalFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void handleAction(Bundle inParams, Bundle outParams) {
        int type = inParams.getInt("type", TYPE_UNSPECIFIED);
        UUSandboxLog.d("AppSdkModuleConfig", "handleAction: " + type);
        if (TYPE_PULL == type) {
            handlePull(inParams, outParams);
        } else if (TYPE_PUSH == type) {
            handlePush(inParams, outParams);
        } else if (TYPE_PULL_LOCAL == type) {
            handlePullLocal(inParams, outParams);
        } else if (TYPE_PUSH_LOCAL == type) {
            handlePushLocal(inParams, outParams);
        }
    }

    public static void handlePull(Bundle inParams, Bundle outParams) {
        Set<String> keys = inParams.keySet();
        if (keys.contains("key")) {
            String value = pullValue(inParams.getString("package"), inParams.getString("key"));
            if (!TextUtils.isEmpty(value)) {
                outParams.putString("value", value);
            }
        } else if (keys.contains("values")) {
            Map<String, String> values = (HashMap<String, String>) inParams.getSerializable("values");
            if (pullValues(inParams.getString("package"), values)) {
                outParams.putSerializable("values", (HashMap<String, String>) values);
            }
        }
    }

    public static void handlePush(Bundle inParams, Bundle outParams) {
        Set<String> keys = inParams.keySet();

        boolean ret = false;
        if (keys.contains("key")) {
            ret = pushValue(inParams.getString("package"), inParams.getString("key"), inParams.getString("value"));
        } else if (keys.contains("values")) {
            Map<String, String> values = (HashMap<String, String>) inParams.getSerializable("values");
            ret = pushValues(inParams.getString("package"), values);
        }

        outParams.putBoolean("result", ret);
    }

    public static void handlePullLocal(Bundle inParams, Bundle outParams) {
        Set<String> keys = inParams.keySet();
        if (keys.contains("key")) {
            String value = pullLocalValue(inParams.getString("package"), inParams.getString("key"));
            if (!TextUtils.isEmpty(value)) {
                outParams.putString("value", value);
            }
        } else if (keys.contains("values")) {
            Map<String, String> values = (HashMap<String, String>) inParams.getSerializable("values");
            if (pullLocalValues(inParams.getString("package"), values)) {
                outParams.putSerializable("values", (HashMap<String, String>) values);
            }
        }
    }

    public static void handlePushLocal(Bundle inParams, Bundle outParams) {
        Set<String> keys = inParams.keySet();

        boolean ret = false;
        if (keys.contains("key")) {
            ret = pushLocalValue(inParams.getString("package"), inParams.getString("key"), inParams.getString("value"));
        } else if (keys.contains("values")) {
            Map<String, String> values = (HashMap<String, String>) inParams.getSerializable("values");
            ret = pushLocalValues(inParams.getString("package"), values);
        }

        outParams.putBoolean("result", ret);
    }

    public static ConfigStore openConfigStore(File file) {
        ConfigStore store = null;
        FileInputStream is = null;
        try {
            store = new ConfigStore(NativeCore.getPassword());

            if (file.exists()) {
                is = new FileInputStream(file);
                store.acquireLock(file.getAbsolutePath());
                store.load(is);
            } else {
                // Create the parent directory
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                    dir.setReadable(true, false);
                }

                // Create a new file
                file.createNewFile();

                // Let every user read it
                file.setReadable(true, false);

                // Make sure it can be traversed
                makeParentsExecutable(file);

                // Take the lock
                store.acquireLock(file.getAbsolutePath());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            store = null;
        } finally {
            IOUtils.closeQuietly(is);
        }
        return store;
    }

    public static boolean writeConfigFile(File file, ConfigStore store) {
        FileOutputStream os = null;
        boolean result = false;
        try {
            os = new FileOutputStream(file);
            result = store.save(os);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(os);
        }
        return result;
    }

    public static String readValueFromFile(File file, String key) {
        FileInputStream is = null;
        ConfigStore store = null;
        String result = null;
        try {
            is = new FileInputStream(file);
            store = new ConfigStore(NativeCore.getPassword());

            // Lock
            store.acquireLock(file.getAbsolutePath());

            result = store.readValue(is, key);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (store != null) {
                store.reset();
            }
            IOUtils.closeQuietly(is);
        }
        return result;
    }

    public static boolean readValuesFromFile(File file, Map<String, String> values) {
        FileInputStream is = null;
        ConfigStore store = null;
        boolean result = false;
        try {
            is = new FileInputStream(file);
            store = new ConfigStore(NativeCore.getPassword());

            // Lock
            store.acquireLock(file.getAbsolutePath());

            if (store.load(is)) {
                Set<String> keys = values.keySet();
                for (String key : keys) {
                    String value;
                    if (TextUtils.equals(key, "device_fingerprint")) {
                        value = NativeCore.getPasswordBase64Str();
                    } else {
                        value = store.getValue(key);
                    }
                    if (value != null) {
                        values.put(key, value);
                    }
                }
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (store != null) {
                store.reset();
            }
            IOUtils.closeQuietly(is);
        }
        return result;
    }

    public static boolean pushValue(String callername, String key, String value) {
        UUSandboxLog.d("AppSdkModuleConfig", "pushToGlobal: " + callername + ", " + key + " -> " + value);
        ConfigStore store = null;
        boolean result = false;
        try {
            File file = getConfigFile(callername, true);
            store = openConfigStore(file);
            store.putValue(key, value);
            result = writeConfigFile(file, store);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (store != null) {
                store.reset();
            }
        }
        return result;
    }

    public static boolean pushLocalValue(String callername, String key, String value) {
        ConfigStore store = null;
        boolean result = false;
        try {
            File file = getConfigFile(callername, true);
            store = openConfigStore(file);
            store.putValue(key, value);
            result = writeConfigFile(file, store);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (store != null) {
                store.reset();
            }
        }
        return result;
    }

    public static boolean pushSharedValue(String key, String value) {
        return pushValue(null, key, value);
    }

    public static boolean pushValues(String callername, Map<String, String> values) {
        UUSandboxLog.d("AppSdkModuleConfig", "pushToGlobal: " + callername + ", " + values);
        ConfigStore store = null;
        boolean result = false;
        try {
            File file = getConfigFile(callername, true);
            store = openConfigStore(file);
            store.putValues(values);
            result = writeConfigFile(file, store);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (store != null) {
                store.reset();
            }
        }
        return result;
    }

    public static boolean pushSharedValues(Map<String, String> values) {
        return pushValues(null, values);
    }

    public static boolean pushLocalValues(String callername, Map<String, String> values) {
        ConfigStore store = null;
        boolean result = false;
        try {
            File file = getConfigFile(callername, true);
            store = openConfigStore(file);
            store.putValues(values);
            result = writeConfigFile(file, store);
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (store != null) {
                store.reset();
            }
        }
        return result;
    }

    public static String pullValue(String callername, String key) {
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            if (TextUtils.equals(key, "device_fingerprint")) {
                value = NativeCore.getPasswordBase64Str();
            } else {
                File file = getConfigFile(callername, true);
                value = readValueFromFile(file, key);
            }
            UUSandboxLog.d("AppSdkModuleConfig", "pullFromGlobal: " + callername + ", " + key);
        }
        return value;
    }

    public static boolean pullValues(String callername, Map<String, String> values) {
        File file = getConfigFile(callername, true);
        boolean result = readValuesFromFile(file, values);
        UUSandboxLog.d("AppSdkModuleConfig", "pullFromGlobal: " + callername + ", " + values.keySet() + ", " + result);
        return result;
    }

    public static String pullSharedValue(String key) {
        return pullValue(null, key);
    }

    public static String pullLocalValue(String callername, String key) {
        File file = getConfigFile(callername, true);
        return readValueFromFile(file, key);
    }

    public static boolean pullSharedValues(Map<String, String> values) {
        return pullValues(null, values);
    }

    public static boolean pullLocalValues(String callername, Map<String, String> values) {
        File file = getConfigFile(callername, true);
        return readValuesFromFile(file, values);
    }
}
