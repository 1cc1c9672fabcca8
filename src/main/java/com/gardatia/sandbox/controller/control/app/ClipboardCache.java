/*
 * Keeps a file-backed copy of clipboard contents for sandboxed apps and answers their clipboard
 * requests from that copy. handleClipboardAction dispatches on the request type. Copy requests
 * write the client's parcel bytes into the data file and refresh two hash files. Has-clip and
 * has-text queries prefer the cached file over the system clipboard, and paste and description
 * requests write cached bytes into the reply parcel. The hash files record the system clip and its
 * description, so a later request can compare the snapshot it carries against them. Vendor
 * clipboard objects are converted to and from standard ClipData by reflection, with the class
 * family chosen by SDK level, and init must run first because every path field starts out null.
 */
package com.gardatia.sandbox.controller.control.app;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.action.ActionAppClipboard;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolWrapper;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.controller.utility.ReflectUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClipboardCache {
    private static final String TAG = "ClipboardCache";
    /**
     * Message codes handled by ClipboardHandler. Both codes write the data file and then re-record
     * the system clip hash. They differ only in whether the bytes are stored as given or go
     * through the vendor conversion first.
     */
    private static final int HANDLE_WRITE_DATA = 1;
    private static final int HANDLE_WRITE_SAMSUNG_DATA = 2;

    /**
     * Builds all cache file paths under the app-private "gardatia" directory and seeds both
     * in-memory hashes from the current primary clip. Because everything sits in one try block, a
     * failure in getDir leaves every path null, and the later file reads and writes then receive
     * null paths.
     */
    public static void init(Context context) {
        try {
            // MODE_PRIVATE keeps the directory and the dot-prefixed cache files inside the app's
            // own data area.
            File dir = context.getDir("gardatia", Context.MODE_PRIVATE);
            String root = dir.getAbsolutePath() + File.separator;
            sysCachePath = root + ".clpbd.sys";
            dataPath = root + ".clpbd.data";
            syncPath = root + ".clpbd.sys.sync";

            // primaryClipHash catches its own errors and returns "0", so an empty or unreadable
            // clipboard still seeds a usable hash string.
            sysDataHash = primaryClipHash(context);

            descPath = root + ".clpdscp.sys";
            descriptionHash = descriptionHashOf(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes the answer for one client clipboard request into reply. Copy always writes the int 0.
     * The has-clip and has-text queries write 1 or 0, and nothing at all if the check throws.
     * Paste and description requests write data only when cached bytes exist, so the client must
     * cope with an empty reply.
     */
    public static void handleClipboardAction(Context context, ActionAppClipboard clipData, Parcel reply) {
        switch (clipData.getClipboardType()) {
            case EActionTypeClipboardType_Copy:
                ActionAppClipboard.ClipboardBytes clipBytes = clipData.getClipboardBytes();
                // Vendor-format bytes are converted to a standard ClipData before storing. Plain
                // bytes are stored as received, but only if they parse to a clip with content, or
                // fail to parse at all.
                if (clipData.isSamSungMethod()) {
                    writeSamsungCache(clipBytes.data, clipBytes.pos, clipBytes.len);
                } else {
                    logClipBytes(clipBytes.data, clipBytes.pos, clipBytes.len, "client type copy ");
                    boolean realData = containsContent(clipBytes.data, clipBytes.pos, clipBytes.len);
                    if (realData) {
                        FileUtils.writeBytes(ClipboardCache.getDataPath(), clipBytes.data, clipBytes.pos, clipBytes.len);
                    }
                }
                // Runs after either storage branch, even when nothing was stored. The snapshot of
                // the system clip and description that comes with the copy replaces the recorded
                // hashes.
                updateSysCache(clipData.getSysData(), clipData.getSysDescription());
                reply.writeInt(0);
                break;
            case EActionTypeClipboardType_HasClip:
                try {
                    // hasClipData returns true as soon as the data file is non-empty, so a cached
                    // copy answers yes even if the system clipboard is empty.
                    boolean hasClip = hasClipData(context);
                    reply.writeInt(hasClip ? 1 : 0);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case EActionTypeClipboardType_HasText:
                try {
                    boolean hasText = hasTextContent(context);
                    reply.writeInt(hasText ? 1 : 0);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            // The int written before the bytes is 1 when the client's clip matches the recorded
            // system hash (see isSysCacheNew), otherwise 0.
            case EActionTypeClipboardType_Paste:
                long copyTs = clipData.getAppCopyTs();
                // isSysCacheNew parses the request's bytes as a ClipData, so those bytes are the
                // client's view of the system clip, not the data to paste.
                boolean needSync = isSysCacheNew(clipData.getClipboardBytes());
                byte[] cacheData;
                // A non-negative copy timestamp means the client copied at that time. The cache is
                // returned only if it was written later (see readNewerCache), and otherwise
                // nothing is written to the reply.
                if (copyTs >= 0) {
                    cacheData = readNewerCache(copyTs, ClipboardCache.getDataPath(), syncPath);
                    logClipBytes(cacheData, "self clip get new data cache " + (null == cacheData ? 0 : cacheData.length));
                } else {
                    if (clipData.isSamSungMethod()) {
                        cacheData = readSamsungCache();
                    } else {
                        cacheData = FileUtils.readBytes(ClipboardCache.getDataPath());
                        logClipBytes(cacheData, "paste data cache ");
                    }
                }
                // A missing or empty cache leaves reply untouched, including the sync int, so the
                // client sees neither field.
                if (null != cacheData && cacheData.length > 0) {
                    reply.writeInt(needSync ? 1 : 0);
                    ProtocolWrapper.writeBytes(reply, cacheData);
                }
                break;
            // Returns the marshalled ClipDescription of the cached clip, but only when the
            // client's description hashes to the recorded one.
            case EActionTypeClipboardType_getClipDescription:
                clipBytes = clipData.getClipboardBytes();
                copyTs = clipData.getAppCopyTs();
                // The request bytes are parsed as a ClipDescription here, unlike the paste case,
                // which parses a ClipData.
                needSync = isDescCacheNew(clipBytes);

                cacheData = null;
                // With a copy timestamp, this reads the description hash file at descPath through
                // readNewerCache. Otherwise the description is rebuilt from the cached clip data
                // file.
                if (copyTs >= 0) {
                    if (needSync) {
                        cacheData = readNewerCache(copyTs, descPath, syncPath);
                    }
                } else {
                    if (needSync) {
                        cacheData = getDescriptionBytes();
                    }
                }
                if (null != cacheData && cacheData.length > 0) {
                    ProtocolWrapper.writeBytes(reply, cacheData);
                }
                break;

            default:
        }
    }

    /**
     * Public entry used by ClipboardHandler for the vendor path. It parses vendor parcel bytes and
     * stores them as a standard ClipData parcel.
     */
    public static void setSamsungData(byte[] data, int pos, int len) {
        writeSamsungCache(data, pos, len);
    }

    public static String getDataPath() {
        return dataPath;
    }

    /**
     * Performs cache writes on the Looper the handler is bound to. msg.obj must hold
     * ActionAppClipboard.ClipboardBytes for both write codes.
     */
    public static class ClipboardHandler extends Handler {
        /**
         * Must be set before any write message arrives. currentDataHash dereferences the context
         * through getSystemService, and a cleared reference makes primaryClipHash catch the error
         * and return "0".
         */
        public WeakReference<Context> contextRef;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_WRITE_DATA:
                case HANDLE_WRITE_SAMSUNG_DATA:
                    ActionAppClipboard.ClipboardBytes clipBytes = (ActionAppClipboard.ClipboardBytes)msg.obj;
                    if (HANDLE_WRITE_DATA == msg.what) {
                        FileUtils.writeBytes(ClipboardCache.getDataPath(), clipBytes.data, clipBytes.pos, clipBytes.len);
                    } else {
                        setSamsungData(clipBytes.data, clipBytes.pos, clipBytes.len);
                    }
                    // After storing, the current system clip is re-hashed and written to the sys
                    // cache file. A later isSysCacheNew call then matches clients that saw this
                    // same clip.
                    String newHash = currentDataHash(contextRef.get());
                    byte[] hashData = newHash.getBytes();
                    FileUtils.writeBytes(ClipboardCache.getSysCachePath(), hashData, 0, hashData.length);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Logs the bytes parsed as a standard ClipData. Parse errors are logged, not thrown.
     */
    public static void logClipBytes(byte[] data, int pos, int len, String pre) {
        logClipBytes(data, pos, len, pre, false);
    }

    /**
     * A null array is skipped here because the five-argument overload would read data.length.
     */
    public static void logClipBytes(byte[] data, String pre) {
        if (null == data) {
            return;
        }
        logClipBytes(data, 0, data.length, pre, false);
    }

    public static void logClipData(ClipData data, String pre) {
        UUSandboxLog.e(TAG, null == data ? pre + " data is null" : pre + " " + data.toString());
    }

    public static String getSysCachePath() {
        return sysCachePath;
    }

    /**
     * Builds a string from the description's toString plus every item's toString and returns its
     * hashCode as decimal text. A null clip gives "0", the same value hashDescription uses for
     * null, so "no clip" is stored as a non-empty marker.
     */
    public static String clipHash(ClipData clipData) {
        if (null == clipData) {
            return "0";
        }
        StringBuilder builder = new StringBuilder(128);
        builder.append(clipData.getDescription().toString());
        final int count = clipData.getItemCount();
        for (int i = 0; i < count; ++i) {
            builder.append(clipData.getItemAt(i).toString());
        }

        // String.hashCode can be negative, so the stored text may begin with a minus sign, for
        // example "-12345". Comparisons are plain string equality.
        return String.valueOf(builder.toString().hashCode());
    }

    /**
     * Returns "0" when the clipboard service or the clip cannot be read, because clipHash is then
     * never reached.
     */
    public static String primaryClipHash(Context context) {
        String hash = "0";
        try {
            ClipboardManager cbMgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cbMgr.getPrimaryClip();
            // This mutates the clip's items before hashing, so an item whose URI is cleared hashes
            // the same as one that never had that URI.
            stripWpsUri(clipData);
            hash = clipHash(clipData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return hash;
    }

    public static String currentDataHash(Context context) {
        return primaryClipHash(context);
    }

    /**
     * A null argument keeps the previously recorded hash. Both hash files are then rewritten with
     * whatever is held, so a copy without a snapshot rewrites the old values unchanged.
     */
    public static void updateSysCache(ClipData sysData, ClipDescription description) {
        try {
            if (null != sysData) {
                sysDataHash = clipHash(sysData);
                logClipData(sysData, "sys current data");
            }
            if (null != description) {
                descriptionHash = hashDescription(description);
            }
            // sysDataHash is null only if init failed before computing it and no snapshot has
            // arrived. In that case nothing is written.
            byte[] hashData = null == sysDataHash ? null : sysDataHash.getBytes();
            if (null != hashData) {
                FileUtils.writeBytes(sysCachePath, hashData, 0, hashData.length);
            }
            byte[] data = null == descriptionHash ? null : descriptionHash.getBytes();
            if (null != data) {
                FileUtils.writeBytes(descPath, data, 0, data.length);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null both for a missing or empty file and for a read error. Callers treat null as
     * "no record" through TextUtils.isEmpty.
     */
    public static String readFileText(String path) {
        try {
            byte[] textBytes = FileUtils.readBytes(path);
            if (null != textBytes && textBytes.length > 0) {
                return new String(textBytes);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Tries up to three method names in order and returns the first declared no-argument method
     * that resolves. Null names are skipped, and if none resolve the result is null.
     * getDeclaredMethod searches only the given class, not its superclasses.
     */
    public static Method findMethod(Class<?> clazz, String name1, String name2, String name3) {
        Method method = null;
        if (null != name1) {
            try {
                method = clazz.getDeclaredMethod(name1);
                if (null != method) {
                    return method;
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        if (null != name2) {
            try {
                method = clazz.getDeclaredMethod(name2);
                if (null != method) {
                    return method;
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        // The third candidate is returned whatever the outcome, including null.
        if (null != name3) {
            try {
                method = clazz.getDeclaredMethod(name3);
            } catch (Throwable t) {
                // ignore
            }
        }
        return method;
    }

    /**
     * Same lookup as findMethod, but for a method that takes exactly one parameter of paramType.
     */
    public static Method findMethodWithParam(Class<?> clazz, String name1, String name2, String name3, Class<?> paramType) {
        Method method = null;
        if (null != name1) {
            try {
                method = clazz.getDeclaredMethod(name1, paramType);
                if (null != method) {
                    return method;
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        if (null != name2) {
            try {
                method = clazz.getDeclaredMethod(name2, paramType);
                if (null != method) {
                    return method;
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        if (null != name3) {
            try {
                method = clazz.getDeclaredMethod(name3, paramType);
            } catch (Throwable t) {
                // ignore
            }
        }
        return method;
    }

    /**
     * Converts the first item of a standard ClipData into a vendor clipboard object, based on the
     * MIME type at index 0. Other items and types are ignored. An unmatched type, an empty clip or
     * any reflection failure yields null.
     */
    public static Object toSamsungObject(ClipData clipData) {
        if (clipData.getItemCount() <= 0)
            return null;
        Object samsungClip = null;
        try {
            final String type = clipData.getDescription().getMimeType(0);
            Method method;
            Class<?> clazz;
            int flag;
            // Above Marshmallow the type-specific vendor classes are built with public no-arg
            // constructors and filled through a single setter. Older releases use a factory taking
            // a format int.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (ClipDescription.MIMETYPE_TEXT_PLAIN.equals(type)) {
                    clazz = Class.forName("com.samsung.android.content.clipboard.data.SemTextClipData");
                    samsungClip = clazz.getConstructor().newInstance();
                    method = clazz.getDeclaredMethod("setText", CharSequence.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getText());
                } else if (ClipDescription.MIMETYPE_TEXT_HTML.equals(type)) {
                    clazz = Class.forName("com.samsung.android.content.clipboard.data.SemHtmlClipData");
                    samsungClip = clazz.getConstructor().newInstance();
                    method = clazz.getDeclaredMethod("setHtml", CharSequence.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getHtmlText());
                } else if (ClipDescription.MIMETYPE_TEXT_URILIST.equals(type)) {
                    clazz = Class.forName("com.samsung.android.content.clipboard.data.SemUriClipData");
                    samsungClip = clazz.getConstructor().newInstance();
                    method = clazz.getDeclaredMethod("setUri", Uri.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getUri());
                } else if (ClipDescription.MIMETYPE_TEXT_INTENT.equals(type)) {
                    clazz = Class.forName("com.samsung.android.content.clipboard.data.SemIntentClipData");
                    samsungClip = clazz.getConstructor().newInstance();
                    method = clazz.getDeclaredMethod("setIntent", Intent.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getIntent());
                }
            } else {
                // The format ints passed to the factory here (2 text, 4 HTML, 5 URI, 6 intent) are
                // the same values toClipData checks on the way back, so the two methods must stay
                // in step.
                clazz = Class.forName("android.sec.clipboard.data.ClipboardDataFactory");
                method = clazz.getDeclaredMethod("CreateClipBoardData", int.class);
                method.setAccessible(true);
                // Setter names are looked up in both capitalisations because findMethodWithParam
                // takes the first one that resolves.
                if (ClipDescription.MIMETYPE_TEXT_PLAIN.equals(type)) {
                    flag = 2;
                    samsungClip = method.invoke(null, flag);
                    method = findMethodWithParam(samsungClip.getClass(), "SetText", "setText", null, CharSequence.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getText());
                } else if (ClipDescription.MIMETYPE_TEXT_HTML.equals(type)) {
                    // Below Jelly Bean an HTML clip leaves samsungClip null, because that branch
                    // is skipped.
                    if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                        flag = 4;
                        samsungClip = method.invoke(null, flag);
                        method = findMethodWithParam(samsungClip.getClass(), "SetHTMLFragment", "setHTMLFragment", "setHtml", CharSequence.class);
                        method.setAccessible(true);
                        method.invoke(samsungClip, clipData.getItemAt(0).getHtmlText());
                    }
                } else if (ClipDescription.MIMETYPE_TEXT_URILIST.equals(type)) {
                    flag = 5;
                    samsungClip = method.invoke(null, flag);
                    method = findMethodWithParam(samsungClip.getClass(), "SetUri", "setUri", null, Uri.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getUri());
                } else if (ClipDescription.MIMETYPE_TEXT_INTENT.equals(type)) {
                    flag = 6;
                    samsungClip = method.invoke(null, flag);
                    method = findMethodWithParam(samsungClip.getClass(), "SetIntent", "setIntent", null, Intent.class);
                    method.setAccessible(true);
                    method.invoke(samsungClip, clipData.getItemAt(0).getIntent());
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return samsungClip;
    }

    /**
     * Reverse of toSamsungObject. Above Marshmallow the vendor object supplies its own ClipData.
     * On older releases the format int picks the getter and the matching ClipData factory, and any
     * other format, or HTML below Jelly Bean, returns null.
     */
    public static ClipData toClipData(Object samsung) {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Class<?> clazz = Class.forName("com.samsung.android.content.clipboard.data.SemClipData");
                Method method = clazz.getDeclaredMethod("getClipData");
                return (ClipData) method.invoke(samsung);
            } else {
                Class<?> clazz = Class.forName("android.sec.clipboard.data.ClipboardData");
                Method method = clazz.getDeclaredMethod("GetFomat");
                method.setAccessible(true);
                Class<?> dataClazz = samsung.getClass();
                // The cast unboxes the reflected Integer, so a null result throws here and is
                // caught, returning null.
                int fmt = (int) method.invoke(samsung);
                if (2 == fmt) {
                    method = findMethod(dataClazz, "GetText", "getText", null);
                    method.setAccessible(true);
                    return ClipData.newPlainText(null, (CharSequence) method.invoke(samsung));
                } else if (4 == fmt) {
                    if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                        Method getPlainText = findMethod(dataClazz, "getText", "GetText", "getPlainText");
                        Method getHTMLFragment = findMethod(dataClazz, "GetHTMLFragment", "getHTMLFragment", "getHtml");
                        getPlainText.setAccessible(true);
                        getHTMLFragment.setAccessible(true);
                        return ClipData.newHtmlText(null, (CharSequence)getPlainText.invoke(samsung), String.valueOf((CharSequence)getHTMLFragment.invoke(samsung)));
                    }
                } else if (5 == fmt) {
                    method = findMethod(dataClazz, "GetUri", "getUri", null);
                    method.setAccessible(true);
                    Uri uri = (Uri)method.invoke(samsung);
                    // The URI path needs a ContentResolver, taken from AppEnv's context, to fill
                    // in the clip's MIME types.
                    return ClipData.newUri(AppEnv.getContext().getContentResolver(), null, uri);
                } else if (6 == fmt) {
                    method = findMethod(dataClazz, "GetIntent", "getIntent", null);
                    method.setAccessible(true);
                    Intent intent = (Intent)method.invoke(samsung);
                    return ClipData.newIntent(null, intent);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * The data file always ends up holding a standard ClipData parcel, even for vendor input, so
     * readers can parse it with ClipData.CREATOR. Unparseable or empty input leaves the existing
     * file as it is.
     */
    public static void writeSamsungCache(byte[] data, int pos, int len) {
        ClipData clipData = createSamsungClipData(data, pos, len);
        if (null == clipData) {
            return;
        }
        logClipData(clipData, "Samsung cache data ");
        // hasContent checks only the first item. A clip whose first item lacks text, HTML, intent
        // and URI is not cached.
        if (!hasContent(clipData)) {
            return;
        }
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // The flags are 0, so the bytes are a plain ClipData parcel, as the paste path returns
            // them to non-vendor clients.
            clipData.writeToParcel(parcel, 0);
            byte[] bytes = parcel.marshall();
            FileUtils.writeBytes(getDataPath(), bytes, 0, bytes.length);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
    }

    /**
     * Reads the stored standard ClipData and re-marshals it as a vendor parcel for the client. It
     * returns null for a missing or empty file, or when conversion fails, for example when
     * toSamsungObject returns null for an unsupported type.
     */
    public static byte[] readSamsungCache() {
        byte[] data = FileUtils.readBytes(getDataPath());
        if (null == data || data.length <= 0) {
            return null;
        }
        Parcel parcel = null;
        Object samsungData = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            ClipData clipData = ClipData.CREATOR.createFromParcel(parcel);
            logClipData(clipData, "load samsung data cache");
            // A null result here makes writeToParcel throw, which is caught and leads to null.
            samsungData = toSamsungObject(clipData);
            Parcelable parcelable = (Parcelable) samsungData;
            // The first parcel is recycled early and a fresh one is obtained for output. The
            // finally block then recycles only the second parcel, so neither is recycled twice.
            parcel.recycle();
            parcel = Parcel.obtain();
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return null;
    }

    /**
     * Thin wrappers over ClipboardManager that return false instead of throwing.
     */
    public static boolean hasPrimaryClip(Context context) {
        try {
            ClipboardManager cbMgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return cbMgr.hasPrimaryClip();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean hasClipText(Context context) {
        try {
            ClipboardManager cbMgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return cbMgr.hasText();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * The cache takes priority: a non-empty data file means true without consulting the system
     * clipboard.
     */
    public static boolean hasClipData(Context context) {
        try {
            byte[] data = FileUtils.readBytes(getDataPath());
            if (null != data && data.length > 0) {
                return true;
            }

            return hasPrimaryClip(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * When the data file is non-empty, the answer comes only from the cached clip's first item,
     * and the system clipboard is not checked.
     */
    public static boolean hasTextContent(Context context) {
        try {
            byte[] data = FileUtils.readBytes(getDataPath());
            if (null != data && data.length > 0) {
                // isEmptyClipBytes returns true when the first item's text is non-empty, so here
                // true means "has text".
                return isEmptyClipBytes(data);
            }
            return hasClipText(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    // Clears item URIs that point at the WPS file provider.
    public static void stripWpsUri(ClipData clipData) {
        // A null clip is accepted because primaryClipHash passes getPrimaryClip's result straight
        // in.
        if (null == clipData) {
            return;
        }
        try {
            final int count = clipData.getItemCount();
            for (int i = 0; i < count; ++i) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                // The URI is cleared in place through the item's "mUri" field, so the change
                // reaches every holder of this ClipData object.
                if (null != uri && "cn.wps.moffice_eng.provider".equals(uri.getAuthority())) {
                    ReflectUtils.setFieldValue(item, "mUri", null);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Rebuilds the cached clip from the data file and returns its ClipDescription as parcel bytes.
     * A missing file makes clipData null and throws inside the try, returning null.
     */
    public static byte[] getDescriptionBytes() {
        Parcel parcel = null;
        try {
            byte[] clipData = FileUtils.readBytes(getDataPath());
            // createFromBytes returns null for empty input, so an empty file leads to a
            // NullPointerException on the next line, which is caught.
            ClipData clip = (ClipData) createFromBytes(clipData, 0, clipData.length, ClipData.CREATOR);
            ClipDescription description = clip.getDescription();
            if (null == description) {
                return null;
            }
            parcel = Parcel.obtain();
            description.writeToParcel(parcel, 1);
            return parcel.marshall();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return null;
    }

    /**
     * True when a system hash is recorded and the client's clip hashes to the same value. A
     * missing record is false, and a client that sends no clip bytes counts as matching.
     */
    public static boolean isSysCacheNew(ActionAppClipboard.ClipboardBytes clipBytes) {
        String hash = readFileText(getSysCachePath());
        if (TextUtils.isEmpty(hash)) {
            return false;
        }
        // A zero length skips parsing entirely. With parsing, a zero-length snapshot would hash to
        // "0" and match only a recorded empty clipboard.
        if (clipBytes.len <= 0) {
            return true;
        }
        ClipData data = (ClipData) createFromBytes(clipBytes.data, clipBytes.pos, clipBytes.len, ClipData.CREATOR);
        logClipData(data, "isSysCacheNew input ");
        // If parsing fails, data is null and clipHash gives "0", so a failed parse matches only
        // when "0" was recorded.
        return hash.equals(clipHash(data));
    }

    /**
     * Like isSysCacheNew, but there is no short-circuit for empty input. Empty bytes parse to
     * null, hash to "0", and match only a recorded null description.
     */
    public static boolean isDescCacheNew(ActionAppClipboard.ClipboardBytes clipBytes) {
        String hash = readFileText(descPath);
        if (TextUtils.isEmpty(hash)) {
            return false;
        }
        ClipDescription description
                = (ClipDescription) createFromBytes(clipBytes.data, clipBytes.pos, clipBytes.len, ClipDescription.CREATOR);
        return hash.equals(hashDescription(description));
    }

    /**
     * Hashes the description's toString the same way clipHash does, returning "0" for null.
     */
    public static String hashDescription(ClipDescription description) {
        final String STRING_NULL_HASH = "0";

        if (null == description) {
            return STRING_NULL_HASH;
        }
        return String.valueOf(description.toString().hashCode());
    }

    /**
     * Reads the primary clip's description at init. Any failure leaves the "0" null marker.
     */
    public static String descriptionHashOf(Context context) {
        String hash = STRING_NULL_HASH;
        try {
            ClipboardManager cbMgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipDescription descriptin = cbMgr.getPrimaryClipDescription();
            hash = hashDescription(descriptin);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return hash;
    }

    /**
     * Parses len bytes from offset with the given CREATOR. It returns null for a non-positive
     * length or on a parse error, so callers must handle null.
     */
    public static Object createFromBytes(byte[] data, int offset, int len, Parcelable.Creator<?> creator) {
        if (len <= 0) {
            return null;
        }
        Object result = null;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, offset, len);
            parcel.setDataPosition(0);

            result = creator.createFromParcel(parcel);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return result;
    }

    /**
     * Returns the file at dataPath only if it was modified after appMilli and no earlier than the
     * sync file, otherwise null. File.lastModified returns 0 for a missing file. For example, with
     * appMilli 1000, a cache modified at 1500 and no sync file, 1500 > 1000 and 1500 >= 0, so the
     * cache is read.
     */
    public static byte[] readNewerCache(long appMilli, String dataPath, String syncPath) {
        try {
            byte[] data = null;
            File cacheFile = new File(dataPath);
            File syncFile = new File(syncPath);
            long cacheT = cacheFile.lastModified();
            long sysT = syncFile.lastModified();
            // The sync file's time acts as a floor, so a cache written before the last sync is not
            // returned even if it is newer than the client's copy.
            if (cacheT > appMilli && cacheT >= sysT) {
                data = FileUtils.readBytes(dataPath);
            }
            return data;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the bytes as a ClipData and returns true only if the first item has non-empty text.
     * It returns false on any parse error or an empty clip.
     */
    public static boolean isEmptyClipBytes(byte[] data) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            ClipData clipData = (ClipData)ClipData.CREATOR.createFromParcel(parcel);
            // getItemAt(0) throws on a clip with no items, and the catch turns that into false.
            CharSequence content = clipData.getItemAt(0).getText();
            if (!TextUtils.isEmpty(content)) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return false;
    }

    /**
     * Parses the bytes as a ClipData and applies hasContent. A parse failure returns true, so
     * unreadable bytes are still stored by the copy path.
     */
    public static boolean containsContent(byte[] data, int pos, int len) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, pos, len);
            parcel.setDataPosition(0);
            ClipData clipData = (ClipData)ClipData.CREATOR.createFromParcel(parcel);
            return hasContent(clipData);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return true;
    }

    /**
     * False only for a clip with no items, or whose first item has no text, HTML, intent or URI. A
     * null clip or any other error returns true.
     */
    public static boolean hasContent(ClipData clipData) {
        try {
            int count = clipData.getItemCount();
            if (count <= 0) {
                return false;
            }
            CharSequence content = clipData.getItemAt(0).getText();
            CharSequence html = clipData.getItemAt(0).getHtmlText();
            Intent intent = clipData.getItemAt(0).getIntent();
            Uri uri = clipData.getItemAt(0).getUri();
            return !(TextUtils.isEmpty(content) && TextUtils.isEmpty(html) && null == intent && null == uri);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    /**
     * With sam set, the bytes are decoded as vendor clipboard data and converted first. The parcel
     * built here is then not read, because createSamsungClipData unmarshals its own copy.
     */
    public static void logClipBytes(byte[] data, int pos, int len, String pre, boolean sam) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.unmarshall(data, pos, len);
            parcel.setDataPosition(0);
            // A null result from createSamsungClipData makes toString throw, and the error is
            // logged instead of the clip.
            ClipData clipData = sam ? createSamsungClipData(data, pos, len) : ClipData.CREATOR.createFromParcel(parcel);
            UUSandboxLog.e(TAG, pre + " " + clipData.toString());
        } catch (Throwable t) {
            UUSandboxLog.e(TAG, t);
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
    }

    /**
     * Decodes vendor clipboard parcel bytes into a standard ClipData through the vendor class's
     * static CREATOR and toClipData. It returns null for a non-positive length or any failure.
     */
    public static ClipData createSamsungClipData(byte[] data, int pos, int len) {
        if (len <= 0) {
            return null;
        }
        Parcel parcel = null;
        try {
            // This uses the same SDK split as toSamsungObject and toClipData, so bytes must come
            // from the same device generation.
            String clazzName = Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                    ? "com.samsung.android.content.clipboard.data.SemClipData"
                    : "android.sec.clipboard.data.ClipboardData";
            Class<?> clazz = Class.forName(clazzName);
            // CREATOR is read reflectively because the vendor class is not available at compile
            // time.
            Field field = clazz.getDeclaredField("CREATOR");
            field.setAccessible(true);
            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) field.get(null);
            parcel = Parcel.obtain();
            parcel.unmarshall(data, pos, len);
            parcel.setDataPosition(0);
            Object samsung = creator.createFromParcel(parcel);
            return toClipData(samsung);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (null != parcel) {
                parcel.recycle();
            }
        }
        return null;
    }

    /**
     * The three file paths are null until init succeeds. The data file holds a standard ClipData
     * parcel, and the sys file holds a clip hash as text.
     */
    public static String sysCachePath;
    public static String dataPath;
    /**
     * Only its modification time is read (in readNewerCache). Nothing shown here writes to it.
     */
    public static String syncPath;
    /**
     * The in-memory system clip hash, mirrored to the sys cache file by updateSysCache.
     */
    public static String sysDataHash;

    /**
     * Path and in-memory value of the recorded ClipDescription hash, compared by isDescCacheNew.
     */
    public static String descPath;
    public static String descriptionHash;
    private static final String STRING_NULL_HASH = "0";

    /**
     * Shared handler for deferred cache writes. Nothing shown here assigns it, so users must
     * create it and set its contextRef before sending messages.
     */
    public static ClipboardHandler handler;
}
