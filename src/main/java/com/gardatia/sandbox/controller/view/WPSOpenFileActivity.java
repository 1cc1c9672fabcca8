/*
 * Receives a document-open request made for a sandboxed app, checks that app's document
 * permission, and hands the file to an installed viewer with open options taken from the
 * permission flags. onCreate validates the intent and policy, then calls openWithWps. That method
 * may rewrite the URI through convertEverNoteUri, builds the extras with buildWpsParams and the
 * launch intent with buildWpsIntent, and starts it. The activity has no UI of its own and finishes
 * on every path through onCreate.
 */
package com.gardatia.sandbox.controller.view;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionDocument;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.ToastUtil;
import com.gardatia.sandbox.controller.utility.UUSettingHelper;
import com.gardatia.sandbox.controller.utility.PackageInstallUtil;
import com.gardatia.sandboxsdk.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WPSOpenFileActivity extends BaseActivity2 {
    /**
     * Only intents carrying this action are processed; any other action is logged and the activity
     * just finishes.
     */
    private static final String ACTION_DOCUMENT = "com.gardatia.sandbox.action.DOCUMENT";

    private static final String TAG = "WPSOpenFileActivity";

    /**
     * Probes candidate viewer packages in a fixed order and targets the same launcher class in the
     * first one installed, so an earlier package wins when several are present. It returns null
     * after showing a toast when none is installed, and the caller treats null as a failed open.
     */
    private Intent buildWpsIntent(Bundle bundle, Uri uri) {
        Intent ret = new Intent();
        String wpsPkgName;
        if (isAppInstalled("com.kingsoft.moffice_pro")) {
            wpsPkgName = "com.kingsoft.moffice_pro";
            ret.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isAppInstalled("com.kingsoft.moffice_ent")) {
            wpsPkgName = "com.kingsoft.moffice_ent";
            ret.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isAppInstalled("cn.wps.moffice_ent")) {
            wpsPkgName = "cn.wps.moffice_ent";
            ret.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isAppInstalled("cn.wps.moffice_eng")) {
            wpsPkgName = "cn.wps.moffice_eng";
            ret.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isAppInstalled("cn.wps.moffice")) {
            wpsPkgName = "cn.wps.moffice";
            ret.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (isAppInstalled("com.kingsoft.moffice_pro_hw")) {
            wpsPkgName = "com.kingsoft.moffice_pro_hw";
            ret.setClassName(wpsPkgName, "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            ToastUtil.showToast(this, getResources().getString(R.string.open_fail_wrong_wps_edition));
            UUSandboxLog.e(TAG, "文件打开失败，请安装指定WPS");
            return null;
        }
        ret.setData(uri);
        ret.putExtras(bundle);
        // NEW_TASK lets the viewer start in its own task, since this activity finishes right after
        // launching it.
        ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ret.setAction(Intent.ACTION_VIEW);
        // uri is not null here because openWithWps rejects a null URI before this method is
        // reached.
        UUSandboxLog.d(TAG, "WPS Open file, uri: " + uri.toString());
        UUSandboxLog.d(TAG, "沙箱调用WPS打开文档，WPS包名: " + wpsPkgName);
        return ret;
    }

    /**
     * 转换EverNote URI，将URI转换为本地路径格式
     *
     * @param uri 原始的URI
     * @return 返回转换后的URI
     */
    private Uri convertEverNoteUri(Uri uri) {
        UUSandboxLog.d(TAG, "EverNote start WPS to open doc, uri: " + uri.toString());
        String scheme = uri.getScheme();
        UUSandboxLog.d(TAG, "EverNote start WPS to open doc, scheme: " + scheme);
        // Only content URIs with mounted external storage are copied, and any other URI, such as a
        // file URI, is returned unchanged.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ContentResolver cr = getContentResolver();
            String fileType = cr.getType(uri);
            String fileName = null;
            int fileSize = 0;
            Cursor c = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            File fileDst = null;
            try {
                // The cursor supplies the display name and byte size, and a missing row leaves the
                // name null and the size 0, which sends the method back to the original URI.
                c = cr.query(uri, new String[]{
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.SIZE}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    fileName = c.getString(0);
                    fileSize = c.getInt(1);
                    UUSandboxLog.d(TAG, "fileName: " + fileName + ", fileType: " + fileType + ", fileSize: " + fileSize);
                } else {
                    fileName = null;
                    fileSize = 0;
                }
                // Released as soon as the first row is read; the call in finally covers an
                // exception thrown before this point.
                IOUtils.closeQuietly(c);
                if (!TextUtils.isEmpty(fileName) && fileSize > 0) {
                    // /Android/data/package-name/cache/EverNote/files/filename
                    File cacheDir = getExternalCacheDir();
                    if (cacheDir != null) {
                        File fileToDir = new File(cacheDir, "EverNote" + File.separator + "files");
                        if (!fileToDir.exists()) {
                            fileToDir.mkdirs();
                        }
                        // keep only the last path segment so the copy stays inside the cache folder
                        fileDst = new File(fileToDir, new File(fileName).getName());
                        if (fileDst.exists() && fileDst.isFile()) {
                            fileDst.delete();
                        }
                        // The source is opened read-only and copied in 1024-byte chunks until read
                        // returns -1 at end of stream.
                        parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                        FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
                        fis = new FileInputStream(fd);
                        fos = new FileOutputStream(fileDst);
                        byte[] buf = new byte[1024];
                        int r;
                        while ((r = fis.read(buf)) != -1) {
                            fos.write(buf, 0, r);
                        }
                    } else {
                        // Without an external cache directory there is nowhere to copy to, so the
                        // original URI is used.
                        return uri;
                    }
                } else {
                    UUSandboxLog.e(TAG, "EverNote file's fileName or fileSize illegal !");
                    return uri;
                }
            } catch (Exception e) {
                UUSandboxLog.e(TAG, e.getMessage());
                e.printStackTrace();
                if (fileDst != null) {
                    fileDst.delete();
                }
            } finally {
                IOUtils.closeQuietly(c);
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(fos);
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!TextUtils.isEmpty(fileName)
                    && fileSize > 0
                    && fileDst != null
                    && fileDst.exists()
                    && fileDst.isFile()
                    && fileDst.exists()
                    && fileDst.isFile()) {
                return Uri.parse("file://" + fileDst.getAbsolutePath());
            }
        }
        return uri;
    }

    /**
     * Maps the document flag to viewer extras: odd values 1, 3, 5 and 7 open read-only and 0, 2, 4
     * and 6 open Normal. Values 2 and 3 add ClearTrace, CacheFileInvisible and ClearBuffer, and 4
     * through 7 add those plus ClearFile. Any other value, such as 8 or a negative number, yields
     * a bundle holding only ThirdPackage.
     */
    private Bundle buildWpsParams(String pkgName, int fileFlag) {
        Bundle ret = new Bundle();
        // ThirdPackage carries the requesting app's package name, not this activity's.
        ret.putString("ThirdPackage", pkgName);
        if (fileFlag == 0) {
            ret.putString("OpenMode", "Normal");
            ret.putBoolean("ClearTrace", false);
            ret.putBoolean("CacheFileInvisible", false);
            UUSandboxLog.d(TAG, "第三方调用WPS参数：OpenMode -> Normal, ClearTrace -> false,  CacheFileInvisible -> false");
        } else if (1 == fileFlag) {
            ret.putString("OpenMode", "ReadOnly");
            ret.putBoolean("ClearTrace", false);
            ret.putBoolean("CacheFileInvisible", false);
            UUSandboxLog.d(TAG, "第三方调用WPS参数：OpenMode -> ReadOnly, ClearTrace -> false, CacheFileInvisible -> false");
        } else if (2 == fileFlag) {
            ret.putString("OpenMode", "Normal");
            ret.putBoolean("ClearTrace", true);
            ret.putBoolean("CacheFileInvisible", true);
            ret.putBoolean("ClearBuffer", true);
            UUSandboxLog.d(TAG, "第三方调用WPS参数：OpenMode -> Normal, ClearTrace -> true, CacheFileInvisible -> true");
        } else if (3 == fileFlag) {
            ret.putString("OpenMode", "ReadOnly");
            ret.putBoolean("ClearTrace", true);
            ret.putBoolean("CacheFileInvisible", true);
            ret.putBoolean("ClearBuffer", true);
            UUSandboxLog.d(TAG, "第三方调用WPS参数：OpenMode -> ReadOnly, ClearTrace -> true, CacheFileInvisible -> true");
        } else if (5 == fileFlag || 7 == fileFlag) {
            ret.putString("OpenMode", "ReadOnly");
            ret.putBoolean("ClearTrace", true);
            ret.putBoolean("CacheFileInvisible", true);
            ret.putBoolean("ClearBuffer", true);
            ret.putBoolean("ClearFile", true);
            UUSandboxLog.d(TAG, "第三方调用WPS参数：OpenMode -> ReadOnly, ClearTrace -> true, CacheFileInvisible -> true, ClearFile -> true");
        } else if (4 == fileFlag || 6 == fileFlag) {
            ret.putString("OpenMode", "Normal");
            ret.putBoolean("ClearTrace", true);
            ret.putBoolean("ClearFile", true);
            ret.putBoolean("CacheFileInvisible", true);
            ret.putBoolean("ClearBuffer", true);
            UUSandboxLog.d(TAG, "第三方调用WPS参数：OpenMode -> Normal, ClearTrace -> true, CacheFileInvisible -> true, ClearFile -> true");
        }
        return ret;
    }

    private boolean isAppInstalled(String pkgName) {
        return PackageInstallUtil.isPackageAvailable(this, pkgName);
    }

    /**
     * Returns true only when an activity was started, and a missing viewer (null intent) or an
     * ActivityNotFoundException gives false. An empty package name or a null URI throws
     * IllegalArgumentException, though onCreate rejects both before calling.
     */
    private boolean openWithWps(String srcPkgName, Uri uri, int fileFlag) {
        if (TextUtils.isEmpty(srcPkgName) || uri == null) {
            throw new IllegalArgumentException();
        }

        // Only the source package com.evernote may have its content URI replaced by a local copy,
        // and every other source passes its URI through as received.
        if ("com.evernote".equals(srcPkgName)) {
            uri = convertEverNoteUri(uri);
        }

        Bundle bundle = buildWpsParams(srcPkgName, fileFlag);
        Intent intent = buildWpsIntent(bundle, uri);
        try {
            if (intent != null) {
                startActivity(intent);
            } else {
                return false;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (ACTION_DOCUMENT.equals(action)) {
            UUSandboxLog.d(TAG, "WPSOpenFileActivity: intent received! action:" + action);
            // a2upkg names the requesting app, and its policy, not this activity's, decides
            // whether and how the file opens.
            String pkgName = intent.getStringExtra("a2upkg");
            Uri uri = intent.getData();
            if (TextUtils.isEmpty(pkgName)) {
                UUSandboxLog.e(TAG, "pkgName should not be NULL!");
                finish();
                return;
            }
            if (uri == null) {
                UUSandboxLog.e(TAG, "Uri should not be NULL!");
                finish();
                return;
            }
            SandboxPermission sandboxPermission;
            // A null permission, a missing Document entry, or isActiveForbidden() returning false
            // each end the request without opening anything.
            sandboxPermission = UUSettingHelper.getSandboxPermission(this, pkgName);
            if (sandboxPermission == null) {
                UUSandboxLog.e(TAG, pkgName + ": AppStrategy should not be NULL!");
                finish();
                return;
            }
            PermissionDocument permissionDocument = (PermissionDocument) sandboxPermission.getPermission(PermissionType.Document);
            if (permissionDocument == null) {
                UUSandboxLog.e(TAG, pkgName + ": permissionDocument is not setted!");
                finish();
                return;
            }
            if (!permissionDocument.isActiveForbidden()) {
                UUSandboxLog.e(TAG, pkgName + ": permissionDocument not allow to open file!");
                finish();
                return;
            }
            // getFlagsDoc supplies the flag that buildWpsParams turns into open-mode extras for
            // the viewer.
            openWithWps(pkgName, uri, permissionDocument.getFlagsDoc());
        } else {
            UUSandboxLog.d(TAG, "WPSOpenFileActivity: intent not received! action:" + action);
        }
        // Reached for both handled and ignored actions, so the activity never stays on screen
        // after dispatching.
        finish();
    }
}
