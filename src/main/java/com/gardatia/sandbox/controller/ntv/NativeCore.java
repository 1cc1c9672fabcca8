/*
 * Java front end for a native library that is loaded from the path given by
 * EngineManager.uuLibName(). State is kept in static fields: sIsLoaded guards loading, sType stays
 * 0 until init succeeds and then holds the key type, and sKey and sBlockSize are set at the same
 * time. Callers must run loadLib before any native call. init or setKeyType must succeed before
 * encrypt or readFile return data and before getHeader, encryptFile or decryptFile stop throwing.
 * initAK must succeed before getPassword returns data. The file helpers catch any Throwable from
 * their native call and return a fixed default instead: false, -1, null or 0.
 */
package com.gardatia.sandbox.controller.ntv;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.update.EngineManager;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Arrays;

public class NativeCore {

    public static final String TAG = "NativeCore";
    /**
     * The bit isDirectory tests in the flags returned by o.
     */
    public static final int BA_DIRECTORY = 0x4;
    /**
     * Stays 16 until init gets a positive block size from d.
     */
    public static int sBlockSize = 16;
    public static boolean sIsLoaded;
    public static boolean sIsPasswordInited;
    /**
     * Zero means no successful init yet, and the crypto wrappers check this value before calling
     * native code.
     */
    public static int sType;
    /**
     * Holds the same array the caller passed to init. Changing that array later also changes what
     * setKeyType compares against.
     */
    public static byte[] sKey;
    public static Object[] sIsoRootName;
    /**
     * Mode values that the file helpers pass to k.
     */
    public static final int TYPE_FILE_CRETE_NEW = 0x1;
    public static final int TYPE_FILE_DELETE = 0x2;
    public static final int TYPE_FILE_MKDIR = 0x3;
    public static final int TYPE_FILE_ACCESS = 0x4;
    
    public static int getBlockSize() {
        return sBlockSize;
    }
    
    public static Object[] getIsoRootNames() {
        return sIsoRootName;
    }
    
    /**
     * Skips re-initialising only when the same type is already active and the key bytes are equal
     * by content. The very first call always goes through init, because sType is still 0.
     */
    public static boolean setKeyType(byte[] key, int type) {
        boolean authSuc;
        if (sType != 0 && sType == type && Arrays.equals(sKey, key)) {
            authSuc = true;
        } else {
            authSuc = init(key, type);
        }
        if (!authSuc) {
            UUSandboxLog.e(TAG, "encrypt key set fail:\t" + type);
        }
        return authSuc;
    }
    
    /**
     * Returns null rather than throwing while sType is 0.
     */
    public static byte[] encrypt(byte[] data, int offset, int length, boolean flag) {
        if (sType > 0) {
            return b(data, offset, length, flag);
        }
        return null;
    }

    public static byte[] readFile(String file, long offset, int size) {
        if (sType > 0) {
            return q(file, offset, size);
        }
        return null;
    }

    /**
     * Unlike encrypt and readFile, this method throws while sType is not set.
     */
    public static byte[] getHeader() {
        if (sType <= 0) {
            throw new RuntimeException("encrypt module has not inited !!!");
        }
        return c();
    }
    
    public static int encryptFile(String plain, String encrypt) {
        if (sType <= 0) {
            throw new RuntimeException("encrypt module has not inited !!!");
        }
        return e(plain, encrypt);
    }

    public static int decryptFile(String encrypt, String plain) {
        if (sType <= 0) {
            throw new RuntimeException("encrypt module has not inited !!!");
        }
        return f(encrypt, plain);
    }

    public native static int d();
    
    public native static byte[] b(byte[] data, int offset, int length, boolean flag);

    public native static int e(String plain, String encrypt);

    public native static int f(String encrypt, String plain);

    public native static byte[] q(String file, long offset, int size);

    public native static long r(String file);

    public native static boolean k(String file, int mode);

    public native static byte[] c();

    @Deprecated
    public native static void g(byte[] encryptKey, String[] rootPaths);

    public native static Object[] u(byte[] encryptKey, String[] handledPackages, Object[] pathConfigs);

    public native static boolean a(byte[] encryptKey, int keyType);
    
    public native static int i(Object initArgs);

    public native static byte[] j(String ueRoot, String exPkg);

    public native static void s(String filePath);
    
    public native static int l(String filePath, int mode);

    public native static String[] m(String filePath);

    public native static long n(String filePath);

    public native static int o(String filePath);

    public native static void p();

    public native static int t(String srcPath, String dstPath);

    public native static String h(String filePath, boolean isWrite);

    /**
     * Synchronized so that concurrent callers cannot interleave updates to sType, sKey and
     * sBlockSize.
     */
    public synchronized static boolean init(byte[] encryptKey, int keyType) {
        try {
            if (sType == 0) {
                // The library is loaded only before the first successful key setup. The result of
                // loadLib is not checked here.
                loadLib();
            }
            boolean initSuc = a(encryptKey, keyType);
            if (initSuc) {
                int nativeBlockSize = d();
                // If d returns 0 or less, init still returns true, but sType, sKey and sBlockSize
                // keep their old values. On a first call this leaves sType at 0, so encrypt and
                // readFile keep returning null.
                if (nativeBlockSize > 0) {
                    sBlockSize = nativeBlockSize;
                    sType = keyType;
                    sKey = encryptKey;
                }
                return true;
            }
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
        }

        return false;
    }

    /**
     * Returns false on any failure. For example, fewer than four entries from getAndroidDataDirs
     * throws an index exception, which is caught here.
     */
    public static boolean initIsolate(byte[] encryptKey, String[] handledPackages, String sharedRoot) {
        try {
            loadLib();
            String[] externalFilesDirs = AppEnv.getAndroidDataDirs();
            // The array returned by u becomes what getIsoRootNames returns.
            sIsoRootName = u(encryptKey, handledPackages, new Object[]{
                    sharedRoot,
                    externalFilesDirs[0],
                    externalFilesDirs[1],
                    externalFilesDirs[2],
                    externalFilesDirs[3],
            });

            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    // Falls back to the wlan0 hardware address when the system hides the real MAC.
    public static String getWifiMacAddr() {
        Object localObject = null;
        try {
            String str = ((WifiManager) AppEnv.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            localObject = str;
            // When the system reports the placeholder 02:00:00:00:00:00, the value is replaced by
            // the wlan0 address.
            if ((localObject == null) || (((String) localObject).contains("02:00:00:00:00:00"))) {
                localObject = NetworkInterface.getByName("wlan0").getHardwareAddress();
                if (localObject == null) {
                    return null;
                }
                // On this branch the result is the raw address Base64-encoded, not colon-separated
                // text. Six bytes give eight characters, plus the newline that Base64.DEFAULT
                // appends.
                localObject = Base64.encodeToString((byte[]) localObject, Base64.DEFAULT);
                return (String) localObject;
            }
        } catch (Throwable th) {
            UUSandboxLog.e(TAG, th);
            // Any failure, including a missing wlan0 interface, returns null.
            localObject = null;
        }
        return (String) localObject;
    }

    public static boolean loadLib() {
        try {
            if (!sIsLoaded) {
			  // A missing library file returns false without setting sIsLoaded, so a later call
			  // will check again.
			  if (!new File(EngineManager.uuLibName()).exists()) {
			  	  return false;
			  }
              System.load(EngineManager.uuLibName());
              // unlockHiddenApi runs before sIsLoaded is set. If it throws, loadLib returns false
              // and the next call loads again.
              unlockHiddenApi();
              sIsLoaded = true;
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int initAK() {
        int initRet;
        // The cached success means the native initialisation runs at most once after it returns 0.
        if (sIsPasswordInited) {
            return 0;
        }
        loadLib();
        try {
            String androidId = Settings.Secure.getString(AppEnv.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Passes nine device strings, in this fixed order, as a single Object. getWifiMacAddr
            // may contribute null.
            initRet = i(new String[]{
                    androidId,
                    Build.SERIAL,
                    Build.PRODUCT,
                    Build.DEVICE,
                    Build.BOARD,
                    Build.MANUFACTURER,
                    Build.BRAND,
                    Build.MODEL,
                    getWifiMacAddr(),
            });
            // Only a return of 0 is cached. Any other code lets the next call try again, and a
            // thrown exception returns -9.
            sIsPasswordInited = initRet == 0;
        } catch (Throwable e) {
            UUSandboxLog.e(TAG, e);
            initRet = -9;
        }
        return initRet;
    }

    public static byte[] getPassword() {
        if (initAK() == 0) {
            // The password is requested only after initAK reports 0; otherwise this returns null.
            return j(AppEnv.getUUFilesDir(), AppEnv.getPackageName());
        }
        return null;
    }

    public static String getPasswordBase64Str() {
        byte[] password = getPassword();
        // An empty array is treated the same as null, so callers never get an empty string.
        if (password != null && password.length > 0) {
            return Base64.encodeToString(password, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Each of these four helpers passes its mode constant to k and returns false if the call
     * throws.
     */
    public static boolean createNewFile(String filePath) {
        try {
            return k(filePath, TYPE_FILE_CRETE_NEW);
        } catch (Throwable th) {
        }
        return false;
    }

    public static boolean deleteFile(String filePath) {
        try {
            return k(filePath, TYPE_FILE_DELETE);
        } catch (Throwable th) {
        }
        return false;
    }

    public static boolean fileMkdirs(String filePath) {
        try {
            return k(filePath, TYPE_FILE_MKDIR);
        } catch (Throwable th) {
        }
        return false;
    }

    public static boolean fileExist(String filePath) {
        try {
            return k(filePath, TYPE_FILE_ACCESS);
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Returns -1 if the native call throws.
     */
    public static int openFile(String filePath, int mode) {
        try {
            return l(filePath, mode);
        } catch (Throwable th) {
        }
        return -1;
    }

    public static String[] listFile(String filePath) {
        try {
            return m(filePath);
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Returns 0 on failure, which MediaScannerService then stores as its date values.
     */
    public static long getFileLastModifyTime(String filePath) {
        try {
            return n(filePath);
        } catch (Throwable th) {
        }
        return 0;
    }

    public static boolean isDirectory(String filePath) {
        try {
            // Only the 0x4 bit matters. For example, flags 5 give true and flags 1 give false.
            return (o(filePath) & BA_DIRECTORY) != 0;
        } catch (Throwable th) {
        }
        return false;
    }

    /**
     * Returns 0 on failure, which is then stored as the media size.
     */
    public static long readSize(String filePath) {
        try {
            return r(filePath);
        } catch (Throwable th) {
        }
        return 0;
    }

    public static void deleteDir(String filePath) {
        try {
            s(filePath);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // On API 29+, exempts framework packages from hidden API restrictions through VMRuntime.
    public static void unlockHiddenApi() {
        // p is called on every API level, before the version check.
        NativeCore.p();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Methods are looked up by reflectively calling Class's own forName and
                // getDeclaredMethod rather than calling them directly.
                Class<?> VMRuntime = (Class<?>) Class.class.getDeclaredMethod("forName", String.class).invoke(null, "dalvik.system.VMRuntime");
                Method getRuntime = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class).invoke(VMRuntime, "getRuntime", null);
                Object vmRuntime = getRuntime.invoke(null);
                Method setHiddenApiExemptions = (Method) Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class).invoke(VMRuntime, "setHiddenApiExemptions", new Class[]{String[].class});
                // Each string is a type-descriptor prefix, so for example "Landroid/" matches
                // every class under the android package.
                setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"Landroid/", "Lcom/android/", "Ljava/lang/", "Ldalvik/system/", "Llibcore/io/"}});
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
