/*
 * Wraps hidden framework storage, media and file-descriptor APIs behind reflection. On API 28 and
 * later, most methods skip reflection and return a fixed fallback, such as 0, null, an empty
 * string, "emulated" or the primary external storage directory. On older releases they look the
 * member up through ReflectUtils and invoke it, printing the stack trace and returning a fallback
 * on any failure. Callers must therefore treat these fallbacks as normal results.
 * getExternalVolumePaths, used for isolate setup, is the only method that enumerates volumes
 * itself.
 */
package com.gardatia.sandbox.controller.model.media;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.webkit.MimeTypeMap;

import com.gardatia.sandbox.controller.utility.AppConstants;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ReflectUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageCompat {

    /**
     * Evaluated once at class load and read by nearly every method to choose between a fixed value
     * and reflection.
     */
    public static boolean isApi28OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Calls a static method through reflection, so the first invoke argument is null; API 28 and
     * later, as well as failures, yield 0.
     */
    public static int getMtpStorageId(int index) {
        try {
            if (isApi28OrLater) {
                return 0;
            }
            Class c = Class.forName("android.mtp.MtpStorage");
            Method m = ReflectUtils.getMethod(c, "getStorageId", new Class[]{int.class});
            return (int) m.invoke(null, index);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    public static int getMediaFormatCode(String mimeType, String path) {
        try {
            if (isApi28OrLater) {
                return 0;
            }
            Class<?> c = Class.forName("android.media.MediaFile");
            Method method = ReflectUtils.getMethod(c, "getFormatCode", new Class[]{String.class, String.class});
            return (int) method.invoke(null, mimeType, path);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * The method is looked up on the runtime class of obj and invoked on that instance with the
     * file as its only argument.
     */
    public static Object getStorageVolumeForFile(Object obj, File file) {
        try {
            if (isApi28OrLater) {
                return null;
            }
            Method m = ReflectUtils.getMethod(obj, "getStorageVolume", new Class[]{File.class});
            return m.invoke(obj, file);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static Object invokeNoArgMethod(Object obj, String methodName) {
        try {
            if (isApi28OrLater) {
                return null;
            }
            Method m = ReflectUtils.getMethod(obj, methodName);
            return m.invoke(obj);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * The fallbacks differ: API 28 and later returns the boxed Integer 0, while a failure returns
     * null, so callers have to handle both.
     */
    public static Object getStaticField(String fieldName) {
        try {
            if (isApi28OrLater) {
                return 0;
            }
            Class c = Class.forName("android.os.storage.StorageVolume");
            return ReflectUtils.getStaticFieldValue(c, fieldName);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Both flags are passed unchanged to the static MediaScanner method; its return value, if any,
     * is handed back as an Object.
     */
    public static Object clearMediaPathCache(boolean firstFlag, boolean secondFlag) {
        try {
            if (isApi28OrLater) {
                return null;
            }
            Class c = Class.forName("android.media.MediaScanner");
            Method m = ReflectUtils.getMethod(c, "clearMediaPathCache", new Class[]{boolean.class, boolean.class});
            return m.invoke(null, firstFlag, secondFlag);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * API 28 and later returns the literal "emulated"; older releases read the static
     * ID_EMULATED_INTERNAL field, and a failure returns null.
     */
    public static String getEmulatedVolumeId() {
        try {
            if (isApi28OrLater) {
                return "emulated";
            }
            Class c = Class.forName("android.os.storage.VolumeInfo");
            return (String) ReflectUtils.getStaticFieldValue(c, "ID_EMULATED_INTERNAL");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * API 28 and later reports a single path, the primary external storage directory. On failure
     * this returns AppConstants.DEFAULT_STRING_ARRAY rather than null.
     */
    public static String[] getVolumePaths(Object storageManager) {
        try {
            if (isApi28OrLater) {
                return new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()};
            }
            Method m = ReflectUtils.getMethod(storageManager, "getVolumePaths");
            return (String[]) m.invoke(storageManager);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return AppConstants.DEFAULT_STRING_ARRAY;
    }

    public static int getFatVolumeId(String path) {
        try {
            if (isApi28OrLater) {
                return 0;
            }
            Class c = Class.forName("android.os.FileUtils");
            Method m = ReflectUtils.getMethod(c, "getFatVolumeId", new Class[]{String.class});
            return (int) m.invoke(null, path);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * On API 28 and later, milliseconds are scaled to microseconds, so 1,500 ms becomes 1,500,000
     * µs with no sub-millisecond precision. A reflection failure returns 0.
     */
    public static long getCurrentTimeMicros() {
        try {
            if (isApi28OrLater) {
                return System.currentTimeMillis() * 1000L;
            }
            Method m = ReflectUtils.getMethod(SystemClock.class, "currentTimeMicro", new Class[0]);
            return (long) m.invoke(null);
        } catch (Throwable t) {
            t.printStackTrace();
            return 0;
        }
    }

    /**
     * Unlike most methods here, this has no API 28 branch and always goes through the non-public
     * FileDescriptor constructor of ParcelFileDescriptor.
     */
    public static ParcelFileDescriptor newParcelFileDescriptor(int fd) {
        try {
            Constructor c = ParcelFileDescriptor.class.getDeclaredConstructor(new Class[]{FileDescriptor.class});
            c.setAccessible(true);
            return (ParcelFileDescriptor) c.newInstance(newFileDescriptor(fd));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static FileDescriptor newFileDescriptor(int fdValue) {
        try {
            // Up to API 23, a default FileDescriptor gets its int field set by reflection. Later
            // releases call the hidden int constructor directly.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                FileDescriptor fd = new FileDescriptor();
                ReflectUtils.setFieldValue(fd, "descriptor", Integer.valueOf(fdValue));
                return fd;
            }
            Constructor c = FileDescriptor.class.getDeclaredConstructor(int.class);
            c.setAccessible(true);
            return (FileDescriptor) c.newInstance(fdValue);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * The extension is taken URL-style from the name, and MimeTypeMap returns null for an unknown
     * or missing extension; callers receive that null.
     */
    public static String getMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static Object getPrimaryPhysicalVolume(Object storageManager) {
        try {
            if (isApi28OrLater) {
                return null;
            }
            // This is the only reflective call here that swallows failures without printing a
            // stack trace.
            Method m = ReflectUtils.getMethod(storageManager, "getPrimaryPhysicalVolume");
            return m.invoke(storageManager);
        }  catch (Throwable t) {}
        return null;
    }

    public static Object getPrimaryVolume(Object storageManager) {
        try {
            if (isApi28OrLater) {
                return null;
            }
            Method m = ReflectUtils.getMethod(storageManager, "getPrimaryVolume");
            return m.invoke(storageManager);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Only "FLAG_EMPTY" is recognized and maps to 65536; every other name, including null, returns
     * 0.
     */
    public static int getFlagValue(String flagName) {
        try {
            if ("FLAG_EMPTY".equals(flagName)) {
                return 65536;
            }
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * API 28 and later gives an empty string, while a failure gives null, so an empty result and a
     * null result mean different things.
     */
    public static String getVolumeId(Object volume) {
        try {
            if (isApi28OrLater) {
                return "";
            }
            Method m = ReflectUtils.getMethod(volume, "getId");
            return (String) m.invoke(volume);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String getVolumeUuid(Object volume) {
        try {
            if (isApi28OrLater) {
                return "";
            }
            Method m = ReflectUtils.getMethod(volume, "getUuid");
            return (String) m.invoke(volume);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * On API 28 and later, the volume argument is ignored and the primary external storage
     * directory is returned.
     */
    public static File getVolumePathFile(Object volume) {
        try {
            if (isApi28OrLater) {
                return Environment.getExternalStorageDirectory();
            }
            Method m = ReflectUtils.getMethod(volume, "getPathFile");
            return (File) m.invoke(volume);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static String getVolumePath(Object volume) {
        try {
            if (isApi28OrLater) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            Method m = ReflectUtils.getMethod(volume, "getPath");
            return (String) m.invoke(volume);
        }  catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Collects the paths of primary volumes only. On API 28 and later, it returns the fixed single
     * path /storage/emulated/0. Null is returned when no volume qualifies or reflection fails,
     * never an empty array.
     */
    public static String[] getExternalVolumePaths() {
        String[] paths = null;
        try {
            if (isApi28OrLater) {
                return new String[]{"/storage/emulated/0"};
            }
            StorageManager sysSM = (StorageManager) AppEnv.getContext().getSystemService(Context.STORAGE_SERVICE);
            Method getVolumeList = ReflectUtils.getMethod(sysSM, "getVolumeList");
            StorageVolume[] volumeList = (StorageVolume[]) getVolumeList.invoke(sysSM);
            if (volumeList != null && volumeList.length > 0) {
                Method getStorageId= null;
                Class storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                // getStorageId is only resolved below API 27, which matches the only branch in the
                // loop that invokes it.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
                    getStorageId = ReflectUtils.getMethod(storageVolumeClazz, "getStorageId", new Class[0]);
                }

                Method getPath = ReflectUtils.getMethod(storageVolumeClazz, "getPath", new Class[0]);

                List<String> pathList = new ArrayList<>();

                for (StorageVolume volume : volumeList ) {
                    String pathTemp = null;
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
                        // Before API 27 the primary volumes are picked by their storage id bits
                        int storageId = (int) getStorageId.invoke(volume);
                        // Each test masks the id and requires both masked parts to be set. For
                        // example, 0x30001 passes the first mask, since 0x30001 & 0x10001 equals
                        // 0x10001 (65537). Meanwhile, 0x20000 fails all three because its low bit
                        // is 0.
                        boolean isPrimary = (65537 == (storageId & 0x10001))
                                || (131073 == (storageId & 0x20001))
                                || (196609 == (storageId & 0x30001));
                        if (!isPrimary) {
                            continue;
                        }
                        pathTemp = (String) getPath.invoke(volume);
                    }else {
                        if (!volume.isPrimary()) {
                            continue;
                        }
                        pathTemp = (String) getPath.invoke(volume);
                    }
                    pathList.add(pathTemp);
                }
                // If no volume qualified, paths stays null instead of becoming a zero-length
                // array.
                if(pathList.size() > 0){
                    paths = pathList.toArray(new String[pathList.size()]);
                }
            }
            return paths;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return paths;
    }



}
